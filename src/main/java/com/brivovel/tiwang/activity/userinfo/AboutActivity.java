/*
 * Shows the about page: app version, account id code, support QQ numbers, a list of QQ groups, and
 * links to the privacy documents. onCreate first calls loadAppInfo to read privacy consent and the
 * version. setupGroupList then uses that consent flag to show or hide QQ-related controls and
 * attaches the adapter. Last, checkPrivacyPermissions fills in the contact numbers and the group
 * list from QQGroupProvider. Every bound tap goes through onClick, where actions that would open
 * QQ run only when privacyAgreed is true and otherwise show a message.
 */
package com.brivovel.tiwang.activity.userinfo;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.binding.BindView;
import app.binding.ViewBinder;
import app.binding.OnClick;
import app.image2.ScreenUtils;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.parent.MyParentActivity;
import com.brivovel.tiwang.service.config.QQGroupProvider;
import com.brivovel.tiwang.privacy.dialog.PrivacyUtil;
import com.brivovel.tiwang.privacy.dialog.SecretContentDialog;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.model.setmodel.QQGroup;
import com.brivovel.tiwang.util2.ThemeColorUtil;
import com.brivovel.tiwang.ui.dialog.DialogHelper;
import com.brivovel.tiwang.ui.dialog.DialogHelper.DialogContent;

import java.util.List;

/**
 * 关于页面
 */
public class AboutActivity extends MyParentActivity implements View.OnClickListener {
    @BindView(R.id.tv_idcode)
    TextView idCodeText;//idCode账号
    @BindView(R.id.iv_icon)
    ImageView iconView;
    @BindView(R.id.tv_appName)
    TextView appNameText;//应用名字
    @BindView(R.id.tv_version)
    TextView versionText;//版本
    @BindView(R.id.tv_contact_qq)
    TextView contactQqText;//客服QQ
    @BindView(R.id.rl_contact_qq)
    RelativeLayout contactQqLayout;
    @BindView(R.id.tv_contact)
    TextView contactText;//客服
    @BindView(R.id.lv_qq_group)
    ListView qqGroupList;//QQ群列表
    @BindView(R.id.tv_openid)
    TextView openIdText;//OpenId
    @BindView(R.id.tv_fankui_qqgroup)
    TextView feedbackGroupText;
    @BindView(R.id.tv_join_fankui_qqgroup)
    TextView joinFeedbackGroupText;
    @BindView(R.id.rl_privacy_report)
    RelativeLayout privacyReportLayout;
    @BindView(R.id.rl_yinsizhengce)
    RelativeLayout privacyPolicyLayout;
    @BindView(R.id.rl_yonghuxieyi)
    RelativeLayout userAgreementLayout;
    @BindView(R.id.rl_disagree_privacy)
    RelativeLayout disagreePrivacyLayout;

    /**
     * Static, so the count survives leaving and reopening the page; onVersionClicked resets it to
     * 0 at the moment it unlocks.
     */
    public static int clickCount;//点击次数
    /**
     * Set once four version taps are counted from zero, and never cleared in this class.
     */
    public static boolean debugUnlocked;//版本连击后置为true

    private GroupListAdapter groupAdapter;
    /**
     * Filled in checkPrivacyPermissions and null before that, which GroupListAdapter treats as an
     * empty list.
     */
    List<QQGroup> qqGroups;
    /**
     * Read once in loadAppInfo; onClick, setupGroupList and every row binding use this copy, so a
     * change in consent while the page is open is not picked up.
     */
    boolean privacyAgreed;//是否同意了隐私协议

