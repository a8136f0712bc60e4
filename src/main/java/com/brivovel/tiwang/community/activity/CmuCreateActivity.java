/*
 * Lets the user enter a name, description and access mode for a new community and submits it to
 * the server. onCreate sets length limits, selects the open mode and hides the code field. It then
 * shows the creation time, warnings and the rules text. Tapping publish runs submitCommunity,
 * which checks gold, name, join code and sensitive words in turn, stopping at the first failure.
 * Only when all of these pass does it call ServerUtil.createCommunity with a callback holding this
 * activity.
 */
package com.brivovel.tiwang.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.binding.BindView;
import app.binding.OnClick;
import app.ntp.time.DateUtil;
import app.ntp.time.LogUtils;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.parent.AppBaseActivity;
import com.brivovel.tiwang.ad.AdManager;
import com.brivovel.tiwang.sensitive.FilterResult;
import com.brivovel.tiwang.sensitive.SensitiveWordFilter;
import com.brivovel.tiwang.ui.dialog.DialogHelper;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.util2.CipherCheck;
import com.brivovel.tiwang.server.server.ServerUtil;

import java.util.Date;

public class CmuCreateActivity extends AppBaseActivity {

    public static final String refreshKey = "key_is_refresh";
    public static final int refreshResultCode = 9996;
    //1为公开模式，2为密码加入模式
    int accessMode = 2;
    private String createTime;
    @BindView(R.id.tv_new_time)
    TextView newTimeView;
    @BindView(R.id.edt_cmu_name)
    EditText nameEdit;
    @BindView(R.id.edt_cmu_desc)
    EditText descEdit;
    @BindView(R.id.radio_group_status)
    RadioGroup statusGroup;
    @BindView(R.id.radio_open)
    RadioButton openRadio;
    @BindView(R.id.radio_password)
    RadioButton passwordRadio;
    @BindView(R.id.radio_close)
    RadioButton closeRadio;
    @BindView(R.id.edt_cmu_code)
    EditText codeEdit;
    @BindView(R.id.tv_create_tip)
    TextView tipView;

    @BindView(R.id.tv_publish)
    TextView publishView;
    /**
     * Sent back to the caller under refreshKey by finishWithResult.
     */
    boolean needRefresh = true;

