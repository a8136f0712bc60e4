/*
 * Shows a list of saved question entries of one of three kinds (answer records, wrong answers or
 * favourites), chosen by an intent extra and filtered by a question type and a course picked in
 * two spinners. onCreate calls initViews, which fills both spinners, preselects the entries
 * matching stored preferences and records them in currentQaType and currentCourse. onResume then
 * calls loadCollectList, which asks CrazyCollectDao for the matching kind of list and hands it to
 * ItemAdapter. That order matters: loading reads both selections and itemAdapter, so initViews
 * must have run first. Tapping a row opens the detail screen with the row position and the active
 * filters, while deletes, long presses and spinner changes go to separate listener classes that
 * receive this activity.
 */
package com.brivovel.tiwang.crazyqa.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.binding.BindView;
import app.binding.ViewBinder;
import app.ntp.time.CollectionUtil;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.parent.AppBaseActivity;
import com.brivovel.tiwang.crazyqa.dao.CrazyCollectDao;
import com.brivovel.tiwang.crazyqa.logic.CourseUtil;
import com.brivovel.tiwang.crazyqa.logic.CrazyQaPrefs;
import com.brivovel.tiwang.crazyqa.model.QaCollect;
import com.brivovel.tiwang.crazyqa.model.QuestionType;
import com.brivovel.tiwang.crazyqa.model.course.CQCourseInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class CrazyCollectListActivity extends AppBaseActivity {

    /**
     * 1: 记录  2: 错题  3:收藏
     */
    public static final int TYPE_RECORD = 1;
    public static final int TYPE_WRONG = 2;
    public static final int TYPE_COLLECT = 3;

    /**
     * Intent extra holding one of the TYPE_ constants; when it is absent, onCreate falls back to
     * TYPE_RECORD.
     */
    public static final String KEY_COLLECT_TYPE = "key_collect_type";
    @BindView(R.id.rl_spinner_qatype)
    RelativeLayout qaTypeSpinnerLayout;
    @BindView(R.id.rl_spinner_course)
    RelativeLayout courseSpinnerLayout;
    @BindView(R.id.spinner_qatype)
    Spinner qaTypeSpinner;
    @BindView(R.id.spinner_course)
    Spinner courseSpinner;
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.tv_error)
    TextView errorText;
    @BindView(R.id.tv_title)
    TextView titleText;
    SpinnerListAdapter qaTypeAdapter;
    SpinnerListAdapter courseAdapter;
    CrazyCollectListActivity.ItemAdapter itemAdapter;
    List<QuestionType> qaTypeList;
    /**
     * Current filters, read both by loadCollectList and by the row click handler, so they must be
     * updated whenever a spinner selection changes.
     */
    QuestionType currentQaType;
    List<CQCourseInfo> courseList;
    CQCourseInfo currentCourse;
    /**
     * Stays null until the first load; both adapters treat a null list as empty.
     */
    List<QaCollect> collectList;
    int collectType = TYPE_RECORD;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_crazy_collect_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A value other than 1, 2 or 3 sets no title in initViews, yet loadCollectList still
        // treats it as wrong records through its final else branch.
        collectType = intent.getIntExtra(KEY_COLLECT_TYPE, TYPE_RECORD);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so changes made on the detail screen show up when the user
        // returns.
        reloadData();
    }

    private void reloadData() {
        loadCollectList();
    }

    private void initViews() {
        if (collectType == TYPE_RECORD) {
            titleText.setText("答题记录");
        } else if (collectType == TYPE_WRONG) {
            titleText.setText("错题记录");
        } else if (collectType == TYPE_COLLECT) {
            titleText.setText("收藏题目");
        }
        // Wrong-answer mode offers only two question types; the other modes get the full list.
        if (collectType == TYPE_WRONG) {
            qaTypeList = new ArrayList<>();
            qaTypeList.add(QuestionType.DAN_XUAN);
            qaTypeList.add(QuestionType.PAN_DUAN);
        } else {
            qaTypeList = QuestionType.getTypeList();
        }
        // Index stays 0 when no type name matches the stored value, for example when the
        // preference is unset. If several match, the last one wins.
        String lastQaType = CrazyQaPrefs.getStringPref("key_last_qatype", "");
        List<String> qatypeStrList = new ArrayList<String>();
        int i, index = 0;
        for (i = 0; i < qaTypeList.size(); i++) {
            qatypeStrList.add(qaTypeList.get(i).getDescription());
            if (qaTypeList.get(i).getTypeName().equals(lastQaType)) {
                index = i;
            }
        }
        qaTypeAdapter = new SpinnerListAdapter(appContext, qatypeStrList);
        qaTypeSpinner.setAdapter(qaTypeAdapter);
        qaTypeSpinner.setSelection(index);
        // Throws if the type list is empty, because index 0 is then out of range.
        currentQaType = qaTypeList.get(index);

        // Courses come from the stored stage and grade; an empty result makes
        // courseList.get(index) below throw.
        courseList = CourseUtil.getCourseList(CrazyQaPrefs.getStage(),
                CrazyQaPrefs.getGradeNum());
        String lastCourse = CrazyQaPrefs.getStringPref("key_cursel_courseen", "");
        List<String> courseStrList = new ArrayList<String>();
        index = 0;
        for (i = 0; i < courseList.size(); i++) {
            courseStrList.add(courseList.get(i).getCourseCn());
            if (courseList.get(i).getCourse().equals(lastCourse)) {
                index = i;
            }
        }
        courseAdapter = new SpinnerListAdapter(appContext, courseStrList);
        courseSpinner.setAdapter(courseAdapter);
        courseSpinner.setSelection(index);
        currentCourse = courseList.get(index);

        // collectList is still null here, so the list shows no rows until onResume loads data.
        itemAdapter = new CrazyCollectListActivity.ItemAdapter(collectList);
        listView.setAdapter(itemAdapter);
        // 点击事件
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(activity, CrazyQuestionDetailActivity.class);
            // The position refers to the currently filtered list, so the course, question type and
            // list kind are passed along to identify that list.
            intent.putExtra("key_first_index", position);
            intent.putExtra("key_course_info", currentCourse);
            intent.putExtra("key_qatype_name", currentQaType.getTypeName());
            intent.putExtra(KEY_COLLECT_TYPE, collectType);
            startActivity(intent);
        });

        // 长按事件
        listView.setOnLongClickListener(new CollectLongClickListener(this));
        qaTypeSpinner.setOnItemSelectedListener(new FirstFilterSelectListener(this));
        courseSpinner.setOnItemSelectedListener(new SecondFilterSelectListener(this));
    }

    /**
     * Picks the DAO query by collectType, with anything other than RECORD or COLLECT treated as
     * wrong records. A null or empty result shows the matching empty message, and a non-empty one
     * clears it.
     */
    final void loadCollectList() {
        CrazyCollectDao dao = CrazyCollectDao.getInstance(activity);
        if (collectType == TYPE_RECORD) {
            collectList = dao.listRecords(currentQaType.getTypeName(), currentCourse.getCourse());
            errorText.setText(CollectionUtil.isEmpty(collectList) ? "您还没有答题记录哦" : "");
        } else if (collectType == TYPE_COLLECT) {
            collectList = dao.listCollects(currentQaType.getTypeName(), currentCourse.getCourse());
            errorText.setText(CollectionUtil.isEmpty(collectList) ? "您还没有收藏有题目" : "");
        } else {
            collectList = dao.listWrongRecords(currentQaType.getTypeName(), currentCourse.getCourse());
            errorText.setText(CollectionUtil.isEmpty(collectList) ? "您还没有答错的题目哟" : "");
        }
        // Swaps the adapter's list reference and triggers a redraw; the spinners are left
        // untouched.
        itemAdapter.setItems(collectList);
    }

    class ItemAdapter extends BaseAdapter {
        final CrazyCollectListActivity activity = CrazyCollectListActivity.this;
        private List<QaCollect> items = new ArrayList<QaCollect>();

        /**
         * The list may be null; getCount then reports zero rows.
         */
        public ItemAdapter(List<QaCollect> items) {
            this.items = items;
        }

        public void setItems(List<QaCollect> list) {
            items = list;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int i) {
            // A null list yields null, but an index outside a non-null list throws.
            return items == null ? null : items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            CrazyCollectListActivity.ItemAdapter.ViewHolder holder;
            // Inflates a row only when no recycled view is given, and stores the holder as the
            // view's tag so later calls reuse the bound fields.
            if (convertView == null) {
                convertView = LayoutInflater.from(appContext)
                        .inflate(R.layout.item_crazy_qacollect, parent, false);
                holder = new CrazyCollectListActivity.ItemAdapter.ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (CrazyCollectListActivity.ItemAdapter.ViewHolder) convertView.getTag();
            }

            // load item data
            QaCollect collect = items.get(i);
            // Concatenation runs left to right, so the addition happens first: for i = 0 the label
            // is "1", not "01".
            holder.indexText.setText(i + 1 + "");
            String gradeName = CrazyQaPrefs.getGradeName(collect.getGrade());
            // The semester comes from the current preference rather than from the item, so every
            // row shows the same half: 1 gives the first label and any other value the second.
            String sem = CrazyQaPrefs.getSemester() == 1 ? "上" : "下";
            holder.gradeText.setText("“" + gradeName + sem + "”");
            holder.timeText.setText(formatTime(collect.getTime()));
            // The question text is stored as HTML and rendered through Html.fromHtml.
            holder.questionText.setText(Html.fromHtml(collect.getQuestion()));

            // A fresh listener is bound on every call, so a recycled row deletes the item it
            // currently shows, not the one it showed before.
            View.OnClickListener listener = new DeleteClickListener(this, collect);
            holder.deleteButton.setOnClickListener(listener);
            return convertView;
        }

        public String formatTime(long time) {
            // Creates a new formatter on each call using the default time zone. The time is in
            // epoch milliseconds, so 0 at UTC prints "1970-01-01 00:00".
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            return format.format(time);
        }

        class ViewHolder {
            @BindView(R.id.tv_index)
            TextView indexText;
            @BindView(R.id.tv_grade)
            TextView gradeText;
            @BindView(R.id.tv_time)
            TextView timeText;
            @BindView(R.id.tv_question)
            TextView questionText;
            @BindView(R.id.btn_delete)
            TextView deleteButton;

            ViewHolder(View view) {
                ViewBinder.bind(this, view);
            }
        }

    }


    /**
     * Static, and shared by both spinners; it keeps a Context only so it can inflate item views.
     */
    public static class SpinnerListAdapter extends BaseAdapter {
        private List<String> items;
        private Context context;

        public SpinnerListAdapter(Context context, List<String> items) {
            this.items = items;
            this.context = context;
        }

        public void setItems(List<String> list) {
            items = list;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int i) {
            return items == null ? null : items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            CrazyCollectListActivity.SpinnerListAdapter.ViewHolder holder;
            // Unlike ItemAdapter, this adapter binds its single TextView by hand with
            // findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.itemcq_spinner_collect, viewGroup, false);
                holder = new CrazyCollectListActivity.SpinnerListAdapter.ViewHolder();
                holder.nameText = convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            } else {
                holder = (CrazyCollectListActivity.SpinnerListAdapter.ViewHolder) convertView.getTag();
            }
            String name = items.get(i);
            holder.nameText.setText(name);
            return convertView;
        }

        class ViewHolder {
            TextView nameText;
        }
    }
}
