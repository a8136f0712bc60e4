/*
 * Shows the rules screen for the current challenge season, with links to its leaderboard and to
 * past ones. onCreate checks the network and requests the season list. SeasonListCallback hands
 * the list to showSeasons, which takes the first in-season entry as currentSeason, fills the text
 * fields and shows the history button only when there is more than one season. The buttons then
 * open SeasonRankActivity with either the current season or the rest of the list.
 */
package com.brivovel.tiwang.activity.season;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.binding.BindView;
import app.binding.OnClick;
import app.ntp.time.CollectionUtil;
import base.core.app.util.network.NetworkUtil;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.parent.MyParentActivity;
import com.brivovel.tiwang.model.season.Season;
import com.brivovel.tiwang.server.server.ServerUtil;

import java.util.ArrayList;
import java.util.List;

public class SeasonRullActivity extends MyParentActivity {
    Season currentSeason;
    @BindView(R.id.tv_end_time)
    TextView endTimeText;
    @BindView(R.id.btn_season_rank_old)
    Button oldRankButton;
    @BindView(R.id.btn_season_rank_now)
    Button nowRankButton;
    private List<Season> seasons;
    @BindView(R.id.tv_name_curseason)
    TextView curSeasonNameText;
    @BindView(R.id.tv_start_time)
    TextView startTimeText;
    @BindView(R.id.tv_rull)
    TextView ruleText;
    @BindView(R.id.tv_awardnum)
    TextView awardNumText;

    /**
     * Without a network connection the screen closes at once with a toast, and no request is made.
     */
    private void loadSeasonList() {
        if (!NetworkUtil.isNetworkAvailable(this.activity)) {
            showToast("网络未连接，请连接网络后尝试");
            finish();
            return;
        }
        ServerUtil.getSeasonList(new SeasonListCallback(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        loadSeasonList();
    }

    @OnClick({2131296462, 2131296461})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_season_rank_now:
                Intent intent = new Intent(this.activity, SeasonRankActivity.class);
                // Same key as SeasonRankActivity.KEY_CURRENT_SEASON. When no season is in
                // progress, currentSeason is null, so SeasonRankActivity receives neither extra,
                // shows a toast and finishes.
                intent.putExtra("key_curseason", this.currentSeason);
                startActivity(intent);
                return;
            case R.id.btn_season_rank_old:
                // Index 0 is left out and the rest goes as history: with 4 seasons, entries 1 to 3
                // are sent. They are copied into an ArrayList, which is Serializable, for the
                // intent extra.
                if (this.seasons.size() < 2) {
                    showToast("暂无历史挑战赛");
                    return;
                }
                Intent intent2 = new Intent(this.activity, SeasonRankActivity.class);
                ArrayList<Season> allSeasons = new ArrayList<>();
                allSeasons.addAll(this.seasons.subList(1, this.seasons.size()));
                intent2.putExtra(SeasonRankActivity.KEY_ALL_SEASONS, allSeasons);
                startActivity(intent2);
                return;
            default:
                return;
        }
    }

    void showSeasons(List<Season> seasons2) {
        this.seasons = seasons2;
        if (CollectionUtil.isEmpty(seasons2)) {
            showToast("未获取到挑战信息");
            finish();
            return;
        }
        // The first season whose isInSeason is true becomes current; any later match is ignored.
        for (Season season : seasons2) {
            if (season.isInSeason()) {
                this.currentSeason = season;
                break;
            }
        }
        // Without a current season only the name and dates get placeholders; the award number and
        // rule keep their layout text.
        if (this.currentSeason == null) {
            this.curSeasonNameText.setText("暂无有奖挑战赛");
            this.startTimeText.setText("暂无");
            this.endTimeText.setText("暂无");
        } else {
            this.curSeasonNameText.setText(this.currentSeason.getName());
            this.startTimeText.setText(this.currentSeason.getStartTime());
            this.endTimeText.setText(this.currentSeason.getEndTime());
            this.awardNumText.setText(this.currentSeason.getAwardNumber() + "");
            this.ruleText.setText(this.currentSeason.getRule());
        }
        List<Season> list = this.seasons;
        if (list == null || list.size() <= 1) {
            this.oldRankButton.setVisibility(View.GONE);
        } else {
            this.oldRankButton.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_season_rull;
    }
}
