/*
 * Inflates the home layout, binds it through ViewBinder so the @OnClick method is wired, and maps
 * each of the four entry rows to an activity opened with BaseTabFragment's navigateTo. The
 * fragment keeps no state beyond its root view, and every click starts a new screen.
 */
package com.brivovel.tiwang.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import app.binding.OnClick;
import app.binding.ViewBinder;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.season.SeasonRullActivity;
import com.brivovel.tiwang.base.BaseTabFragment;
import com.brivovel.tiwang.community.activity.CommunityListActivity;
import com.brivovel.tiwang.control.singlechat.activity.SMiConvListActivity;
import com.brivovel.tiwang.players.rank.activity.RankActivity;

/**
 * 首页: entries to the season rules, the global rank, the communities and the private messages.
 */
public class MainFragment extends BaseTabFragment {

    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fg_main_home, null, false);
        // bind runs before the view is returned, so the click handlers are attached when the rows
        // first show.
        ViewBinder.bind(this, rootView);
        return rootView;
    }

    @OnClick({R.id.rl_home_season, R.id.rl_home_rank, R.id.rl_home_community, R.id.rl_home_message})
    public void onHomeItemClick(View view) {
        // The case labels match the four ids in the annotation. Any other id that reaches this
        // method falls to default and does nothing, so a new row needs both an id in the list and
        // a case here.
        switch (view.getId()) {
            case R.id.rl_home_season:
                navigateTo(SeasonRullActivity.class);
                break;
            case R.id.rl_home_rank:
                navigateTo(RankActivity.class);
                break;
            case R.id.rl_home_community:
                navigateTo(CommunityListActivity.class);
                break;
            case R.id.rl_home_message:
                navigateTo(SMiConvListActivity.class);
                break;
            default:
                break;
        }
    }
}
