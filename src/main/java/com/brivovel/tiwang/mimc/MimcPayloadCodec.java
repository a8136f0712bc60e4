/*
 * Decodes a MimcPayload from Base64 text, raw UTF-8 bytes or a JSON string. Each entry point hands
 * on to the next, from Base64 to bytes to string, and ends in GsonHelper with the type from
 * PayloadTypeToken.
 */
package com.brivovel.tiwang.mimc;

import android.util.Base64;

import com.brivovel.tiwang.control.mimc.model.MimcPayload;
import com.brivovel.tiwang.json.GsonHelper;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

public class MimcPayloadCodec {
    public static MimcPayload parseBase64Payload(String content) {
        final byte[] bytes = Base64.decode(content, Base64.DEFAULT);
        return parseBytesPayload(bytes);
    }

    public static MimcPayload parseJsonPayload(String content) {
        final Type payloadTypeToken = new PayloadTypeToken().getType();
        return (MimcPayload) GsonHelper.fromJson(content, payloadTypeToken);
    }

    public static MimcPayload parseBytesPayload(byte[] jsonBytes) {
        String content = new String(jsonBytes, StandardCharsets.UTF_8);
        return parseJsonPayload(content);
    }
}
