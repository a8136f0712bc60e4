/*
 * Captures the full parameterized type BaseResponse<LoginResponseModel>, which requestWxLogin
 * hands to HttpHelper for decoding the login reply.
 */
package com.brivovel.tiwang.wxlogin;

import com.google.gson.reflect.TypeToken;
import com.brivovel.tiwang.model.response.BaseResponse;
import com.brivovel.tiwang.wxlogin.model.LoginResponseModel;

class LoginResponseTypeToken extends TypeToken<BaseResponse<LoginResponseModel>> {
    LoginResponseTypeToken() {
    }
}
