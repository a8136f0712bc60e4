package com.brivovel.tiwang.json;

import com.google.gson.reflect.TypeToken;
import com.brivovel.tiwang.model.response.BaseResponse;
import com.brivovel.tiwang.model.response.appconfig.AppConfigResponse;

// Captures the generic type BaseResponse<AppConfigResponse> for Gson.
class AppConfigResponseTypeToken extends TypeToken<BaseResponse<AppConfigResponse>> {
}
