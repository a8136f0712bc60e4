/*
 * Experience screen that shows the user's level, experience progress and daily experience tasks.
 * runTask sends each task to its own screen or, for the video-ad task, to a rewarded video. Ad
 * readiness lives in adReady and is changed only through handler6 messages. In that cycle, onStart
 * registers the listener and starts the 919 poll, 915 marks the ad ready and 916 clears readiness
 * once an ad is shown or closed. A reward calls checkPrivacyPermissions, which submits the
 * experience. ExpAddCallback then refreshes the screen. onResume makes sure a user is registered
 * before refreshUserInfo reloads everything, and onPause stops the ad.
 */
package com.brivovel.tiwang.activity.level;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.binding.BindView;
import app.binding.ViewBinder;
import app.ntp.time.LogUtils;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.FragmentParentActivty;
import com.brivovel.tiwang.activity.parent.MyParentActivity;
import com.brivovel.tiwang.ad.VideoAdManager;
import com.brivovel.tiwang.circle.activity.PYQListActivity;
import com.brivovel.tiwang.control.zixishi.activity.ZXBulidingsActivity;
import com.brivovel.tiwang.user.LevelExpUtil;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.modelocal.level.ExpTask;
import com.brivovel.tiwang.modelocal.level.ExpTaskType;
import com.brivovel.tiwang.teen.limit.TeenCacheUtil;
import com.brivovel.tiwang.players.suijiGame.activity.SuiJiGameActivity;
import com.brivovel.tiwang.players.view.HeadImgView;
import com.brivovel.tiwang.util.aumeng.UmengEventLogger;
import com.brivovel.tiwang.zhengba.activity.ZhengBaSetActivity;

import java.util.List;

