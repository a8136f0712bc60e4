/*
 * Lists the collections of the user passed in the extras, and lets that user, and only that user,
 * open the create screen. loadHejiList shows a loading state and calls ServerUtil.searchMyHeJiInfo
 * with HeJiListCallback. refreshList passes hejiList to the adapter and sets the heading according
 * to whether it is empty. The list loads once in onCreate for other users, on every onResume for
 * the owner, and again when ActivityHeJiCreate returns its result.
 */
package com.brivovel.tiwang.circle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.binding.BindView;
import app.binding.OnClick;
import app.image2.ScreenUtils;
import app.ntp.time.CollectionUtil;
import app.ntp.time.LogUtils;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.parent.AppBaseActivity;
import com.brivovel.tiwang.circle.util.AppConfig2;
import com.brivovel.tiwang.circle.adapter.HeJiListAdapter;
import com.brivovel.tiwang.circle.model.heji.HeJiResult;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.ui.dialog.DialogHelper;
import com.brivovel.tiwang.user.UserInfoHelper;

import java.util.List;

public class ActivityUserHeJiList extends AppBaseActivity {
    public static final String KEY_HEJI_AUTHOR_USERID = "key_heji_author_userid";
    public static final String KEY_HEJI_AUTHOR_USERNAME = "key_heji_author_username";
    @BindView(R.id.tv_title_heji_list)
    TextView hejiListTitleText;
    @BindView(R.id.lv_heji_list)
    ListView hejiListView;
    @BindView(R.id.rl_crate_heji)
    RelativeLayout createLayout;
    private HeJiListAdapter hejiListAdapter;
    //参数
    String authorUserId;
    String authorUsername;
    //数据
    List<HeJiResult> hejiList;

    @BindView(R.id.tv_title)
    TextView titleText;
    @BindView(R.id.tv_rull)
    TextView ruleText;

    private void readIntentExtras() {
        authorUserId = getIntent().getStringExtra(KEY_HEJI_AUTHOR_USERID);
        authorUsername = getIntent().getStringExtra(KEY_HEJI_AUTHOR_USERNAME);
    }

    private void initView() {
        titleText.setText(authorUsername+"的合集");
        //不是自己本人的合集不能去新建
        createLayout.setVisibility(UserInfoHelper.getUuid2().equals(authorUserId) ? View.VISIBLE : View.GONE);
        // hejiList is still null here, so the adapter starts empty until refreshList supplies
        // data.
        hejiListAdapter = new HeJiListAdapter(activity, hejiList);
        hejiListView.setAdapter(hejiListAdapter);
        hejiListView.setOnItemClickListener(new HeJiItemClickListener(this));
    }

    private void initData() {

    }

    private void loadHejiList(){
        this.showLoading();
        ServerUtil.searchMyHeJiInfo(authorUserId, new HeJiListCallback(this));
    }

    private void showRuleDialog(){
        // The cost of 200 is written out here and matches the creditCost that ActivityHeJiCreate
        // sets, so the two must change together.
        String content = (1)+"：创建合集需要花费"+200+"金币，修改不需要\n"
                +"2：目前每个人最多创建"+AppConfig2.maxHeJiCount+"个合集\n"
                +(3)+"：目前合集仅支持学习圈文章添加到合集中\n"
                +(4)+"：对规则有异议或者建议可以在关于我们页面加反馈群向客服反馈\n";
        DialogHelper.DialogContent dialogContent = new DialogHelper.DialogContent(content, true, true, null);
        // No submit text or callback is given; the dialog carries only the titled, left-aligned
        // rule text.
        dialogContent.submitText = null;
        dialogContent.dialogTitle = "规则";
        dialogContent.gravity = Gravity.LEFT|Gravity.CENTER_VERTICAL;
        // Size is a share of the screen, multiplied before dividing so integer division loses
        // less. For example, a 1080-pixel-wide screen gives 1080*85/100 = 918.
        dialogContent.width = ScreenUtils.getScreenWidth(activity)*85/100;
        dialogContent.height = ScreenUtils.getScreenHeight(activity)*55/100;
        DialogHelper.showAlert(activity, dialogContent);
    }

    private void onCreateClick(){
        // The count limit applies unless the user is special. With a limit of 5 and five loaded
        // collections, a normal user gets the message and the create screen is not opened.
        if(CollectionUtil.size(hejiList) >= AppConfig2.maxHeJiCount && !UserInfoHelper.isSpecialUser()){
            this.showMessage("每个用户最多只能创建"+AppConfig2.maxHeJiCount+"个合集哟");
            return;
        }

        // The writable check runs only after the count check passes, and creation stops if it
        // fails.
        if(!UserInfoHelper.checkWritable(activity,true, "不可创建社区")){
            return;
        }

        Intent intent = new Intent(activity, ActivityHeJiCreate.class);
        // Started for a result so that onActivityResult can reload after ActivityHeJiCreate
        // finishes.
        activity.startActivityForResult(intent,ActivityHeJiCreate.REQUEST_CODE_CREATE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.debug(tag + " onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode + " data=" + data);
        // ActivityHeJiCreate.finishWithResult always sets REQUEST_CODE_CREATE as the result code,
        // including from its back button, so this reloads whenever that screen finishes through
        // it.
        if (resultCode == ActivityHeJiCreate.REQUEST_CODE_CREATE && data!= null) {
            loadHejiList();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntentExtras();
        initView();
        initData();
        // The owner's list loads in onResume, which follows onCreate, so only other users' lists
        // load here.
        if(!UserInfoHelper.isCurrentUuid(authorUserId)){
            loadHejiList();
        }
    }

    @Override
    public void onResume() {
        //作者本人的合集在每次回到页面时重新加载
        if(UserInfoHelper.isCurrentUuid(authorUserId)){
            loadHejiList();
        }
        super.onResume();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_userheji_list;
    }

    @OnClick({R.id.rl_crate_heji, R.id.tv_rull})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_crate_heji:
                onCreateClick();
                break;
            case R.id.tv_rull:
                //弹出对话框显示几条规则
                showRuleDialog();
                break;
        }
    }

    /**
     * authorUserId selects whose collections are fetched and whether creation is offered.
     * authorUsername only forms the title.
     */
    public static void start(Context context,String authorUserId,String authorUsername){
        Intent intent = new Intent(context,ActivityUserHeJiList.class);
        intent.putExtra(KEY_HEJI_AUTHOR_USERID,authorUserId);
        intent.putExtra(KEY_HEJI_AUTHOR_USERNAME,authorUsername);
        context.startActivity(intent);
    }

    /**
     * Passes the current hejiList to the adapter. The heading reports when the user has no
     * collections.
     */
    public void refreshList(){
       hejiListAdapter.setHeJiList(hejiList);

        if(CollectionUtil.isEmpty(hejiList)){
            hejiListTitleText.setText("该用户暂未创建有合集");
        }else {
            hejiListTitleText.setText("合集列表");
        }
    }
}