    @Override
    @OnClick({R.id.tv_join_fankui_qqgroup, R.id.rl_yinsizhengce, R.id.rl_yonghuxieyi,
            R.id.rl_privacy_report, R.id.tv_version,
            R.id.rl_fankui_qqgroup, R.id.rl_contact_qq, R.id.rl_disagree_privacy})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_yinsizhengce:
                //查看隐私政策
                SecretContentDialog.showContentDialog(activity, true);
                break;
            case R.id.rl_yonghuxieyi:
                //查看用户协议
                SecretContentDialog.showContentDialog(activity, false);
                break;
            case R.id.tv_version:
                //版本连击计数
                onVersionClicked();
                break;
            case R.id.rl_privacy_report:
                //隐私投诉
                showPrivacyReportDialog();
                break;
            case R.id.rl_contact_qq:
                //联系QQ客服
                if (privacyAgreed) {
                    showTip("请加上方反馈举报群进行反馈，QQ客服也在该群里的");
                }
                else {
                    showMessage("未同意隐私协议无法直接启动QQ，请自行打开QQ软件加客服QQ号咨询");
                }
                break;
            // The feedback group row and its join text share one action.
            case R.id.rl_fankui_qqgroup:
            case R.id.tv_join_fankui_qqgroup:
                //反馈举报群
                if (privacyAgreed) {
                    showFeedbackGroupDialog();
                }
                else {
                    showMessage("未同意隐私协议无法直接启动QQ，请自行打开QQ软件加群");
                }
                break;
            case R.id.rl_disagree_privacy:
                //撤回同意隐私协议
                showRevokeConsentDialog();
                break;