    /**
     * Hides the soft keyboard only when the input method is active and some view has focus,
     * because the window token is taken from the focused view.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            if (imm.isActive() && getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_community_create;
    }

    @Override
    public void backOnClick(View v) {
        finishWithResult();
        super.backOnClick(v);
    }

    /**
     * Both back paths call this, so the caller always receives refreshResultCode with the
     * needRefresh flag before the activity closes.
     */
    final void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra(refreshKey, needRefresh);
        setResult(refreshResultCode, intent);
        finish();
    }

    private void showCreateInfo() {
        // If formatting throws, the exception is only printed, createTime keeps its previous value
        // and the time view is left unchanged.
        try {
            createTime = DateUtil.formatDateTime(new Date());
            newTimeView.setText(createTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!UserInfoHelper.hasThirdPartyLogin() && AdManager.isShowADView()) {
            toast("请在我的页面绑定微信或QQ，否则您的数据可能会丢失\n详情可以在关于我们页面咨询客服");
        }
        // Uses the same 200-gold threshold as submitCommunity, but here it only warns and does not
        // block anything.
        if (UserInfoHelper.getGold2() < 200) {
            toast("注意，您的金币不足，创建社区需要200金币");
        }
        // Five numbered rule lines, each ending in a newline, are concatenated into the tip view.
        String part1 = 1 + "：创建社区需要花费" + 200 + "金币\n";
        String part2 = 2 + "：目前每个人仅支持创建1个社区，后面版本是否增加待定\n";
        String part3 = 3 + "：社区的目的是为了方便大家交流兴趣爱好或者学习，不准发表违法违规信息\n";
        String part4 = 4 + "：请勿以其他软件团体名义建立社区\n";
        String part5 = 5 + "：用户互相监督，对于违规者会酌情受到警告、封禁社区、创建者禁言、创建者封号等惩罚\n";
        tipView.setText(part1 + part2 + part3 + part4 + part5);
    }

    private void reset() {

    }

    private void initInputs() {
        // Caps are name 15, description 60 and code 10 characters; the 10 matches the upper bound
        // checked in submitCommunity.
        InputFilter[] nameFilters = new InputFilter[]{new InputFilter.LengthFilter(15)};
        nameEdit.setFilters(nameFilters);

        InputFilter[] descFilters = new InputFilter[]{new InputFilter.LengthFilter(60)};
        descEdit.setFilters(descFilters);

        InputFilter[] nameFilters1 = new InputFilter[]{new InputFilter.LengthFilter(10)};
        codeEdit.setFilters(nameFilters1);

        // After the listener is attached, the mode is forced to 1 and the open radio is checked,
        // then visibility is synced so the code field starts hidden.
        statusGroup.setOnCheckedChangeListener(new CreateRadioListener(this));
        accessMode = 1;
        openRadio.setChecked(true);
        updateCodeVisibility();
    }

    /**
     * 提交创建
     */
    private void submitCommunity() {
        String name = getTrimmedText(nameEdit);
        String desc = getTrimmedText(descEdit);
        String code = getTrimmedText(codeEdit);

        // The checks run in this order, and each failure shows a toast or dialog and returns
        // without contacting the server.
        if (UserInfoHelper.getGold2() < 200) {
            toast("金币不足，创建社区需要200金币");
            return;
        }
        if (!CipherCheck.isValid(name)) {
            toast("请输入社区名字");
            return;
        }
        // Only mode 2 needs a code: "ab" (length 2) is rejected while "abc" passes. In any other
        // mode the code is blanked, so typed text is not sent.
        if (accessMode == 2) {
            if (!CipherCheck.isValid(code)) {
                toast("您设置的是加入密码模式，请设置密码");
                return;
            } else if (code.length() < 3 || code.length() > 10) {
                toast("请设置3到10位密码，密码可以是数字、字母、或者两者组合");
                return;
            }
        } else {
            code = "";
        }
        // The name and the description are each scanned. The matched words are joined with four
        // spaces into one alert, so the user sees every offending word in that field at once.
        FilterResult result = SensitiveWordFilter.filterText(name, "****");
        if (result.hasSensitiveWords()) {
            String msg = SensitiveWordFilter.join(result.getSensitiveWords(), "    ");
            DialogHelper.showAlertMessage(activity, "请将名字中这些敏感词修改：\n" + msg);
            return;
        }
        result = SensitiveWordFilter.filterText(desc, "****");
        if (result.hasSensitiveWords()) {
            String msg = SensitiveWordFilter.join(result.getSensitiveWords(), "    ");
            DialogHelper.showAlertMessage(activity, "请将描述中这些敏感词修改：\n" + msg);
            return;
        }

        CreateCommunityCallback createCommunityCallback = new CreateCommunityCallback(CmuCreateActivity.this);
        ServerUtil.createCommunity(name, desc, code, accessMode, createCommunityCallback);
    }

    final void updateCodeVisibility() {
        // Modes 1 and 3 hide the code field; mode 2 or any other value shows it.
        if (accessMode == 1) {
            codeEdit.setVisibility(View.GONE);
        } else if (accessMode == 3) {
            codeEdit.setVisibility(View.GONE);
        } else {
            codeEdit.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initInputs();
        showCreateInfo();
        checkGoldEnough("不可创建社区", true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key press by returning true, so finishWithResult sets the result and
        // finishes, and super never handles this press.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishWithResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.tv_publish})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.tv_publish:
                submitCommunity();
                break;
            default:
        }
    }

    /**
     * Returns the trimmed text, or "" if reading fails, so callers never get null from here.
     */
    private String getTrimmedText(EditText editText) {
        String content = "";
        try {
            content = editText.getText().toString().trim();
            LogUtils.debug("getEditData content=" + content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }
}
