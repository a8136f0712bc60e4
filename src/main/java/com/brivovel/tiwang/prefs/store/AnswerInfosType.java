package com.brivovel.tiwang.prefs.store;

import com.google.gson.reflect.TypeToken;
import com.brivovel.tiwang.zhengba.model.AnswerInfos;

/**
 * AnswerInfos 的 Gson 类型
 */
class AnswerInfosType extends TypeToken<AnswerInfos> {
}
