/*
 * Static parsing helpers alongside GsonHelper. Each call builds a new Gson, parseAppConfig uses
 * the AppConfigResponseTypeToken subclass to keep the generic arguments, and the generic methods
 * rely on the Type the caller passes.
 */
package com.brivovel.tiwang.json;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivovel.tiwang.model.response.BaseResponse;
import com.brivovel.tiwang.model.response.appconfig.AppConfigResponse;

import java.lang.reflect.Type;

/**
 * Generic Gson response parser with type safety.
 */
public class ResponseParser {

    /**
     * Parse AppConfig response specifically.
     */
    public static BaseResponse<AppConfigResponse> parseAppConfig(String json) throws Exception {
        TypeToken<BaseResponse<AppConfigResponse>> typeToken =
                new AppConfigResponseTypeToken();
        Gson gson = new Gson();
        return gson.fromJson(json, typeToken.getType());
    }

    /**
     * Generic Gson fromJson with Type.
     */
    public static <T> T fromJsonGeneric(String json, Type type) throws Exception {
        Gson gson = new Gson();
        return gson.fromJson(json, type);
    }

    /**
     * Parse a generic BaseResponse from JSON.
     */
    @SuppressWarnings("unchecked")
    public static <T> BaseResponse<T> parseBaseResponse(String json, Type valueType) throws Exception {
        Gson gson = new Gson();
        // valueType must describe the whole BaseResponse<T>; if it describes only T, Gson builds a
        // T and the cast to BaseResponse throws ClassCastException.
        return (BaseResponse<T>) gson.fromJson(json, valueType);
    }
}
