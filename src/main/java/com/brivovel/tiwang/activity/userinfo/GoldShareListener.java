/*
 * Reacts to share events for GoldActivity. Start is only logged; cancel and error show a toast. On
 * a successful share, WEIXIN or QQ counts as a friend share and WEIXIN_CIRCLE or QZONE as a
 * timeline share. Each kind is checked against its own daily cap from selfApp before being
 * reported as FRIEND or ZOO. The report goes through ServerUtil.postShareApp, with the activity's
 * shareCallback handling the reply.
 */
package com.brivovel.tiwang.activity.userinfo;

import app.ntp.time.LogUtils;
import app.ntp.time.ToastUtils;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.brivovel.tiwang.server.server.ServerUtil;

/**
 * Callback for share action.
 */
class GoldShareListener implements UMShareListener {

    final GoldActivity goldActivity;

    GoldShareListener(GoldActivity activity) {
        this.goldActivity = activity;
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        LogUtils.debug(goldActivity.tag + "监听到分享onStart share_media=" + share_media);
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        LogUtils.debug(goldActivity.tag + "监听到分享onResult share_media=" + share_media);
        // A result from any other platform matches neither branch, so it gets no report and no
        // toast.
        if (share_media == SHARE_MEDIA.WEIXIN || share_media == SHARE_MEDIA.QQ) {
            // 好友分享
            LogUtils.debug(goldActivity.tag + "监听到分享好友 " + goldActivity.selfApp.getMaxShareFriendNum() + " " + goldActivity.selfApp.getShareFriendDayNum());
            // The task counts as done when the maximum is at most today's count. With a maximum of
            // 3 and 3 friend shares counted, nothing is reported; with 2 counted, one more report
            // is sent. The counts are not changed here.
            if (goldActivity.selfApp.getMaxShareFriendNum() <= goldActivity.selfApp.getShareFriendDayNum()) {
                ToastUtils.showShortToast(goldActivity.activity, "今天分享好友任务已完成");
            } else {
                goldActivity.showLoading();
                // 报送积分给服务器
                ServerUtil.postShareApp(goldActivity.activity, goldActivity.getPackageName(), "FRIEND", goldActivity.shareCallback);
            }
        } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE || share_media == SHARE_MEDIA.QZONE) {
            // 朋友圈
            LogUtils.debug(goldActivity.tag + "监听到分享朋友圈 " + goldActivity.selfApp.getMaxShareZooNum() + " " + goldActivity.selfApp.getShareZooDayNum());
            if (goldActivity.selfApp.getMaxShareZooNum() <= goldActivity.selfApp.getShareZooDayNum()) {
                ToastUtils.showShortToast(goldActivity.activity, "今天分享朋友圈任务已完成");
            } else {
                goldActivity.showLoading();
                // 报送积分给服务器
                ServerUtil.postShareApp(goldActivity.activity, goldActivity.getPackageName(), "ZOO", goldActivity.shareCallback);
            }
        }
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        LogUtils.debug(goldActivity.tag + "监听到分享onError share_media=" + share_media + " throwable=" + throwable);
        // The check looks for the not-installed text inside the throwable's toString, whatever
        // exception type carries it. Any other error shows the throwable's message.
        if (throwable.toString().contains("没有安装应用")) {
            ToastUtils.showLongToast(goldActivity.activity, "分享失败：没有安装应用");
        } else {
            ToastUtils.showLongToast(goldActivity.activity, "分享失败：" + throwable.getMessage());
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        LogUtils.debug(goldActivity.tag + "监听到分享onCancel share_media=" + share_media);
        ToastUtils.showLongToast(goldActivity.activity, "分享取消");
    }
}
