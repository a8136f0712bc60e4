/*
 * Gives Gson the generic type needed to parse an XYGModel.
 */
package com.brivovel.tiwang.xieyin.data;

import com.google.gson.reflect.TypeToken;
import com.brivovel.tiwang.players.xieYinGeng.model.XYGModel;

class XYGModelTypeToken extends TypeToken<XYGModel> {

    XYGModelTypeToken() {
    }
}
