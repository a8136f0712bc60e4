package com.brivovel.tiwang.chat.storage;

import com.google.gson.reflect.TypeToken;
import com.brivovel.tiwang.control.singlechat.model.local.SCRecordItemContent;

// SCRecordItemContent 的 Gson 反序列化类型
class RecordItemContentType extends TypeToken<SCRecordItemContent> {
}
