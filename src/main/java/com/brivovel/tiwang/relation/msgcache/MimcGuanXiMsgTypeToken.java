/*
 * Gson type token for MimcGuanXiMsg that also holds a RelationMsgDao reference, set once when
 * constructed.
 */
package com.brivovel.tiwang.relation.msgcache;

import com.google.gson.reflect.TypeToken;
import com.brivovel.tiwang.control.relation.model.MimcGuanXiMsg;

/**
 * Gson 解析 MimcGuanXiMsg 所用的类型
 */
class MimcGuanXiMsgTypeToken extends TypeToken<MimcGuanXiMsg> {

    final RelationMsgDao dao;

    MimcGuanXiMsgTypeToken(RelationMsgDao dao) {
        this.dao = dao;
    }
}
