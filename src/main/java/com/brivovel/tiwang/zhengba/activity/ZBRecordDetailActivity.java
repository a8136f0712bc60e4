/*
 * Shows stored question records one per page in a ViewPager, chosen by the intent's record type:
 * answered, wrong or collected. onCreate reads the extras, attaches an adapter that has no data
 * yet, then loads the list from ZBQaRecordDao, gives it to the adapter and jumps to the page whose
 * record id matches the selected id. The previous and next buttons post MSG_SET_PAGE with a target
 * index to pageHandler. The collect and correction buttons act on the record under the current
 * page. The activity and the adapter share the same `records` list, and each page renders HTML
 * text and colours options by comparing the user's answer with the right answer.
 */
package com.brivovel.tiwang.zhengba.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.binding.BindView;
import app.binding.OnClick;
import app.prefs.DoNumUtil;
import app.ntp.time.CollectionUtil;
import app.ntp.time.LogUtils;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.parent.MyParentActivity;
import com.brivovel.tiwang.ad.AdManager;
import com.brivovel.tiwang.prefs.store.DailyFlagCache;
import com.brivovel.tiwang.prefs.store.LimitConfig;
import com.brivovel.tiwang.qarecord.dao.ZBQaRecordDao;
import com.brivovel.tiwang.ui.dialog.CorrectionDialog;
import com.brivovel.tiwang.ui.dialog.DialogHelper;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.zhengba.model.ZBQaRecord;
import com.brivovel.tiwang.zhengba.view.html.HtmlImageTagHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 答题历史详情
 */
public class ZBRecordDetailActivity extends MyParentActivity {

    /**
     * Intent extra picking the list to load: 0 answered, 1 wrong, 2 collected. Any other value
     * loads nothing, so `records` stays null.
     */
    public static final String EXTRA_RECORD_TYPE = "key_record_type";
    /**
     * Intent extra holding the id of the record to open first. It is compared against
     * ZBQaRecord.getId(), and when no record matches, the first page is shown.
     */
    public static final String EXTRA_SELECTED_ID = "key_selectd_id";

    /**
     * Message code posted to pageHandler, with the target page index carried in arg1.
     */
    private static final int MSG_SET_PAGE = 101;

