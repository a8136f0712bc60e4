/*
 * Captures AppConfigResponse as a generic Type so Gson can deserialize it.
 */
package com.brivovel.tiwang.user;

import com.google.gson.reflect.TypeToken;
import com.brivovel.tiwang.model.response.appconfig.AppConfigResponse;

class AppConfigTypeToken extends TypeToken<AppConfigResponse> {
}
