/*
 * Shows a report dialog with four preset reason rows, one selectable at a time, plus a free-text
 * field, and sends the report to the server call chosen by the report type. showReportDialog
 * inflates the layout, letting EditDialog.setContentView bind the views, build the parallel option
 * lists and attach a ReportOptionClickListener to each row. It then stores the target id and type.
 * ReportOptionClickListener writes selectedOption, which submitReport reads to pick the label
 * text. The article and comment callbacks come back through onReportResult, which dismisses on
 * success and tells the optional DialogCallBack either way.
 */
package com.brivovel.tiwang.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.image2.ScreenUtils;
import app.ntp.time.ToastUtils;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.server.server.ServerUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 举报弹框
 */
public class ReportDialog {

    /**
     * Report types passed to showReportDialog, and submitReport maps each one to a ServerUtil
     * call. The two anonymous types reuse the article and comment calls with the anonymous flag
     * set to true.
     */
    public static final int TYPE_CHAT = 1;
    public static final int TYPE_ARTICLE = 2;
    public static final int TYPE_COMMENT = 3;
    public static final int TYPE_ARTICLE_ANONYMOUS = 4;
    public static final int TYPE_COMMENT_ANONYMOUS = 5;
    public static final int TYPE_CMU_GROUP_CHAT = 6;
    public static final int TYPE_CMU_ARTICLE = 7;
    public static final int TYPE_CMU_COMMENT = 8;

    /**
     * Returns null for a null context; otherwise returns the dialog, even if show() threw.
     */
    public static Dialog showReportDialog(Context context, String targetId, int reportType, DialogCallBack callback) {
        if (context == null) {
            return null;
        }

        EditDialog dialog = new EditDialog(context, R.style.baseMydialog);
        dialog.setContentView(LayoutInflater.from(context).inflate(R.layout.dia_report, null));

        dialog.callback = callback;

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        // Width is 80% of the screen width in integer math, so a 1080-pixel screen gives 864.
        lp.width = ScreenUtils.getScreenWidth(context) * 80 / 100;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setReportTarget(targetId, reportType);
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dialog;
    }

    public interface DialogCallBack {
        void onReported(boolean result);
    }

    public static class EditDialog extends Dialog {
        /**
         * context
         */
        public Context context;

        Button submitButton;
        Button cancelButton;
        RelativeLayout titleLayout;

        TextView firstOptionLabel;
        RelativeLayout firstOptionLayout;
        ImageView firstOptionCheck;

        TextView secondOptionLabel;
        RelativeLayout secondOptionLayout;
        ImageView secondOptionCheck;

        TextView thirdOptionLabel;
        RelativeLayout thirdOptionLayout;
        ImageView thirdOptionCheck;

        TextView fourthOptionLabel;
        RelativeLayout fourthOptionLayout;
        ImageView fourthOptionCheck;

        EditText otherReasonEdit;

        /**
         * These three lists are kept in the same row order, so one index names a row, its label
         * and its check icon. They are filled in setContentView.
         */
        List<RelativeLayout> optionLayouts = new ArrayList<>();
        List<TextView> optionLabels = new ArrayList<>();
        List<ImageView> optionChecks = new ArrayList<>();
        /**
         * -1 means no preset row is chosen; otherwise it is an index from 0 to 3 into the lists
         * above.
         */
        int selectedOption = -1;

        DialogCallBack callback;
        private int reportType;
        private String targetId;

        public EditDialog(Context context, int theme) {
            super(context, theme);
            this.context = context;
        }

