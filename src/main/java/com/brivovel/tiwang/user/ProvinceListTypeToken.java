/*
 * Captures ProvinceList as a generic Type so Gson can deserialize it.
 */
package com.brivovel.tiwang.user;

import com.google.gson.reflect.TypeToken;
import com.brivovel.tiwang.model.tiwang.ProvinceList;

class ProvinceListTypeToken extends TypeToken<ProvinceList> {
}
