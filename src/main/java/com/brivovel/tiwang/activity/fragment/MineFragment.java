/*
 * Shows the signed-in user's name and ID code and opens one of seven pages from the rows bound by
 * @OnClick. The name and ID are read from UserInfoHelper when the view is made and again on each
 * resume. Nothing is cached: every refresh reads the helper again, and every click starts a new
 * activity through BaseTabFragment's navigateTo.
 */
package com.brivovel.tiwang.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.binding.BindView;
import app.binding.OnClick;
import app.binding.ViewBinder;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.userinfo.AboutActivity;
import com.brivovel.tiwang.activity.userinfo.AdminListActivity;
import com.brivovel.tiwang.activity.userinfo.BlackListActivity;
import com.brivovel.tiwang.activity.userinfo.FanKuiActivity;
import com.brivovel.tiwang.activity.userinfo.SearchUserActivity;
import com.brivovel.tiwang.activity.userinfo.SheZhiUserInfoActivity;
import com.brivovel.tiwang.base.BaseTabFragment;
import com.brivovel.tiwang.circle.activity.ArticleCollectsActivity;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.user.UserInfoHelper;

/**
 * 我的: the user's name and id, and entries to the settings, user search, blacklist, admin list,
 * saved articles, feedback and about pages.
 */
public class MineFragment extends BaseTabFragment {

    View rootView;

    @BindView(R.id.tv_mine_name)
    TextView nameText;
    @BindView(R.id.tv_mine_idcode)
    TextView idCodeText;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fg_main_mine, null, false);
        ViewBinder.bind(this, rootView);
        // Runs only after bind, since nameText and idCodeText are null until ViewBinder fills
        // them.
        refreshUserInfo();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The name may have been changed on the settings page meanwhile.
        refreshUserInfo();
    }

    protected void refreshUserInfo() {
        UserInfo userInfo = UserInfoHelper.getUserInfo();
        // With no user info, the texts keep what they showed before; on first creation that is the
        // layout's own text.
        if (userInfo == null) {
            return;
        }
        nameText.setText(userInfo.getName());
        // The ID line takes getIdCode2 from the helper rather than a field of userInfo, after a
        // label ending in a full-width colon.
        idCodeText.setText("ID：" + UserInfoHelper.getIdCode2());
    }

    @OnClick({R.id.rl_mine_setting, R.id.rl_mine_search, R.id.rl_mine_blacklist, R.id.rl_mine_adminlist,
            R.id.rl_mine_collects, R.id.rl_mine_fankui, R.id.rl_mine_aboutus})
    public void onMineItemClick(View view) {
        // Each row id maps to exactly one page. An id in the annotation without a case falls to
        // default and does nothing, so a new row needs both an id in the list and a case here.
        switch (view.getId()) {
            case R.id.rl_mine_setting:
                navigateTo(SheZhiUserInfoActivity.class);
                break;
            case R.id.rl_mine_search:
                navigateTo(SearchUserActivity.class);
                break;
            case R.id.rl_mine_blacklist:
                navigateTo(BlackListActivity.class);
                break;
            case R.id.rl_mine_adminlist:
                navigateTo(AdminListActivity.class);
                break;
            case R.id.rl_mine_collects:
                navigateTo(ArticleCollectsActivity.class);
                break;
            case R.id.rl_mine_fankui:
                navigateTo(FanKuiActivity.class);
                break;
            case R.id.rl_mine_aboutus:
                navigateTo(AboutActivity.class);
                break;
            default:
                break;
        }
    }
}
