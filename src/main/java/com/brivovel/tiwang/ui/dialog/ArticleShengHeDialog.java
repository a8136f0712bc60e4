/*
 * Builds a bottom-anchored dialog through which an administrator either approves or rejects an
 * article. showDialog inflates the layout into an EditDialog. The dialog's setContentView override
 * looks up the views and wires the buttons and list, and it must run before bindArticle, which
 * writes to those views. In approval mode bindArticle shows a checklist for the article's
 * category; in rejection mode it builds preset UnPassReason entries and hands that same list to
 * the ListAdapter. Submitting either opens a confirmation alert or joins the checked reasons and
 * the free text into one string, which is reported, recorded and sent to the server.
 */
package com.brivovel.tiwang.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.image2.ScreenUtils;
import app.ntp.time.LogUtils;
import app.ntp.time.ToastUtils;
import app.common.base.utils.report.CrashReporter;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.circle.model.ArticleAuthor;
import com.brivovel.tiwang.circle.model.ArticleInfo;
import com.brivovel.tiwang.circle.model.CircleType;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.util2.AdminReportManager;
import com.brivovel.tiwang.server.server.ServerUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state of its own; it only groups the static entry point with the nested dialog, reason
 * and callback types.
 */
public class ArticleShengHeDialog {
    private static final String TAG = "ArticleShengHeDialog";

    /**
     * Returns null without building anything when activity is null. Otherwise it returns the
     * dialog even if show threw, so the caller cannot assume the dialog is on screen. The callback
     * is stored and the article bound before show, so the content is already set when the dialog
     * appears.
     */
    public static Dialog showDialog(Activity activity, ArticleInfo articleInfo, boolean pass, DialogCallBack callBack) {
        if (activity == null) {
            return null;
        } else {
            EditDialog dialog = new EditDialog(activity, R.style.baseMydialog);
            View view = LayoutInflater.from(activity).inflate(
                    R.layout.dialog_admin_article_pass, null);
            // Must come before bindArticle, because the overridden setContentView is what finds
            // the title, tips, list and buttons that bindArticle writes to.
            dialog.setContentView(view);
           dialog.callback=callBack;
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            // Integer math with the multiplication done first, e.g. a 1080 px screen gives
            // 1080*90/100 = 972 px; writing 90/100 first would truncate to 0.
            lp.width = ScreenUtils.getScreenWidth(activity) * 90 / 100; // 宽度
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
            dialogWindow.setAttributes(lp);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.bindArticle(articleInfo, pass);
            // A failure to show is only printed, and the same dialog is still returned.
            try {
                 dialog.show();
            }catch (Exception e) {
                e.printStackTrace();
            }
            return dialog;
        }
    }

    /**
     * One selectable rejection reason; checked starts false and is read by submit to decide which
     * texts go into the result.
     */
    public static class UnPassReason {
        public String text;
        public boolean checked;

        public UnPassReason(String text) {
            this.text = text;
        }
    }

    /**
     * Supplied to showDialog, which stores it in the dialog's callback field.
     */
    public interface DialogCallBack {
        public void onReasonSubmitted(String unpassReason);

    }

    /**
     * The public view fields are filled only by setContentView, so they are null until that has
     * run.
     */
    public static class EditDialog extends Dialog {


        public TextView titleText;
        public TextView tipsText;
        public ListView reasonList;
        public RelativeLayout otherReasonLayout;
        public EditText otherReasonInput;
        public Button submitButton;
        public Button cancelButton;
        /**
         * Set by bindArticle; it chooses which path submit takes.
         */
        public boolean isApproval;
        public Context context;
        RelativeLayout titleLayout;
        DialogCallBack callback;
        public ArticleInfo article;
        public ListAdapter adapter;
        /**
         * Stays null until fillReasons runs in rejection mode; in approval mode it remains null,
         * and submit does not read it on that path.
         */
        List<UnPassReason> reasons;

        public class ListAdapter extends BaseAdapter {
            private Context context;
            private List<UnPassReason> reasons; //数据源

            public ListAdapter(Context context,  List<UnPassReason> reasons) {
                this.reasons = reasons;
                this.context = context;
            }

            /**
             * After bindArticle this receives the dialog's own list instance, so checked flags
             * changed on its items are exactly the ones submit later reads.
             */
            public void setReasons( List<UnPassReason> reasons) {
                this.reasons = reasons;
                LogUtils.debug("update    " + reasons);
                notifyDataSetChanged();
            }

            @Override
            public int getCount() {
                // A null list counts as empty, which is the state right after setContentView
                // because the dialog's reasons are still null then.
                return reasons == null ? 0 : reasons.size();
            }

