/*
 * Carries the generic MimcPayload type for Gson deserialization in MimcPayloadCodec.
 */
package com.brivovel.tiwang.mimc;

import com.google.gson.reflect.TypeToken;
import com.brivovel.tiwang.control.mimc.model.MimcPayload;

class PayloadTypeToken extends TypeToken<MimcPayload> {}
