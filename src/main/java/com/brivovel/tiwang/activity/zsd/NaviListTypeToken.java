package com.brivovel.tiwang.activity.zsd;

import com.google.gson.reflect.TypeToken;
import com.brivovel.tiwang.model.zsd.NaviBean;

import java.util.List;

/**
 * Gson type token for a list of NaviBean.
 */
class NaviListTypeToken extends TypeToken<List<NaviBean>> {

    /**
     * The subclass keeps List<NaviBean> readable at runtime for Gson's fromJson.
     */
    final ZsdListActivity activity;
    NaviListTypeToken(ZsdListActivity activity) {
        super();
        this.activity = activity;
    }
}