            @Override
            public Object getItem(int position) {
                return reasons == null ? null : reasons.get(position);
            }

            @Override
            public long getItemId(int position) {
                // Row ids are simply the positions.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder;
                // A row is inflated only when the ListView offers no recycled view; the ViewHolder
                // kept in the tag avoids repeating findViewById on reuse.
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_area, null);
                    holder = new ViewHolder();
                    holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
                    holder.checkIcon = (ImageView) convertView.findViewById(R.id.iv_select);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                // reasons is non-null here, because getCount returns 0 for null and then no rows
                // are requested.
                UnPassReason reason = reasons.get(position);
                holder.nameText.setText(reason.text);
                // Both branches keep the icon visible and only swap between the on and off
                // drawables, so a recycled row never keeps the previous row's image.
                if (reason.checked) {
                    holder.checkIcon.setVisibility(View.VISIBLE);
                    holder.checkIcon.setImageResource(R.drawable.check_on);
                } else {
                    holder.checkIcon.setVisibility(View.VISIBLE);
                    holder.checkIcon.setImageResource(R.drawable.check_off);
                }
                return convertView;
            }

            class ViewHolder {
                TextView nameText;
                ImageView checkIcon;
            }

            public List<UnPassReason> getReasons() {
                return reasons;
            }
        }

        public EditDialog(Context context, int theme) {
            super(context, theme);
            this.context = context;
        }

        /**
         * Each call rebuilds the view references, the button listeners and a new adapter over the
         * current reasons. Item clicks go to an UnPassReasonItemClickListener given this dialog.
         */
        @Override
        public void setContentView(View view) {
            super.setContentView(view);
            titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
            titleText = (TextView) findViewById(R.id.tv_dialog_title);
            tipsText = (TextView) findViewById(R.id.tv_pass_tips);
            reasonList = (ListView) findViewById(R.id.lv_unpass_reason);
            otherReasonLayout = (RelativeLayout) findViewById(R.id.rl_input_other_reason);
            otherReasonInput = (EditText) findViewById(R.id.edt_other_reason);
            submitButton = (Button) findViewById(R.id.btn_submit);
            cancelButton = (Button) findViewById(R.id.btn_cancel);
            cancelButton.setOnClickListener (v -> dismiss());
            submitButton.setOnClickListener (view1 -> submit());
            adapter = new ListAdapter(context, reasons);
            reasonList.setAdapter(adapter);
            reasonList.setOnItemClickListener(new UnPassReasonItemClickListener(this));
        }

        /**
         * Writes a header naming the category, then a five-point numbered checklist for SUI_BI,
         * SHI_CI, XIAO_SHUO and XUAN_SHANG; any other category gets the header alone.
         */
        private void buildPassNotice(CircleType circleType) {


            StringBuilder builder = new StringBuilder();
            builder.append("您即将操作" + circleType.getTypeDescript() + "通过，请确定无以下情况\n");
            switch (circleType) {
                case SUI_BI:
                    builder.append(1 + "：内容不是在描述男女恋爱和处对象？(若是描写友情、亲情、故乡、景物、动物等非男女恋爱相关的允许)\n");
                    builder.append(2 + "：内容不能是口水话、不能是违规内容\n");
                    builder.append(3 + "：内容是写的不错的句子、名句、出自名人等，对写作有帮助。\n");
                    builder.append(4 + "：不支持原耽意义不大的短句，除非真是写的不错的句子。\n");
                    builder.append(5 + "：标题：美句的标题可以不用审核\n");
                    break;
                case SHI_CI:
                    builder.append(1 + "：内容需要诗词内容，可以古体诗词也可以现代诗，也可以是对诗赏析内容，或者对一些诗句赏析内容\n");
                    builder.append(2 + "：不允许草率随便写一两句诗句，除非有对诗句赏析内容\n");
                    builder.append(3 + "：非自创内容需要整篇完整内容和标题，除非是对隔壁句子赏析，但是必须要有认真的赏析内容\n");
                    builder.append(4 + "：内容不是在描述男女恋爱和处对象？(若是描写亲人、故乡、景物、动物等非男女恋爱相关的允许)\n");
                    builder.append(5 + "：标题：是否拥有准确的标题？标题范围不能太广或不笼统，标题不能是无或者无题这种。\n");
                    break;
                case XIAO_SHUO:
                    builder.append(1 + "：内容确定无涉黄、凶杀、暴力、以及其他违规内容？\n");
                    builder.append(2 + "：内容确定是小说内容？写自己的生平事迹也可以。\n");
                    builder.append(3 + "：内容无其他无关内容，和内容无关的图片等\n");
                    builder.append(4 + "：内容不能简短、敷衍、口水话了事，文章中为了凑字数随便打字凑的一律不通过，包括不能随便写几句附带未完待续，待更新等\n");
                    builder.append(5 + "：标题：是否拥有准确的标题？标题范围不能太广或不笼统，标题不能是无或者无题这种。\n");
                    break;
                case XUAN_SHANG:
                    builder.append(1 + "：内容确定不是找人、找学习搭子类型题目？\n");
                    builder.append(2 + "：内容确定没有和学习无关？\n");
                    builder.append(3 + "：内容确定不是非常简单的问题？\n");
                    builder.append(4 + "：是否有故意帮人刷好心值嫌疑？\n");
                    builder.append(5 + "：标题：是否拥有准确的标题？标题范围不能太广或不笼统，标题不能是无或者无题这种。\n");

                    break;
                default:
                    break;
            }
            tipsText.setText(builder.toString());

        }

