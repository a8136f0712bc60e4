/*
 * Gson type token that gives CrazyCollectDao.parseItemList the element type for decoding the
 * stored list JSON.
 */
package com.brivovel.tiwang.crazyqa.dao;

import com.google.gson.reflect.TypeToken;
import com.brivovel.tiwang.crazyqa.model.ListItemInfo;

import java.util.List;

class ListItemTypeToken extends TypeToken<List<ListItemInfo>> {

    /**
     * Holds the DAO that created it; the type captured by the token does not depend on it.
     */
    final CrazyCollectDao dao;

    ListItemTypeToken(CrazyCollectDao dao) {
        this.dao = dao;
    }
}
