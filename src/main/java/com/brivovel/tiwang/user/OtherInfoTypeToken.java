/*
 * Supplies Gson with the OtherInfo type used to parse the stored other-info JSON.
 */
package com.brivovel.tiwang.user;

import com.google.gson.reflect.TypeToken;
import com.brivovel.tiwang.model.userinfo.OtherInfo;

class OtherInfoTypeToken extends TypeToken<OtherInfo> {
}