    @BindView(R.id.btn_next)
    Button nextButton;
    @BindView(R.id.tv_pre)
    TextView prevText;
    @BindView(R.id.tv_next)
    TextView nextText;
    @BindView(R.id.tv_index)
    TextView indexText;

    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.btn_collect)
    ImageView collectButton;
    @BindView(R.id.btn_share)
    ImageView shareButton;
    @BindView(R.id.btn_jiucuo)
    ImageView jiucuoButton;
    @BindView(R.id.rl_ad)
    protected RelativeLayout adContainer;
    @BindView(R.id.btn_pre)
    Button prevButton;

    private int recordType = 0;
    private int selectedId;
    private ItemAdapter adapter;

    /**
     * Null until loadRecords runs, after which the adapter holds this same list reference, so
     * in-place changes to a record (such as isCollected) show up on both sides.
     */
    List<ZBQaRecord> records;

    @Override
    protected int getLayoutId() {
        return R.layout.act_qa_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recordType = getIntent().getIntExtra(EXTRA_RECORD_TYPE, 0);
        selectedId = getIntent().getIntExtra(EXTRA_SELECTED_ID, 0);
        LogUtils.debug(tag + " recordType=" + recordType + " curSelectId=" + selectedId);
        setupViewPager();
        loadRecords();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Asks AdManager to clean up its native express ad view for this activity whenever the
        // screen leaves the foreground.
        AdManager.getInstance().cleanNativeExpressView(activity);
    }

    /**
     * Flips the collected state of one record in both the DAO and the in-memory object, so the
     * current page and button reflect it without a reload. The limit is LimitConfig.largeLimit
     * when UserInfoHelper.isWriteBlocked() is true and smallLimit otherwise. Because the check is
     * >=, a count equal to the limit is refused: with a limit of 50 and 50 saved, nothing is
     * stored and only a toast appears.
     */
    private void toggleCollect(ZBQaRecord record) {
        ZBQaRecordDao recordDao = ZBQaRecordDao.getInstance(activity);
        if (record.isCollected) {
            recordDao.deleteCollected(record.getQuestionId());
            toast("已取消收藏该题");
            record.isCollected = false;
        } else {
            int limit = UserInfoHelper.isWriteBlocked() ? LimitConfig.largeLimit : LimitConfig.smallLimit;
            if (recordDao.getCollectCount() >= limit) {
                if (UserInfoHelper.isWriteBlocked()) {
                    toast("VIP用户每科最多收藏" + LimitConfig.largeLimit + "个题目");
                } else {
                    toast("最多收藏" + LimitConfig.smallLimit + "个题目");
                }
            } else {
                toast("已成功收藏该题");
                record.isCollected = true;
                recordDao.saveCollectedRecord(record);
            }
        }
        // Runs on every path, including a refused save, where the flag is unchanged and the icon
        // stays as it was.
        collectButton.setBackgroundResource(!record.isCollected ? R.drawable.selbtn_qadetial_uncollect : R.drawable.selbtn_qadetial_collected);
    }

    @OnClick({R.id.btn_next, R.id.btn_pre, R.id.btn_jiucuo, R.id.btn_collect})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                gotoNext();
                break;
            case R.id.btn_pre:
                gotoPrevious();
                break;
            case R.id.btn_jiucuo:
                // Daily limit of 5 stored under the key "crazyqa_jiucuo_day". It is checked before
                // the per-question flag, so once the limit is hit no dialog opens for any
                // question.
                if (DoNumUtil.isReachedLimit("crazyqa_jiucuo_day", 5)) {
                    DialogHelper.showAlertMessage(activity, "今日已经提交5道题，真有这么多错题吗？请在关于我们页面加反馈QQ群反馈吧。");
                } else {
                    ZBQaRecord record = records.get(getCurrentIndex());
                    // Flag keyed by course and question id, so a question already corrected today
                    // is rejected even if the daily count is below the limit.
                    if (DailyFlagCache.getZbFlag(record.getCourseEn(), record.getQuestionId())) {
                        showToast("该题您已经提交过纠错了");
                    } else {
                        CorrectionDialog.showCorrectionDialog(activity, false, record.getQuestionId(),
                                record.getCourseEn(), null);
                    }
                }
                break;
            case R.id.btn_collect:
                toggleCollect(records.get(getCurrentIndex()));
                break;
            default:
                break;
        }
    }

    /**
     * Clamps at the last page: with 5 records and the current index 4, nextPage becomes 5 and is
     * clamped back to 4. The page change is sent as a message to pageHandler instead of calling
     * the ViewPager directly.
     */
    private void gotoNext() {
        int nextPage = getCurrentIndex() + 1;
        if (nextPage >= records.size()) {
            nextPage = records.size() - 1;
        }
        Message msg = pageHandler.obtainMessage(MSG_SET_PAGE);
        msg.arg1 = nextPage;
        pageHandler.sendMessageDelayed(msg, 0);
    }

    /**
     * Clamps at the first page: from index 0 the target is -1, which becomes 0. The <= test also
     * maps 0 to 0, so the result is the same.
     */
    private void gotoPrevious() {
        int targetIndex = getCurrentIndex() - 1;
        if (targetIndex <= 0) {
            targetIndex = 0;
        }
        Message msg = pageHandler.obtainMessage(MSG_SET_PAGE);
        msg.arg1 = targetIndex;
        pageHandler.sendMessageDelayed(msg, 0);
    }

    /**
     * Guards against the pager's item being past the end of the list. Callers must run after
     * loadRecords has set a non-empty list, because a null list throws and an empty one yields -1.
     */
    public int getCurrentIndex() {
        int index = viewPager.getCurrentItem();
        if (index >= records.size()) {
            index = records.size() - 1;
        }
        return index;
    }

    // 加载当前分类下的刷题记录
    private void loadRecords() {
        // Selects the DAO query by type. Any other type leaves `records` null, and the empty check
        // below then ends the screen.
        if (recordType == 0) {
            records = ZBQaRecordDao.getInstance(activity).getAnsweredRecords();
        } else if (recordType == 1) {
            records = ZBQaRecordDao.getInstance(activity).getWrongRecords();
        } else if (recordType == 2) {
            records = ZBQaRecordDao.getInstance(activity).getCollectedRecords();
        }
        // Finishes before the adapter or any index lookup touches the list, so the remaining steps
        // may assume at least one record.
        if (CollectionUtil.isEmpty(records)) {
            showToast("暂无记录");
            finish();
            return;
        }
        adapter.setRecords(records);
        // These four visibilities are computed from the pager position before the jump to defIndex
        // further down, so they reflect the position at that moment, not the selected record.
        nextButton.setVisibility(getCurrentIndex() == records.size() - 1 ? View.INVISIBLE : View.VISIBLE);
        nextText.setVisibility(getCurrentIndex() == records.size() - 1 ? View.INVISIBLE : View.VISIBLE);
        prevButton.setVisibility(getCurrentIndex() == 0 ? View.INVISIBLE : View.VISIBLE);
        prevText.setVisibility(getCurrentIndex() == 0 ? View.INVISIBLE : View.VISIBLE);
        updateIndexText();
        jiucuoButton.setVisibility(View.VISIBLE);
        collectButton.setVisibility(View.VISIBLE);
        // Linear search for the selected id. With the default id 0 and no record having that id,
        // defIndex stays 0 and the first record opens.
        int defIndex = 0;
        for (int i = 0; i < records.size(); i++) {
            if (records.get(i).getId() == selectedId) {
                defIndex = i;
                break;
            }
        }
        LogUtils.debug(tag + " defIndex=" + defIndex);
        viewPager.setCurrentItem(defIndex);
        // Sets the collect icon only for the record opened first. Other pages get their icon from
        // toggleCollect.
        collectButton.setBackgroundResource(!records.get(defIndex).isCollected ? R.drawable.selbtn_qadetial_uncollect : R.drawable.selbtn_qadetial_collected);
    }

    private void setupViewPager() {
        // Lifts every StrictMode check for the calling thread, which is the main thread here
        // because this runs from onCreate.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // `records` is still null at this point, so the adapter reports 0 pages until loadRecords
        // calls setRecords.
        adapter = new ItemAdapter(records);
        viewPager.setAdapter(adapter);
        // The listener gets a reference to this activity so it can react to page swipes.
        viewPager.setOnPageChangeListener(new ZBRecordDetailPageListener(this));

    }


    /**
     * Receives the MSG_SET_PAGE messages posted by gotoNext and gotoPrevious.
     */
    Handler pageHandler = new ZBRecordDetailHandler(this);


    /**
     * Shared image loader passed to every Html.fromHtml call in bindView.
     */
    Html.ImageGetter imageGetter = new RecordImageGetter(this);


    /**
     * Builds one page per record. Each page's ViewHolder is kept in the view's tag so a reused
     * view skips the findViewById lookups.
     */
    class ItemAdapter extends PagerAdapter {
        private List<ZBQaRecord> records = new ArrayList<>();
        private Map<ZBQaRecord, View> viewCache = new HashMap<>();

        public ItemAdapter(List<ZBQaRecord> records) {
            this.records = records;
        }

        /**
         * Replaces the list and notifies the pager. Because getItemPosition returns POSITION_NONE,
         * every existing page is destroyed and rebuilt against the new list.
         */
        public void setRecords(List<ZBQaRecord> records) {
            this.records = records;
            notifyDataSetChanged();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            LogUtils.debug(tag + "   destroyItem position=" + position);
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // A null list yields 0 pages, which is the state between setupViewPager and
            // loadRecords.
            return records == null ? 0 : records.size();
        }

        @Override
        public int getItemPosition(Object object) {
            LogUtils.debug(tag + "   getItemPosition object=" + object);
            // Marking every page as gone forces the pager to rebuild all pages after
            // notifyDataSetChanged, not just the changed ones.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view;
            ItemAdapter.ViewHolder holder;
            ZBQaRecord record = records.get(position);
            view = viewCache.get(record);
            if (view == null) {
                // Inflated with no parent and not attached, because container.addView below does
                // the attaching.
                view = LayoutInflater.from(activity).inflate(R.layout.item_qarecord_detail, null, false);
                holder = new ItemAdapter.ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ItemAdapter.ViewHolder) view.getTag();
            }
            bindView(holder, position);
            container.addView(view);
            return view;
        }

        public void bindView(ViewHolder holder, int position) {
            ZBQaRecord record = records.get(position);


            String question = record.getQuestion();
            // Only this exact markup, including the two spaces inside the brackets, is replaced
            // with a plain "[ ]". Any other spacing is left as HTML.
            if (question.contains("<div align=\"right\">  [ ] </div>")) {
                question = question.replace("<div align=\"right\">  [ ] </div>", "[ ]");
            }
            // A new HtmlImageTagHandler is created for each field, always with the argument -1.
            holder.questionText.setText(Html.fromHtml(question, imageGetter, new HtmlImageTagHandler(activity, -1)));
            holder.answerAText.setText(Html.fromHtml(record.getAnswerA(), imageGetter, new HtmlImageTagHandler(activity, -1)));
            // The separate letter label is hidden when the option text already starts with its own
            // letter, so the letter isn't shown twice. Options A and B are always shown, which
            // assumes their text is non-null.
            holder.indexAText.setVisibility(record.getAnswerA().startsWith("A") ? View.GONE : View.VISIBLE);
            holder.answerBText.setText(Html.fromHtml(record.getAnswerB(), imageGetter, new HtmlImageTagHandler(activity, -1)));
            holder.indexBText.setVisibility(record.getAnswerB().startsWith("B") ? View.GONE : View.VISIBLE);
            // Options C and D are optional, and their whole row is hidden when the text is empty.
            if (!TextUtils.isEmpty(record.getAnswerC())) {
                holder.answerCRow.setVisibility(View.VISIBLE);
                holder.answerCText.setText(Html.fromHtml(record.getAnswerC(), imageGetter, new HtmlImageTagHandler(activity, -1)));
                holder.indexCText.setVisibility(record.getAnswerC().startsWith("C") ? View.GONE : View.VISIBLE);
            } else {
                holder.answerCRow.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(record.getAnswerD())) {
                holder.answerDRow.setVisibility(View.VISIBLE);
                holder.answerDText.setText(Html.fromHtml(record.getAnswerD(), imageGetter, new HtmlImageTagHandler(activity, -1)));
                holder.indexDText.setVisibility(record.getAnswerD().startsWith("D") ? View.GONE : View.VISIBLE);
            } else {
                holder.answerDRow.setVisibility(View.GONE);
            }

            int wrongColor = appContext.getResources().getColor(R.color.txt_qadetail_answrong);
            int rightColor = appContext.getResources().getColor(R.color.txt_qadetail_ansright);

            // An empty user answer or an empty right answer is reported as unanswered in the wrong
            // colour. The later equality is an exact string compare, so "BA" against "AB" counts
            // as wrong.
            if (TextUtils.isEmpty(record.myAnswer) || TextUtils.isEmpty(record.getRightAnswer())) {
                holder.answerStateText.setText("未作答：" + "正确答案" + record.getRightAnswer());
                holder.answerStateText.setTextColor(wrongColor);
            } else {
                if (record.myAnswer.equals(record.getRightAnswer())) {
                    holder.answerStateText.setText("回答正确：" + "正确答案" + record.getRightAnswer());
                    holder.answerStateText.setTextColor(rightColor);
                } else {
                    holder.answerStateText.setText("回答错误：" + "正确答案" + record.getRightAnswer());
                    holder.answerStateText.setTextColor(wrongColor);
                }
            }

            holder.questionText.setMovementMethod(LinkMovementMethod.getInstance());
            holder.answerAText.setMovementMethod(LinkMovementMethod.getInstance());
            holder.answerBText.setMovementMethod(LinkMovementMethod.getInstance());
            holder.answerCText.setMovementMethod(LinkMovementMethod.getInstance());
            holder.answerDText.setMovementMethod(LinkMovementMethod.getInstance());
            holder.explainText.setMovementMethod(LinkMovementMethod.getInstance());

            // The explanation text is only set when it is non-empty.
            if (!TextUtils.isEmpty(record.getExplain())) {
                holder.explainText.setText(Html.fromHtml(record.getExplain(), imageGetter, new HtmlImageTagHandler(activity, -1)));
            }

            // 标记答案用颜色
            applyOptionState(holder, getOptionState(record, OPTION_A), OPTION_A);
            applyOptionState(holder, getOptionState(record, OPTION_B), OPTION_B);
            applyOptionState(holder, getOptionState(record, OPTION_C), OPTION_C);
            applyOptionState(holder, getOptionState(record, OPTION_D), OPTION_D);
        }

        /**
         * Returns the colour state for one option letter. Example: with right "B" and user "C", A
         * is normal, B is right, C is wrong and D is normal. With no user answer, every option is
         * normal. With a multi-letter right answer such as "AB", no single letter equals it, so
         * only a single-letter user answer can mark an option, and only as wrong.
         */
        private int getOptionState(ZBQaRecord record, String option) {
            String rightAnswer = record.getRightAnswer();
            String myAnswer = record.myAnswer;
            if (TextUtils.isEmpty(myAnswer)) {
                return STATE_NORMAL;
            }
            if (!rightAnswer.equals(option) && !myAnswer.equals(option)) {
                return STATE_NORMAL;
            }
            if (rightAnswer.equals(option)) {
                return STATE_RIGHT;
            }
            return STATE_WRONG;
        }

        /**
         * State codes exchanged between getOptionState and setOptionColor.
         */
        private static final int STATE_NORMAL = 0;
        private static final int STATE_RIGHT = 1;
        private static final int STATE_WRONG = 2;
        private static final String OPTION_A = "A";
        private static final String OPTION_B = "B";
        private static final String OPTION_C = "C";
        private static final String OPTION_D = "D";
        private static final String OPTION_E = "E";

        /**
         * Routes a state to the label and text pair for the given letter. A letter other than A to
         * E changes nothing.
         */
        private void applyOptionState(ViewHolder holder, int state, String optName) {
            if (optName.equals(OPTION_A)) {
                setOptionColor(state, holder.indexAText, holder.answerAText);
            } else if (optName.equals(OPTION_B)) {
                setOptionColor(state, holder.indexBText, holder.answerBText);
            } else if (optName.equals(OPTION_C)) {
                setOptionColor(state, holder.indexCText, holder.answerCText);
            } else if (optName.equals(OPTION_D)) {
                setOptionColor(state, holder.indexDText, holder.answerDText);
            } else if (optName.equals(OPTION_E)) {
                setOptionColor(state, holder.indexEText, holder.answerEText);
            }
        }

        /**
         * Gives the letter label and the option text the same colour, re-reading the colour
         * resource on every call.
         */
        private void setOptionColor(int state, TextView indexTv, TextView answerTv) {
            if (state == STATE_WRONG) {
                int wrongColor = appContext.getResources().getColor(R.color.txt_qadetail_answrong);
                indexTv.setTextColor(wrongColor);
                answerTv.setTextColor(wrongColor);
            } else if (state == STATE_RIGHT) {
                int rightColor = appContext.getResources().getColor(R.color.txt_qadetail_ansright);
                indexTv.setTextColor(rightColor);
                answerTv.setTextColor(rightColor);
            } else {
                int ansColor = appContext.getResources().getColor(R.color.txt_qadetail_ansnormal);
                indexTv.setTextColor(ansColor);
                answerTv.setTextColor(ansColor);
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is its view itself, as returned by instantiateItem.
            return view == object;
        }

        /**
         * Holds the views of one page layout, looked up once when the view is inflated.
         */
        public class ViewHolder {
            TextView questionText;
            TextView answerStateText;
            ImageView indexAImage;
            TextView indexAText;
            TextView answerAText;
            RelativeLayout answerARow;
            ImageView indexBImage;
            TextView indexBText;
            TextView answerBText;
            RelativeLayout answerBRow;
            ImageView indexCImage;
            TextView indexCText;
            TextView answerCText;
            RelativeLayout answerCRow;
            ImageView indexDImage;
            TextView indexDText;
            TextView answerDText;
            RelativeLayout answerDRow;
            TextView indexEText;
            TextView answerEText;
            RelativeLayout answerERow;
            TextView timeText;
            TextView explainText;


            public ViewHolder(View convertView) {
                questionText = convertView.findViewById(R.id.tv_question);
                answerStateText = convertView.findViewById(R.id.tv_answer_state);
                indexAImage = convertView.findViewById(R.id.iv_index_a);
                indexAText = convertView.findViewById(R.id.tv_index_a);
                answerAText = convertView.findViewById(R.id.tv_answer_a);
                answerARow = convertView.findViewById(R.id.rl_answer_a);
                indexBImage = convertView.findViewById(R.id.iv_index_b);
                indexBText = convertView.findViewById(R.id.tv_index_b);
                answerBText = convertView.findViewById(R.id.tv_answer_b);
                answerBRow = convertView.findViewById(R.id.rl_answer_b);
                indexCImage = convertView.findViewById(R.id.iv_index_c);
                indexCText = convertView.findViewById(R.id.tv_index_c);
                answerCText = convertView.findViewById(R.id.tv_answer_c);
                answerCRow = convertView.findViewById(R.id.rl_answer_c);
                indexDImage = convertView.findViewById(R.id.iv_index_d);
                indexDText = convertView.findViewById(R.id.tv_index_d);
                answerDText = convertView.findViewById(R.id.tv_answer_d);
                answerDRow = convertView.findViewById(R.id.rl_answer_d);
                indexEText = convertView.findViewById(R.id.tv_index_e);
                answerEText = convertView.findViewById(R.id.tv_answer_e);
                answerERow = convertView.findViewById(R.id.rl_answer_e);
                timeText = convertView.findViewById(R.id.tv_time);
                explainText = convertView.findViewById(R.id.tv_explain);
            }
        }
    }

    /**
     * Shows a 1-based position: index 2 of 10 records reads "(3/10)".
     */
    final void updateIndexText() {
        indexText.setText("(" + (getCurrentIndex() + 1) + "/" + records.size() + ")");
    }
}
