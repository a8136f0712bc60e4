/*
 * onCreate installs an empty adapter and loads the default month view; each button sets
 * rankListType and calls loadRank again. loadRank recolours the buttons, works out the month only
 * for the month view, shows loading and asks ServerUtil for that list. The callback keeps the type
 * it was made for and drops a success that no longer matches the chosen view. showRank fills both
 * the list and the user's own row, with placeholder texts when there is no data.
 */
package com.brivovel.tiwang.players.rank.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import app.binding.BindView;
import app.binding.OnClick;
import app.ntp.time.LogUtils;
import app.ntp.time.ToastUtils;
import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.parent.MyParentActivity;
import com.brivovel.tiwang.model.response.RankListResponse;
import com.brivovel.tiwang.model.userinfo.TwRankInfo;
import com.brivovel.tiwang.net.ErrorCodes;
import com.brivovel.tiwang.players.rank.view.ZhengBaRankAdapter;
import com.brivovel.tiwang.server.server.ServerUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Contest (争霸赛) ranking of the user's stage: this month's list or the list of all time, each
 * with the user's own place below.
 */
public class ZhengBaRankActivity extends MyParentActivity {

    /**
     * These strings are sent to the server as the list type.
     */
    static final String TYPE_MONTH = "month";
    static final String TYPE_ALL = "all";

    @BindView(R.id.btn_month)
    Button monthButton;
    @BindView(R.id.btn_all)
    Button allButton;
    @BindView(R.id.lv_rank)
    ListView rankListView;
    @BindView(R.id.tv_myrank)
    TextView myRankText;
    @BindView(R.id.tv_name)
    TextView nameText;
    @BindView(R.id.tv_gold)
    TextView countText;

    /**
     * Month is the default, so the first load is this month's list.
     */
    String rankListType = TYPE_MONTH;
    ZhengBaRankAdapter rankAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.act_zhengba_rank;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rankAdapter = new ZhengBaRankAdapter(activity, null);
        rankListView.setAdapter(rankAdapter);
        loadRank();
    }

    @OnClick({R.id.btn_month, R.id.btn_all})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_month:
                rankListType = TYPE_MONTH;
                break;
            case R.id.btn_all:
                rankListType = TYPE_ALL;
                break;
        }
        loadRank();
    }

    private void loadRank() {
        monthButton.setTextColor(TYPE_MONTH.equals(rankListType) ? Color.WHITE : Color.GRAY);
        allButton.setTextColor(TYPE_ALL.equals(rankListType) ? Color.WHITE : Color.GRAY);
        // yyyyMM gives six digits, year then two-digit month, with Locale.CHINA fixing the format;
        // the all-time list sends null for month.
        String month = TYPE_MONTH.equals(rankListType)
                ? new SimpleDateFormat("yyyyMM", Locale.CHINA).format(new Date()) : null;
        showLoading();
        // A final copy lets the callback compare its own type with the view chosen when the reply
        // arrives.
        final String type = rankListType;
        ServerUtil.getZhengBaRankList(type, month, new ResponseCallback<RankListResponse>() {
            @Override
            public void onSuccess(RankListResponse response) {
                // Loading ends for every reply, stale or not.
                dismissLoading();
                if (type.equals(rankListType)) {
                    showRank(response);
                }
            }

            @Override
            public void onFailed(String failCode, String message) {
                dismissLoading();
                LogUtils.error(tag, "getZhengBaRankList onFailed failCode=" + failCode + " message=" + message);
                ToastUtils.showLongToast(activity, ErrorCodes.formatError(failCode, message, "获取排行榜信息失败"));
                // A failure shows the empty state: no rows and the placeholder own row.
                showRank(null);
            }
        });
    }

    void showRank(RankListResponse response) {
        // A null response hands the adapter a null list.
        rankAdapter.updateList(response == null ? null : response.getTopList());
        TwRankInfo self = response == null ? null : response.getSelfInfo();
        // Placeholders are shown when there is no response or the response carries no entry for
        // the user.
        if (self == null) {
            myRankText.setText("无");
            nameText.setText("我");
            countText.setText("0题");
        } else {
            myRankText.setText(self.getRank());
            nameText.setText(self.getName());
            // The total count gets the same fixed suffix that the placeholder uses.
            countText.setText(self.getTotalCount() + "题");
        }
    }
}
