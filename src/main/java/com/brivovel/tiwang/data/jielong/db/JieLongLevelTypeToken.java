/*
 * Gson TypeToken subclass that supplies the IdiomJieLongLevel type to ChainInfoDao's JSON parsing.
 * The stored dao reference is not read in this class.
 */
package com.brivovel.tiwang.data.jielong.db;

import com.google.gson.reflect.TypeToken;
import com.brivovel.tiwang.players.idiomjielong.model.IdiomJieLongLevel;

class JieLongLevelTypeToken extends TypeToken<IdiomJieLongLevel> {
    final ChainInfoDao dao;

    JieLongLevelTypeToken(ChainInfoDao chainInfoDao) {
        super();
        this.dao = chainInfoDao;
    }
}
