/*
 * Shows a ranking for the game type named in the launching intent. onCreate sets up the header
 * views, reads the type and requests the rank list through OtherGameRankCallback.
 * applyRankResponse stores the top list and the user's own entry, sends MSG_RANK_LOADED to
 * rankHandler and fills the my-rank header. When the user has no entry, the header falls back to
 * the local user info. Tapping the avatar or name opens the author center for the current user,
 * and the share button shares the app's QR code.
 */
package com.brivovel.tiwang.players.rank.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.binding.BindView;
import app.binding.OnClick;
import app.ntp.time.LogUtils;
import app.ntp.time.ToastUtils;
import app.utils.device.DeviceUtil;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.parent.MyParentActivity;
import com.brivovel.tiwang.activity.userinfo.AuthorCenterActivity;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.util.appstore.AppStoreUtil;
import com.brivovel.tiwang.util2.CommonUtil;
import com.brivovel.tiwang.util2.ShareUtil;
import com.brivovel.tiwang.model.response.RankListResponse;
import com.brivovel.tiwang.model.userinfo.TwRankInfo;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.players.view.HeadImgView;
import com.brivovel.tiwang.server.server.ServerUtil;

import java.util.List;

import me.grantland.widget.AutofitTextView;

public class OtherGameRankActivity extends MyParentActivity {

    /**
     * Intent key for the game type; getStringExtra returns null when the launcher did not put it.
     */
    public static final String EXTRA_GAME_TYPE = "gameTypeKey";

    /**
     * Sent to rankHandler after every response, including the null one from showDefaultRank.
     */
    private static final int MSG_RANK_LOADED = 0x2002;

    @BindView(R.id.tv_myrank)
    AutofitTextView myRankText;
    @BindView(R.id.iv_head)
    HeadImgView headImage;
    @BindView(R.id.tv_level)
    TextView levelText;
    @BindView(R.id.tv_mygold)
    AutofitTextView levelCountText;
    @BindView(R.id.tv_name)
    TextView nameText;
    @BindView(R.id.tv_introduce)
    TextView introText;
    @BindView(R.id.rl_myRank)
    RelativeLayout myRankLayout;
    @BindView(R.id.lv_rank)
    ListView rankListView;
    @BindView(R.id.iv_share)
    ImageView shareButton;

    private final String TAG = OtherGameRankActivity.class.getSimpleName();
    private String gameType;
    private TwRankInfo selfRank;
    /**
     * Package-private so OtherGameRankCallback and the handler can reach it; it is replaced only
     * by a non-null response.
     */
    List<TwRankInfo> rankList;

    private int rankOffset;
    protected boolean dataLoaded = false;

    private Handler rankHandler = new OtherGameRankHandler(this);

    /**
     * Only reads the game type and starts the first load; no permission is checked here.
     */
    private void checkPrivacyPermissions() {
        gameType = getIntent().getStringExtra(EXTRA_GAME_TYPE);
        reloadRankList();
    }

    private void initView() {
        // The share button shows only when an ad view is ready, and the my-rank row is hidden on
        // ad-disabled channels.
        shareButton.setVisibility(AppStoreUtil.isAdViewReady() ? View.VISIBLE : View.GONE);
        myRankLayout.setVisibility(CommonUtil.isAdDisabledChannel() ? View.GONE : View.VISIBLE);
        LogUtils.debug(TAG, TAG + " initView***********");
        DeviceUtil.applyFont(myRankText, levelText, levelCountText, nameText, introText);
    }

    private void loadRankList() {
        showLoading();
        ServerUtil.getOtherGameRankList(gameType, new OtherGameRankCallback(this));
    }

    private void reloadRankList() {
        loadRankList();
    }

    /**
     * Passing null keeps any earlier rankList and selfRank, then reposts the message and refreshes
     * the header.
     */
    final void showDefaultRank() {
        applyRankResponse((RankListResponse) null);
    }

    private void updateMyRank() {
        // With no own entry, the header uses local user info, or placeholders when that is null. A
        // toast is shown each time this path runs.
        if (selfRank == null) {
            myRankText.setText("无");
            //获取用户自己的信息 显示出来
            UserInfo localUserInfo = UserInfoHelper.getUserInfo();
            if (localUserInfo != null) {
                nameText.setText(localUserInfo.getName());
                introText.setText(localUserInfo.getIntroduce());
                headImage.setUser(localUserInfo, true);
                levelText.setText("lv." + localUserInfo.getLevel());
                levelCountText.setText("0关");
            } else {
                nameText.setText("我");
                introText.setText("--");
                headImage.setHead("我", null);
                levelText.setText("--");
                levelCountText.setText("0关");
            }
            ToastUtils.showShortToast(activity, "未获取到您的排名信息");

        } else {
            myRankText.setText(selfRank.getRank());
            nameText.setText(selfRank.getName());
            introText.setText(selfRank.getIntroduce());
            headImage.setUser(selfRank, true);
            levelText.setText("lv." + selfRank.getLevel());
            levelCountText.setText(selfRank.getOtherGameLevel() + "关");
        }
    }


    @OnClick({R.id.iv_head, R.id.tv_name, R.id.iv_share})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_head:
            case R.id.tv_name:
                Intent intent = new Intent(activity, AuthorCenterActivity.class);
                // Always opens the current user's profile, using request code 0x2328.
                intent.putExtra("search_user_id", UserInfoHelper.getUuid2());
                activity.startActivityForResult(intent, 0x2328);
                break;
            case R.id.iv_share:
                ShareUtil.shareQrCodeApp(activity, false, null);
                break;
            default:
                break;
        }
    }



    @Override
    protected int getLayoutId() {
        return R.layout.act_other_game_rank;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView runs before the request, so button and row visibility are settled before any
        // data arrives.
        initView();
        checkPrivacyPermissions();
    }

    void applyRankResponse(RankListResponse rankListResponse) {
        // A null response leaves the previous lists untouched, so a failed reload after a success
        // still shows the older data.
        if (rankListResponse != null) {
            this.rankList = rankListResponse.getTopList();
            selfRank = rankListResponse.getSelfInfo();
        }
        // A new Message is built for each call, so every response posts its own MSG_RANK_LOADED.
        Message message = new Message();
        message.what = MSG_RANK_LOADED;
        rankHandler.sendMessage(message);
        updateMyRank();

    }

}
