/*
 * Lets the user create a new collection or edit an existing one, choosing the mode from a
 * serialized HeJiResult extra. onCreate reads the extras, then fills in the title, the button and
 * the rule tips. Pressing commit runs submit, which checks the gold balance for creation,
 * validates the name and description, screens both for sensitive words, and then either calls
 * ServerUtil.heJiUpdate or shows a cost confirmation dialog. finishWithResult returns a refresh
 * flag to the caller under REQUEST_CODE_CREATE.
 */
package com.brivovel.tiwang.circle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.binding.BindView;
import app.binding.OnClick;
import app.ntp.time.LogUtils;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.parent.AppBaseActivity;
import com.brivovel.tiwang.circle.util.AppConfig2;
import com.brivovel.tiwang.circle.model.heji.HeJiResult;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.sensitive.FilterResult;
import com.brivovel.tiwang.sensitive.SensitiveWordFilter;
import com.brivovel.tiwang.ui.dialog.DialogHelper;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.util2.CipherCheck;

public class ActivityHeJiCreate extends AppBaseActivity {
    public static final String HEJI_RESULT_KEY = "key_hejiresult";
    public static final String IS_REFRESH_KEY = "key_is_refresh";
    public static final int REQUEST_CODE_CREATE = 9996;
    @BindView(R.id.edt_heji_name)
    EditText nameEdit;
    @BindView(R.id.edt_heji_desc)
    EditText descEdit;

    @BindView(R.id.btn_commit)
    Button commitButton;
    @BindView(R.id.tv_heji_tip)
    TextView tipText;
    @BindView(R.id.tv_title)
    TextView titleText;
    private HeJiResult hejiResult;
    private boolean isEditMode = false;
    /**
     * Gold charged for a new collection. It stays 0 until readIntentExtras sets it, so any text
     * built from it must come after that call.
     */
    int creditCost = 0;

    private void updateUi() {
        if (isEditMode) {
            titleText.setText("修改合集");
            commitButton.setText("提交修改");
            nameEdit.setText(hejiResult.getName());
            descEdit.setText(hejiResult.getIntroduce());
        } else {
            titleText.setText("创建合集");
            commitButton.setText("创建合集");
        }
        // The tips are rebuilt in both modes, so the cost and the AppConfig2.maxHeJiCount limit
        // always show the current values.
        String tip1 = "1：创建合集需要花费"+creditCost+"金币，修改不需要\n";
        String tip2 = "2：目前每个人最多创建"+ AppConfig2.maxHeJiCount+"个合集\n";
        String tip3 = (3)+"：目前合集仅支持学习圈文章添加到合集中\n";
        String tip4 = (4)+"：对规则有异议或者建议可以在关于我们页面加反馈群向客服反馈\n";
        tipText.setText(tip1 + tip2 + tip3 + tip4);
    }

    private void readIntentExtras() {
        creditCost = 200;
        hejiResult = (HeJiResult) getIntent().getSerializableExtra(HEJI_RESULT_KEY);
        // Edit mode needs a passed result with a positive id. A missing extra or an id of 0 opens
        // the screen in create mode.
        isEditMode = (hejiResult != null && hejiResult.getId() > 0);

    }

    private void submit() {
        String name = getEditText(nameEdit);
        String desc = getEditText(descEdit);
        // Only creation is charged. With creditCost 200 and a balance of 150, a new collection is
        // refused here, while an edit with the same balance goes ahead.
        if (!isEditMode && UserInfoHelper.getGold2() < creditCost) {
            showToast("金币不足，创建合集需要"+creditCost+"金币");
            return;
        }

        if (!CipherCheck.isValid(name)) {
            showToast("请输入合集名字");
            return;
        }

        if (!CipherCheck.isValid(desc)) {
            showToast("请输入合集介绍");
            return;
        }

        // The name is screened before the description, and the first field with hits stops
        // submission. Only the list of found words is shown, joined by four spaces.
        FilterResult result = SensitiveWordFilter.filterText(name, "****");
        if (result.hasSensitiveWords()) {
            String text = SensitiveWordFilter.join(result.getSensitiveWords(), "    ");
            DialogHelper.showAlertMessage(activity, "请将名字中这些敏感词修改：\n" + text);
            return;
        }

        result = SensitiveWordFilter.filterText(desc, "****");
        if (result.hasSensitiveWords()) {
            String text = SensitiveWordFilter.join(result.getSensitiveWords(), "    ");
            DialogHelper.showAlertMessage(activity, "请将介绍中这些敏感词修改：\n" + text);
            return;
        }

        // Edits go straight to the server. Creation first asks for confirmation, and
        // HeJiCreateDialogCallback receives the validated name and description.
        if (isEditMode) {
            ServerUtil.heJiUpdate(hejiResult.getId(), name, desc, new HeJiModifyCallback(this));
        } else {
            //弹出对话框显示费用
            String text = "创建合集需要扣除" + creditCost + "金币，当前剩余金币" + UserInfoHelper.getGoldString() + ",您确定要创建吗？";
            DialogHelper.DialogContent dialogContent = new DialogHelper.DialogContent(text, true, true, new HeJiCreateDialogCallback(this, name, desc));

            DialogHelper.showAlert(activity, dialogContent);
        }
    }

    @Override
    public void backOnClick(View view) {
        // Sets a result with the refresh flag false before the base class handles the back press.
        finishWithResult(false);
        super.backOnClick(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras must be read first, because updateUi reads isEditMode, hejiResult and creditCost.
        this.readIntentExtras();
        this.updateUi();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_heji_create;
    }

    @OnClick({R.id.btn_commit})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.btn_commit) {
            this.submit();
        }
    }

    void finishWithResult(boolean isRefresh) {
        Intent intent = new Intent();
        intent.putExtra(IS_REFRESH_KEY, isRefresh);
        // REQUEST_CODE_CREATE is used as the result code. The list screen reloads whenever it
        // receives that code with data, whatever the flag says.
        setResult(REQUEST_CODE_CREATE, intent);
        finish();
    }

    private String getEditText(EditText editText) {
        String content = "";
        // Returns the trimmed text, or an empty string if reading the field throws, so submit's
        // checks see "" rather than an exception.
        try {
            content = editText.getText().toString().trim();
            LogUtils.debug("getEditData content=" + content);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return content;
    }
}
