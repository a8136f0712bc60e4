/*
 * Reconciles the cached unit with a fresh unit list: the cached id is kept, its name is replaced
 * by the point of the entry whose category id matches, and the activity then redraws its knowledge
 * text.
 */
package com.brivovel.tiwang.zhengba.activity;

import app.update.callback.ResponseCallback;
import app.ntp.time.CollectionUtil;

import com.brivovel.tiwang.prefs.store.ZhengBaCache;
import com.brivovel.tiwang.zhengba.model.UnitInfo;
import com.brivovel.tiwang.zhengba.model.UnitInfoList;

class UnitListCallback implements ResponseCallback<UnitInfoList> {
    final ZhengBaSetActivity activity;
    UnitListCallback(ZhengBaSetActivity activity){
        this.activity = activity;
    }

    @Override
    public void onSuccess(UnitInfoList response) {
        // A null or empty list leaves the cache and text untouched; request failures are ignored
        // too.
        if(response == null || CollectionUtil.isEmpty(response.getUnitInfoList())){
            return;
        }
        // 设置 Cache
        int lastId = ZhengBaCache.getUnitId();
        String lastName = ZhengBaCache.getUnitName();
        // No break, so if several entries share the id the last one's point wins; with no match
        // the old cached name stays.
        for (int i = 0 ; i < response.getUnitInfoList().size(); i++){
            if(((UnitInfo) response.getUnitInfoList().get(i)).getCategoryId() == lastId){
                lastName = ((UnitInfo) response.getUnitInfoList().get(i)).getPoint();
            }
        }
        ZhengBaCache.saveUnitId(lastId);
        ZhengBaCache.saveUnitName(lastName);
        activity.showKnowledgeText();
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {

    }
}