        /**
         * Requires setContentView to have run and article to be non-null. With pass true it hides
         * the reason list and input and shows the checklist in black. With pass false it shows
         * them, puts a red prompt in the tips text, builds the category's reasons and gives that
         * list to the adapter.
         */
        public void bindArticle(ArticleInfo article, boolean pass) {
            this.isApproval = pass;
            this.article = article;
            CircleType circleType = CircleType.getCircleType(article.getCircleType());
            CircleType.getTypeDescript(article.getCircleType());
            titleText.setText("分类：" + circleType.getTypeDescript());
            if (pass) {
                reasonList.setVisibility(View.GONE);
                otherReasonLayout.setVisibility(View.GONE);
                tipsText.setVisibility(View.VISIBLE);
                tipsText.setTextColor(Color.BLACK);
                buildPassNotice(circleType);
            } else {
                reasonList.setVisibility(View.VISIBLE);
                otherReasonLayout.setVisibility(View.VISIBLE);
                tipsText.setText("请选择(可多选)或输入不通过原因");
                tipsText.setTextColor(Color.RED);
                fillReasons(circleType);
                adapter.setReasons(reasons);
            }
        }

        /**
         * Always replaces reasons with a new list, so entries and checks from an earlier binding
         * are dropped. Categories with no case leave the list empty, and then only the free-text
         * input can supply a reason.
         */
        private void fillReasons(CircleType circleType) {
            reasons = new ArrayList <UnPassReason>();

            switch (circleType) {

                case SUI_BI:
                    reasons.add(new UnPassReason("不支持男女恋爱或处对象相关言论"));
                    reasons.add(new UnPassReason("内容不是美句、或对写作无帮助"));
                    reasons.add(new UnPassReason("内容较常见"));
                    reasons.add(new UnPassReason("内容已有多人发表过"));
                    reasons.add(new UnPassReason("不接受原耽言论"));
                    reasons.add(new UnPassReason("内容违法违规"));

                    break;
                case SHI_CI:
                    reasons.add(new UnPassReason("内容非诗词内容或非诗词赏析内容"));
                    reasons.add(new UnPassReason("非原创请补齐诗词所有内容，并正确命名标题"));
                    reasons.add(new UnPassReason("非原创的部分诗句赏析需要有赏析内容"));
                    reasons.add(new UnPassReason("描述男女恋爱和处对象"));
                    reasons.add(new UnPassReason("标题不合格：无标题、标题范围太广阔、标题笼统不明确、标题和内容不符等"));
                    break;
                // These four categories share one list whose first entry embeds the category's own
                // description.
                case CHU_ZHONG:
                case GAO_ZHONG:
                case DA_XUE:
                case XIAO_XUE:
                    reasons.add(new UnPassReason(circleType.getTypeDescript() + "只发学习资料，问问题请去悬赏发"));
                    reasons.add(new UnPassReason("内容不是学习资料"));
                    reasons.add(new UnPassReason("标题不合格：无标题、标题范围太广阔、标题笼统不明确、标题和内容不符等"));
                    reasons.add(new UnPassReason("内容不方便阅读、字迹不工整或者图片不清晰"));
                    reasons.add(new UnPassReason("图片需要统一横竖屏、清晰无遮挡、工整(无歪着斜着)"));
                    break;
                case XIAO_SHUO:
                    reasons.add(new UnPassReason("内容敷衍、简短或凑字数"));
                    reasons.add(new UnPassReason("内容有涉黄或凶杀、暴力违规内容"));
                    reasons.add(new UnPassReason("内容有违规内容"));
                    reasons.add(new UnPassReason("内容不是小说"));
                    reasons.add(new UnPassReason("有和内容无关的图片内容"));
                    reasons.add(new UnPassReason("内容已有多人发表过"));
                    reasons.add(new UnPassReason("标题不合格：无标题、标题范围太广阔、标题笼统不明确、标题和内容不符等"));
                    break;
                case XUAN_SHANG:
                    reasons.add(new UnPassReason("不支持找人、找学习搭子类型问题"));
                    reasons.add(new UnPassReason("问题和学习无关"));
                    reasons.add(new UnPassReason("问题过于简单"));
                    reasons.add(new UnPassReason("问题范围过广，请明确问题"));
                    reasons.add(new UnPassReason("问题过多，不支持多题共问"));
                    reasons.add(new UnPassReason("标题不合格：无标题、标题范围太广阔、标题笼统不明确、标题和内容不符等"));
                    break;
                case ZUO_WEN:
                    reasons.add(new UnPassReason("内容不是作文"));
                    reasons.add(new UnPassReason("内容不是优秀作文"));
                    reasons.add(new UnPassReason("提问请发悬赏"));
                    reasons.add(new UnPassReason("标题不合格：无标题、标题范围太广阔、标题笼统不明确、标题和内容不符等"));
                    break;
                default:
                    break;
            }
        }