        @Override
        public void setContentView(View view) {
            super.setContentView(view);
            titleLayout = (RelativeLayout)findViewById(R.id.rl_title);
            submitButton = (Button) findViewById(R.id.btn_submit);
            cancelButton = (Button) findViewById(R.id.btn_cancel);

            firstOptionLabel = (TextView) findViewById(R.id.tv_zhanghua);
            firstOptionLayout = (RelativeLayout)findViewById(R.id.rl_zhanghua);
            firstOptionCheck = (ImageView) findViewById(R.id.iv_sel_zhanghua);

            secondOptionLabel = (TextView) findViewById(R.id.tv_shehuang);
            secondOptionLayout = (RelativeLayout)findViewById(R.id.rl_shehuang);
            secondOptionCheck = (ImageView) findViewById(R.id.iv_sel_shehuang);

            thirdOptionLabel = (TextView) findViewById(R.id.tv_weifa);
            thirdOptionLayout = (RelativeLayout)findViewById(R.id.rl_weifa);
            thirdOptionCheck = (ImageView) findViewById(R.id.iv_sel_weifa);

            fourthOptionLabel = (TextView) findViewById(R.id.tv_guanggao);
            fourthOptionLayout = (RelativeLayout)findViewById(R.id.rl_guanggao);
            fourthOptionCheck = (ImageView) findViewById(R.id.iv_sel_guanggao);

            otherReasonEdit = (EditText) findViewById(R.id.edt_other_reason);

            optionLayouts.add(firstOptionLayout);
            optionLayouts.add(secondOptionLayout);
            optionLayouts.add(thirdOptionLayout);
            optionLayouts.add(fourthOptionLayout);

            optionLabels.add(firstOptionLabel);
            optionLabels.add(secondOptionLabel);
            optionLabels.add(thirdOptionLabel);
            optionLabels.add(fourthOptionLabel);

            optionChecks.add(firstOptionCheck);
            optionChecks.add(secondOptionCheck);
            optionChecks.add(thirdOptionCheck);
            optionChecks.add(fourthOptionCheck);
            // Each row gets a listener that holds its own index, which is how a click becomes
            // selectedOption.
            for (int i = 0; i < optionLayouts.size(); i++) {
                optionLayouts.get(i).setOnClickListener(new ReportOptionClickListener(this, i));
            }

            cancelButton.setOnClickListener(v -> {
                dismiss();
            });

            submitButton.setOnClickListener(v -> {
                submitReport();
            });
        }

        /**
         * Only stores the values. The type is not checked here, so a value outside 1 to 8 makes
         * submitReport send nothing.
         */
        public void setReportTarget(String targetId, int reportType) {
            this.targetId = targetId;
            this.reportType = reportType;
        }

        private void submitReport() {
            String reason = "";
            String otherReason = otherReasonEdit.getText().toString().trim();
            // At least one of a preset row or non-blank typed text is required.
            if (selectedOption < 0 && TextUtils.isEmpty(otherReason)) {
                ToastUtils.showShortToast(context, "请选择一个或输入举报理由");
                return;
            }

            // The reason is the chosen label, then a full-width comma and the trimmed text if
            // there is any. Label A with text B gives "A，B", and with no row chosen the reason
            // starts with the comma.
            if (selectedOption >= 0) {
                reason = optionLabels.get(selectedOption).getText().toString();
            }
            if (!TextUtils.isEmpty(otherReason)) {
                reason += "，" + otherReason;
            }

            // Only the anonymous types pass true as the boolean argument of the shared article and
            // comment calls.
            if (reportType == TYPE_ARTICLE || reportType == TYPE_ARTICLE_ANONYMOUS) {
                ServerUtil.reportArticle(targetId, reason, reportType == TYPE_ARTICLE_ANONYMOUS, new ReportArticleCallback(this));
            } else if (reportType == TYPE_COMMENT || reportType == TYPE_COMMENT_ANONYMOUS) {
                ServerUtil.reportComment(targetId, reason, reportType == TYPE_COMMENT_ANONYMOUS, new ReportCommentCallback(this));
            } else if (reportType == TYPE_CHAT) {
                // Chat and the three community types each use their own ServerUtil call and their
                // own callback class holding this dialog.
                ServerUtil.reportChat(targetId, reason, new ReportFailCallback(this));
            } else if (reportType == TYPE_CMU_GROUP_CHAT) {
                ServerUtil.reportCmuGroupChat(targetId, reason, new ReportRetryCallback(this));
            } else if (reportType == TYPE_CMU_ARTICLE) {
                ServerUtil.reportCmuArticle(targetId, reason, new ReportNotifyCallback(this));
            } else if (reportType == TYPE_CMU_COMMENT) {
                ServerUtil.reportCmuComment(targetId, reason, new ReportResultCallback(this));
            }
        }

        /**
         * Called by ReportArticleCallback and ReportCommentCallback. A false result keeps the
         * dialog open, but the optional callback is told about both outcomes.
         */
        final void onReportResult(boolean result) {
            if (result) {
                dismiss();
            }

            if (callback != null) {
                callback.onReported(result);
            }
        }
    }
}
