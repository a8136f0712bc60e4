/*
 * Static wrappers that each build a new Gson per call. parseAppConfig supplies its own TypeToken
 * subclass for BaseResponse<AppConfigResponse>, while the other methods take a caller-built Type
 * so generic arguments survive erasure.
 */
package com.brivovel.tiwang.json;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.brivovel.tiwang.model.response.BaseResponse;
import com.brivovel.tiwang.model.response.appconfig.AppConfigResponse;

import java.lang.reflect.Type;

/**
 * Provides typed Gson serialization/deserialization.
 */
public class GsonHelper {
    /**
     * Parse AppConfig response specifically.
     */
    @SuppressWarnings("unchecked")
    public static BaseResponse<AppConfigResponse> parseAppConfig(String json) throws Exception {
        TypeToken<BaseResponse<AppConfigResponse>> token =
                new AppConfigResponseTypeTokenAlt();
        // The anonymous-subclass token carries the full generic type, so Gson fills the nested
        // payload as AppConfigResponse.
        return new Gson().fromJson(json, token.getType());
    }

    /**
     * Parse generic BaseResponse from JSON.
     */
    @SuppressWarnings("unchecked")
    public static <T> BaseResponse<T> parseBaseResponse(String json, Type type) throws JsonSyntaxException {
        // The Type must describe the whole BaseResponse<T>, not just T, because it is handed to
        // Gson unchanged.
        return new Gson().fromJson(json, type);
    }

    public static <T> T fromJson(String json, Type type) throws JsonSyntaxException {
        return new Gson().fromJson(json, type);
    }

    public static String toJson(Object obj) {
        return new Gson().toJson(obj);
    }
}