            default:
                break;
        }
    }

    //显示撤回同意隐私对话框
    private void showRevokeConsentDialog() {
        String content = "    撤回同意收集个人信息后，为保护您的隐私，APP需要退出软件彻底关闭进程和SDK访问数据，\n    然后您可以手动打开APP，下次打开软件会重新弹出隐私权限对话框询问您是否同意。\n您确定要撤回吗？";
        // The callback receives this activity and is handed to DialogHelper together with the four
        // flags.
        DialogHelper.DialogContent dialogContent = new DialogHelper.DialogContent(content, true, true, true, true, new PrivacyDisagreeCallback(this));
        dialogContent.gravity = Gravity.LEFT;
        // Both dismiss flags are set so the dialog closes once a button is pressed.
        dialogContent.dismissAfterClick = true;
        dialogContent.dismissOnClick = true;
        DialogHelper.showAlert(context, dialogContent);
    }

    private void resetPrivacy() {
        UserInfoHelper.getUserInfo();
    }

    private void loadAppInfo() {
        privacyAgreed = PrivacyUtil.isAgreePrivacy();

        //显示应用信息
        try {
            String version = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
            versionText.setText("版本：" + version);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String openId = UserInfoHelper.getIdCode2();
        // A null or empty id code is shown as 待创建.
        idCodeText.setText(TextUtils.isEmpty(openId) ? "待创建" : openId);
    }

    private void setupGroupList() {
        // These three controls lead to QQ or to withdrawing consent, so without consent they are
        // GONE and take no space.
        disagreePrivacyLayout.setVisibility(privacyAgreed ? View.VISIBLE : View.GONE);
        joinFeedbackGroupText.setVisibility(privacyAgreed ? View.VISIBLE : View.GONE);
        contactText.setVisibility(privacyAgreed ? View.VISIBLE : View.GONE);

        // The adapter reads qqGroups directly and is empty here; checkPrivacyPermissions fills it
        // later.
        groupAdapter = new GroupListAdapter();
        qqGroupList.setAdapter(groupAdapter);

        // Item clicks go to QQGroupJoinClickListener, which receives this activity.
        qqGroupList.setOnItemClickListener(new QQGroupJoinClickListener(this));
    }

    private void incrementClickCount() {
        clickCount += 1;
        if (clickCount <= 4) {
            return;
        }
    }

    private void onVersionClicked() {
        // Counting from 0, taps one to three raise clickCount to 1, 2 and 3. The fourth tap finds
        // 3, which is not below 3, so it resets the count to 0 and sets debugUnlocked.
        if (clickCount < 3) {
            clickCount += 1;
        }
        else {
            clickCount = 0;
            debugUnlocked = true;
        }
    }

    //显示反馈群
    private void showFeedbackGroupDialog() {
        String content = "    本群是反馈、建议、举报群，并非聊天群，若无反馈需求请加下面的交流群。\n     进群请先看公告，反馈群会随时清人，若多次加本群却无反馈需求会被拒绝后期再次加群。";
        DialogContent dialogContent = new DialogContent(content, true, true, true, true, new QQLaunchCallback(this));
        dialogContent.gravity = Gravity.LEFT;
        DialogHelper.showAlert(context, dialogContent);
    }

    //显示隐私投诉对话框
    private void showPrivacyReportDialog() {
        String msg = "    我们非常重视用户的隐私，个人信息、隐私协议方面投诉举报联系方式渠道：\n\n  a. Q  Q：100000001\n  b. 邮箱：100000001@mail.example\n" + "    100000002@mail.example";
        // Submit text is set to null and the cancel label to 返回, so 返回 is the only button label
        // given.
        DialogContent content = new DialogContent(msg, true, true, true, true, new EmptyActionCallback(this));
        content.submitText = null;
        content.cancelText = "返回";
        content.gravity = Gravity.LEFT;
        // Width is 85 percent of the screen width in integer math; for example, 1080 px gives 1080
        // * 85 / 100 = 918.
        content.width = ScreenUtils.getScreenWidth(context) * 85 / 100;
        DialogHelper.showAlert(context, content);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_about;
    }

    /**
     * Must run after setupGroupList, because the groupAdapter.refresh() call below would throw on
     * a null adapter.
     */
    protected void checkPrivacyPermissions() {
        //显示反馈群和客服QQ
        contactQqText.setText("客服QQ：" + QQGroupProvider.spareGroupNumber3);
        feedbackGroupText.setText("反馈举报群：" + QQGroupProvider.spareGroupNumber4);

        // Swaps in the provider's list; the adapter holds no copy, so refreshing is enough to
        // redraw.
        qqGroups = QQGroupProvider.getShowQQGroups();
        groupAdapter.refresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: loadAppInfo sets privacyAgreed, which setupGroupList reads, and
        // setupGroupList creates the adapter that checkPrivacyPermissions refreshes.
        loadAppInfo();
        setupGroupList();
        checkPrivacyPermissions();
    }


    /** QQ群数据适配器 */
    public class GroupListAdapter extends BaseAdapter {

        public void refresh() {
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A count of 0 for a null list means the ListView never calls getItem or getView
            // before groups are loaded.
            return qqGroups == null ? 0 : qqGroups.size();
        }

        @Override
        public Object getItem(int position) {
            return qqGroups == null ? null : qqGroups.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View resultView;
            ViewHolder holder;
            // A new row is inflated from item_qqqun and tagged with its ViewHolder; a recycled row
            // reuses its tagged holder, so views are not looked up again.
            if (convertView == null) {
                resultView = LayoutInflater.from(context).inflate(R.layout.item_qqqun, null);
                holder = new ViewHolder(resultView);
                resultView.setTag(holder);
            }
            else {
                resultView = convertView;
                holder = (ViewHolder) resultView.getTag();
            }
            bindItem(holder, position);
            return resultView;
        }

        private void bindItem(ViewHolder holder, int position) {
            QQGroup group = (QQGroup) getItem(position);
            holder.groupNameText.setText(group.getGroupName() + "：" + group.getGroupNumber());

            // Full groups show 满员 in grey; other groups show an underlined, anti-aliased 加入交流群 in
            // the theme colour.
            if (group.isFull()) {
                holder.joinButton.setTextColor(Color.GRAY);
                holder.joinButton.setText("满员");
                holder.joinButton.setTextColor(Color.parseColor("#757575"));
            }
            else {
                holder.joinButton.setText("加入交流群");
                holder.joinButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
                holder.joinButton.getPaint().setAntiAlias(true);//抗锯齿
                holder.joinButton.setTextColor(ThemeColorUtil.getThemeColor());
            }
            // The join text appears only with consent, which matches the rule that QQ is not
            // launched otherwise.
            holder.joinButton.setVisibility(privacyAgreed ? View.VISIBLE : View.GONE);
        }

        class ViewHolder {
            @BindView(R.id.tv_qqgroup_name)
            TextView groupNameText;
            @BindView(R.id.tv_join_qqgroup)
            TextView joinButton;

            ViewHolder(View view) {
                ViewBinder.bind(this, view);
            }
        }
    }
}
