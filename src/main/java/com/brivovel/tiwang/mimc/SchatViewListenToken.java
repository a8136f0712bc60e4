/*
 * Gson type token that captures SchatViewListen as a type for deserialization.
 */
package com.brivovel.tiwang.mimc;

import com.google.gson.reflect.TypeToken;
import com.brivovel.tiwang.control.mimc.model.mycontent.SchatViewListen;

class SchatViewListenToken extends TypeToken<SchatViewListen> {
}