public class AddExpLevelActivity extends MyParentActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.act_level_addexp;
    }

    public static final int REQUEST_CODE=1001;

    @BindView(R.id.head_view)
    HeadImgView headView;
    @BindView(R.id.tv_is_vip)
    TextView vipText;

    @BindView(R.id.tv_user_name)
    TextView userNameText;

    @BindView(R.id.tv_level)
    TextView levelText;

    // 升级所需经验
    @BindView(R.id.tv_need_exp)
    TextView needExpText;

    // 经验进度条
    @BindView(R.id.pb_exp)
    ProgressBar expProgressBar;

    @BindView(R.id.lv_tasks)
    ListView taskListView;

    /**
     * Created in onCreate, before onResume can reach loadTaskList, which calls setTasks on it.
     */
    ExpListAdapter taskAdapter;

    // 经验任务列表
    List<ExpTask> taskList;

    /**
     * Written only by ExpTaskHandler (915 sets it, 916 clears it) and read by the video-ad branch
     * of runTask.
     */
    public boolean adReady=false;

    // messages: 915 ad ready, 916 ad not ready, 919 poll ad load state
    Handler handler6=new ExpTaskHandler(this);
    /**
     * Reads the per-completion experience of the video_ad task and submits it for that task type.
     * ExpAddCallback reports the result and refreshes on success. VideoAdStateListener.onReward
     * calls this.
     */
    final void checkPrivacyPermissions(){
        int exp=LevelExpUtil.buildExpTask(ExpTaskType.video_ad).getExpOnce();
        LevelExpUtil.addTaskNumExp(ExpTaskType.video_ad, exp,new ExpAddCallback(this,exp));
    }

    /**
     * Kept in a field so that onStart registers the same listener instance each time.
     */
    private VideoAdManager.VideoAdListener videoAdListener = new VideoAdStateListener(this);

    /**
     * Sets the flag through the handler instead of writing it directly, so adReady is only changed
     * on the handler's thread.
     */
    final void notifyAdReady(){
        handler6.sendEmptyMessage(915);

    }

    /**
     * Called after registration succeeds in onResume and after experience is added in
     * ExpAddCallback. Either way it redraws the header and reloads the task list.
     */
    final void refreshUserInfo(){
        UserInfo userInfo = UserInfoHelper.getUserInfo();

        // 头像
        headView.setUser(userInfo,true);


        // 姓名
        userNameText.setText(userInfo.getName());

        // level
        levelText.setText("LV."+userInfo.getAllLevel());

        // distance to next level
        needExpText.setText("距离下一等级需要 "+userInfo.getAllNeedExpString()+" 点经验");

        // level progress
        int currentLevelTotalExp=LevelExpUtil.getLevelExp(userInfo.getLevel());
        // The bar's maximum is the experience gained inside the level plus the experience still
        // needed, which is the whole span of the level. Its progress is only the part already
        // gained. For example, with a level value of 1000, exp 1250 and needExp 250, the maximum
        // is 500 and the progress is 250, so the bar is half full.
        int currentExp=userInfo.getExp()-currentLevelTotalExp+userInfo.getNeedExp();
        int nextLevelNeedExp=userInfo.getExp()-currentLevelTotalExp;
        expProgressBar.setMax(currentExp);
        expProgressBar.setProgress(nextLevelNeedExp);


        // reload
        loadTaskList();
    }



    ///  --- 初始化任务列表 ----------------------


    private void setupTaskList(){
        // taskList is still null at this point. The adapter treats null as zero rows until
        // loadTaskList supplies a list.
        taskAdapter=new ExpListAdapter(activity,taskList);
        taskListView.setAdapter(taskAdapter);
    }


    /**
     * 加载任务列表
     */
    private void loadTaskList(){
        // Fetches a fresh list on every refresh and hands it to the adapter, which redraws the
        // rows.
        taskList=LevelExpUtil.getExpTaskList(false);
        taskAdapter.setTasks(taskList);
    }

    // ---- 流程处理


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter must exist before onResume triggers refreshUserInfo and therefore
        // loadTaskList.
        setupTaskList();
        LevelExpUtil.resetDailyTaskIfNeeded();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // stop ad
        VideoAdManager.getInstance().stopAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // ensure login
        UserInfoHelper.ensureRegistered(new UserInfoHelper.RegisterCallBack() {
            @Override
            public void onResult(boolean successLogin, String message) {
                // error to finish activity
                if (successLogin) {

                    // refresh
                    refreshUserInfo();

                } else {
                    finish();
                }
            }
        });

        // resume ad
        VideoAdManager.getInstance().resumeAd();
    }



    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.debug(tag+" onStart***********");

        // registerListener
        VideoAdManager.getInstance().registerListener(this,videoAdListener);

        // Checks ad readiness right away. The 919 handler then re-posts itself, so checking
        // continues at an interval.
        handler6.sendEmptyMessage(919);
    }


    // ============== 任务列表 ================

    void runTask(ExpTask task){

        // The first matching type wins. A task that matches none of the types does nothing.
        if (task.matchesType(ExpTaskType.test_tiwang)){
            openActivity(ZhengBaSetActivity.class);
        }else if (task.matchesType(ExpTaskType.test_suiji)){
            openActivity(SuiJiGameActivity.class);
        }else if (task.matchesType(ExpTaskType.test_crazy)){
            // 疯狂抢答
            Intent intent = new Intent(activity, FragmentParentActivty.class);
            intent.putExtra("key_type", "type_crazyqa");
            startActivity(intent);
        }else if (task.matchesType(ExpTaskType.test_moregame)){
            // 题库列表
            Intent intent = new Intent(activity, FragmentParentActivty.class);
            // This opens the same host activity as the crazy-answer task; only the key_type extra
            // differs.
            intent.putExtra("key_type", "type_more_game");
            startActivity(intent);
        }else if(task.matchesType(ExpTaskType.exp_zixi)){
            openActivity(ZXBulidingsActivity.class);
        }else if (task.matchesType(ExpTaskType.article_goodbad)){
            //   朋友圈
            if (!TeenCacheUtil.checkPyq(activity)) return;
            // Reached only when TeenCacheUtil.checkPyq allows it; otherwise the method has already
            // returned.
            startActivity(new Intent(activity, PYQListActivity.class));
        }else if (task.matchesType(ExpTaskType.video_ad)){

            // A task whose done count has reached its target shows a toast and plays no ad.
            if(task.getDoneNum() >= task.getTargetNum()){
                showToast("今天该任务已完成，请明天再来吧");

            } else if (adReady){
                // 如果准备好 才能显示广告
                UmengEventLogger.logEvent("exp_task_videoad");
                VideoAdManager.getInstance().showAdDirect();

                // reset status for adready
                handler6.sendEmptyMessage(916);

            }else{
                showToast("广告还在加载中，请稍后尝试");

            }

        }

    }



    // =============== 适配器 ==============

    public class ExpListAdapter extends BaseAdapter {

        private Context context;
        /**
         * Replaced as a whole by setTasks, and null is allowed.
         */
        public List<ExpTask> tasks;

        public ExpListAdapter(Context context, List<ExpTask> tasks) {
            this.context = context;
            this.tasks = tasks;
        }

        /**
         * Gives ExpTaskClickListener, which is a separate class, access to this adapter's
         * activity.
         */
        AddExpLevelActivity getOwnerActivity() {
            return AddExpLevelActivity.this;
        }

        public void setTasks(List<ExpTask> tasks) {
            this.tasks = tasks;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, so the list is blank before the first load.
            return tasks == null ? 0 : tasks.size();
        }

        @Override
        public Object getItem(int position) {
            return tasks == null ? null : tasks.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ExpListAdapter.ViewHolder holder;


            // holder reset
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_level_addexp, parent, false);
                holder = new ExpListAdapter.ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                // A recycled row reuses the holder stored in its tag, which avoids binding again.
                holder = (ExpListAdapter.ViewHolder) convertView.getTag();
            }

            ExpTask task=tasks.get(position);

            holder.taskNameText.setText(task.getTaskName());


            // A task counts as completed once the done count reaches the target, for example 3 of
            // 3.
            boolean achieve=task.getDoneNum()>= task.getTargetNum();

            // btnstate
            holder.doButton.setBackgroundResource(achieve?
                    R.drawable.shapebtn_addexp_task_over:R.drawable.selbtn_corner_coltheme);
            // The button is given a click listener even when the task is completed. Only the
            // video-ad branch of runTask checks the count again.
            holder.doButton.setText(achieve?"已完成":"去完成");

            // desc
            holder.taskDescText.setText(task.getDescript());

            // go button
            holder.doButton.setOnClickListener(new ExpTaskClickListener(this,task));

            return convertView;
        }

        class ViewHolder {

            @BindView(R.id.tv_task_name)
            TextView taskNameText;
            @BindView(R.id.tv_task_desc)
            TextView taskDescText;
            @BindView(R.id.btn_task_do)
            TextView doButton;

            /**
             * Fills the three row views from the inflated item layout.
             */
            ViewHolder(View view) {
                ViewBinder.bind(this,view);
            }
        }
    }
}
