/*
 * Gives the Gson TypeToken for BaseResponse<T> its own generic class.
 */
package com.brivovel.tiwang.net;

import com.google.gson.reflect.TypeToken;
import com.brivovel.tiwang.model.response.BaseResponse;

class ResponseTypeToken<T> extends TypeToken<BaseResponse<T>> {}
