package com.brivovel.tiwang.article.db;

import com.google.gson.reflect.TypeToken;
import com.brivovel.tiwang.circle.model.MessageInfo;

/**
 * Gson type token for {@link MessageInfo}.
 */
class MessageInfoTypeToken extends TypeToken<MessageInfo> {
}
