package com.brivovel.tiwang.players.jiYiDaShi.activity;

import com.brivovel.tiwang.activity.parent.AppBaseActivity;

/**
 * 记忆答题
 */
public class JiYiDaShiActivity extends AppBaseActivity {

}
