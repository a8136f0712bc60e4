/*
 * Mirrors the category list dialog's loading state onto the settings activity: true shows its
 * loading indicator and false dismisses it, while choosing a unit in that dialog triggers nothing
 * here.
 */
package com.brivovel.tiwang.zhengba.activity;

import com.brivovel.tiwang.zhengba.model.UnitInfo;
import com.brivovel.tiwang.zhengba.view.dialog.CategoryListDialog;

class CategoryDialogCallback implements CategoryListDialog.DialogCallBack {
    final ZhengBaSetActivity activity;
    CategoryDialogCallback(ZhengBaSetActivity activity){
        this.activity = activity;
    }
    @Override
    public void onUnitSelected(UnitInfo unitInfo) {

    }

    @Override
    public void onLoadingChanged(boolean isShowing) {
        if(isShowing){
            activity.showLoading();
        }else{
            activity.dismissLoading();
        }
    }
}