        /**
         * In rejection mode this builds one string: the operator's id code in brackets, then each
         * checked reason text, then the trimmed free text, each preceded by a full-width
         * semicolon. For example, id code A1, checked reasons x and y, and input " z " give
         * [A1]；x；y；z.
         */
        private void submit() {
            if (isApproval) {
                confirmPass();
            } else {
                String reason = "[" + UserInfoHelper.getIdCode2() + "]";
                boolean hadReason = false;
                for (UnPassReason unPassReason : reasons) {
                    if (unPassReason.checked) {
                        reason += "；" + unPassReason.text;
                        hadReason = true;
                    }
                }
                // The emptiness test uses the untrimmed text, so input of only spaces still sets
                // hadReason, while the appended part is the trimmed, empty string.
                if (!TextUtils.isEmpty(otherReasonInput.getText().toString())) {
                    reason += "；" + otherReasonInput.getText().toString().trim();
                    hadReason = true;
                }
                // With nothing checked and no input, only a toast is shown; nothing is sent and
                // the dialog stays open.
                if (!hadReason) {
                    ToastUtils.showShortToast(context, "请选择或者输入原因");
                } else {
                    submitReject(reason);
                }
            }
        }

        /**
         * Approval is not sent here; this only opens a confirmation alert whose content carries an
         * ArticleReviewListener built with this dialog.
         */
        private void confirmPass() {
            DialogHelper.DialogContent content = new DialogHelper.DialogContent ("您确定审核通过吗？",true,true,new ArticleReviewListener(this));
            DialogHelper.showAlert(context,content);

        }

        /**
         * Uses the joined reason string three times, in this order. First it goes into a crash
         * report with operator, author, content and article details. Next comes an admin action
         * record with the author's name, id code, user id and title, passed with the value 2. Last
         * is the server call with the article oid, false and an ArticleEditCallback holding this
         * dialog and the reason.
         */
        public void submitReject(String selected) {
            // When the article title is empty the title segment is left out entirely, so the
            // reason follows the article info directly.
            String titleStr = TextUtils.isEmpty(article.getArticleTitle()) ? "" : ("标题：" + article.getArticleTitle() + "—");
            ArticleAuthor authorInfo = article.getAuthorInfo();
            String content = "学习圈审核不通过，操作者：" + UserInfoHelper.getUserName() + "[" + UserInfoHelper.getIdCode2() + "]——[" + AdminReportManager.buildAdminWorkSummary() + "]\n被操作者：" + authorInfo.getName() + "[" + authorInfo.getUserId() + "]\n文章内容：" + article.getArticleContent() + "\n文章信息：" + article.toString() + "\n" + titleStr + "原因：" + selected;
            CrashReporter.report("学习圈审核不通过——" + UserInfoHelper.getUserName() +"—"+ authorInfo.getName(), content);
            AdminReportManager.recordAdminAction("文章不通过：" + authorInfo.getName() + "(" + authorInfo.getIdCode() + ") (" + authorInfo.getUserId() + ")——标题：" + article.getArticleTitle(), 2);
            ServerUtil.adminStudyArticle(article.getOid(), false, selected,  new ArticleEditCallback(this,selected));
        }
    }
}
