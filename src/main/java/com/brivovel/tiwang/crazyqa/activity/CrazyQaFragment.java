/*
 * Builds the Crazy QA home tab: three entries that open CrazyCollectListActivity, grade and course
 * pickers, and a grid of question types. Grade, semester, stage and the chosen course live in
 * CrazyQaPrefs and are read again on each use rather than kept in fields. onCreateView binds the
 * views, sets up the grid adapter, fills the header, then requests categories for the current
 * course with a callback that holds this fragment. updateCategoryList fills the shared categories
 * list, which both the adapter and the grid's click listener read by position. It falls back to
 * cached data and pads the list with one placeholder per missing question type.
 */
package com.brivovel.tiwang.crazyqa.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.binding.BindView;
import app.binding.OnClick;
import app.binding.ViewBinder;
import app.prefs.ChannelManager;
import app.ntp.time.CollectionUtil;
import app.ntp.time.LogUtils;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.base.BaseTabFragment;
import com.brivovel.tiwang.crazyqa.model.QaCategory;
import com.brivovel.tiwang.crazyqa.model.QuestionType;
import com.brivovel.tiwang.crazyqa.model.course.CQCourseInfo;
import com.brivovel.tiwang.crazyqa.view.dialog.CQSelecteCourseDialog;
import com.brivovel.tiwang.crazyqa.view.dialog.CQSelecteGradeDialog;
import com.brivovel.tiwang.crazyqa.logic.CourseUtil;
import com.brivovel.tiwang.crazyqa.logic.CrazyQaPrefs;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.user.SharedPrefUtil;
import com.brivovel.tiwang.util2.ThemeColorUtil;
import com.brivovel.tiwang.ui.dialog.DialogHelper;
import com.brivovel.tiwang.ui.view.widget.MyGridView;
import com.brivovel.tiwang.util.appstore.FullStudyUtil;

import java.util.ArrayList;
import java.util.List;

public class CrazyQaFragment extends BaseTabFragment {

    @BindView(R.id.tv_name_record)
    TextView recordText;
    @BindView(R.id.tv_name_wrong)
    TextView wrongText;
    @BindView(R.id.tv_name_collect)
    TextView collectText;
    @BindView(R.id.tv_grade)
    TextView gradeText; //年级
    @BindView(R.id.rl_grade)
    RelativeLayout gradeLayout;
    @BindView(R.id.tv_course)
    TextView courseText;    // 科目
    @BindView(R.id.rl_course)
    RelativeLayout courseLayout;

    @BindView(R.id.gv_qa_types)
    MyGridView qaTypesGrid;

    View rootView;
    /**
     * Null until updateCategoryList runs. The adapter treats null as an empty grid, but the item
     * click listener indexes it directly.
     */
    private List<QaCategory> categories;
    private QaTypeAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the root's layout_* attributes from the XML are not applied against
        // the container.
        rootView = inflater.inflate(R.layout.frag_main_crazyqa, null, false);
        // Binding must come first, because initQaTypeGrid and refreshHeader both use the bound
        // fields.
        ViewBinder.bind(this, rootView);

        // The adapter is created before loadCategories, so the adapter != null check in
        // updateCategoryList passes and the grid refreshes when data arrives.
        initQaTypeGrid();
        refreshHeader();
        loadCategories();
        return rootView;
    }


    /**
     * Record, wrong and collect open the same list activity and differ only in key_collect_type:
     * 1, 2 or 3.
     */
    @OnClick({R.id.rl_record, R.id.rl_wrong, R.id.rl_collect, R.id.rl_grade, R.id.rl_course})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_record:
                Intent intent = new Intent(getActivity(), CrazyCollectListActivity.class);
                intent.putExtra("key_collect_type", 1);
                startActivity(intent);
                break;
            case R.id.rl_wrong:
                Intent wintent = new Intent(getActivity(), CrazyCollectListActivity.class);
                wintent.putExtra("key_collect_type", 2);
                startActivity(wintent);
                break;
            case R.id.rl_collect:
                Intent cintent = new Intent(getActivity(), CrazyCollectListActivity.class);
                cintent.putExtra("key_collect_type", 3);
                startActivity(cintent);
                break;
            case R.id.rl_grade:
                // Runs after a grade is picked. It reads grade and semester back from prefs, with
                // semester 1 giving 上 and anything else 下. It then reloads categories, because the
                // course list, and so the current course, depends on the grade.
                CQSelecteGradeDialog.showGradeDialog(activity, () -> {
                    int grade = CrazyQaPrefs.getGradeNum();
                    String gradeTerm = CrazyQaPrefs.getSemester() == 1 ? "上" : "下";
                    gradeText.setText(CrazyQaPrefs.getGradeName(grade) + gradeTerm);
                    loadCategories();
                });
                break;
            case R.id.rl_course:
                CQSelecteCourseDialog.showCourseDialog(getActivity(), getCourseList(), new CourseSelectCallback(this));
                break;
        }
    }

    private void initQaTypeGrid() {
        adapter = new QaTypeAdapter();
        qaTypesGrid.setAdapter(adapter);
        // Positions map straight into categories. A category with no questions only shows a toast.
        // Otherwise the lower-cased type is saved as the last type, while the raw type string goes
        // into the intent.
        qaTypesGrid.setOnItemClickListener((parent, view, position, id) -> {
            QaCategory category = categories.get(position);
            if (!category.isHasQuestion()) {
                showToast("该年级科目下无此类型题目，请挑战其他类型题目");
                return;
            }
            CQCourseInfo courseInfo = getCurrentCourse();
            CrazyQaPrefs.putPref("key_last_qatype", category.getQuestionType().toLowerCase());

            Intent intent = new Intent(activity, CrazyQaActivity.class);
            intent.putExtra("key_qatype", category.getQuestionType());
            intent.putExtra("key_course", courseInfo);
            startActivity(intent);
        });
    }

    private List<CQCourseInfo> getCourseList() {
        // Depends only on the stage and grade stored in prefs, so a grade change can change which
        // courses exist.
        return CourseUtil.getCourseList(CrazyQaPrefs.getStage(), CrazyQaPrefs.getGradeNum());
    }

    private void refreshHeader() {
        boolean fullcheck = FullStudyUtil.showFullStudy(getActivity());
        // The huawei channel always shows both pickers; any other channel shows them only when
        // showFullStudy returns true.
        boolean channel = ChannelManager.getChannel().equals("huawei");
        if (channel) {
            courseLayout.setVisibility(View.VISIBLE);
            gradeLayout.setVisibility(View.VISIBLE);
        } else {
            courseLayout.setVisibility(fullcheck ? View.VISIBLE : View.GONE);
            gradeLayout.setVisibility(fullcheck ? View.VISIBLE : View.GONE);
        }
        CQCourseInfo course = getCurrentCourse();
        courseText.setText(course.getCourseCn());

         String term = CrazyQaPrefs.getSemester() == 1 ? "上册" : "下册";
        gradeText.setText(CrazyQaPrefs.getGradeName(CrazyQaPrefs.getGradeNum()) + term);
    }

    /**
     * Defaults to the first course and switches to the saved one only if its English key matches a
     * course in the current list. Example: saved "math" with list [chinese, math] returns math; if
     * the saved key is missing after a grade change, the first course is returned. An empty list
     * makes get(0) throw IndexOutOfBoundsException.
     */
    private CQCourseInfo getCurrentCourse() {
        List<CQCourseInfo> courseList = getCourseList();
        CQCourseInfo courseInfo = courseList.get(0);

        //有缓存的话 就是上次选过的科目
        String couerseEn = CrazyQaPrefs.getStringPref("key_cursel_courseen", "");
        for (CQCourseInfo course : courseList) {
            if (!TextUtils.isEmpty(couerseEn) && couerseEn.equals(course.getCourse())) {
                courseInfo = course;
                break;
            }
        }
        return courseInfo;
    }

    final void loadCategories() {
        // Only the course code is passed here; grade and semester are not part of this request.
        ServerUtil.reqQaCategoryList(getCurrentCourse().getCourse(), new CategoryLoadCallback(this));
    }

    /**
     * Sources are tried in order: the given list, then the cache keyed by course, grade and
     * semester, passed as strings. If both are empty, a toast shows failCode and the list becomes
     * a new empty list so the padding below can add to it.
     */
    final void updateCategoryList(List<QaCategory> qaCategoryList, final String failCode) {
        categories = qaCategoryList;
        if (CollectionUtil.isEmpty(categories)) {
            categories = CrazyQaPrefs.getQaCategories(getCurrentCourse().getCourse(), CrazyQaPrefs.getGradeNum() + "", CrazyQaPrefs.getSemester() + "");
            LogUtils.debug(TAG + " updateCategoryList server is null failCode=" + failCode + " qaCategoryList=" + categories);
        }
        if (CollectionUtil.isEmpty(categories)) {
            showLongToast("题目类型获取失败，错误码：" + failCode);
            categories = new ArrayList<>();
        }
        // Every QuestionType not already present, compared case-insensitively by name, is appended
        // as a category built with false, so each known type ends up in the grid. Example: if the
        // list holds one category matching one type, only the remaining types are appended.
        for (QuestionType type : QuestionType.getTypeList()) {
            boolean hasType = false;

            if (!CollectionUtil.isEmpty(categories)) {
                for (QaCategory qaCategory : categories) {
                    // There is no break, so the flag simply ends up true if any category matches.
                    if (qaCategory.getQuestionType().toUpperCase().equals(type.getTypeName().toUpperCase())) {
                        hasType = true;
                    }
                }
            }
            if (!hasType) {
                QaCategory qaCategory = new QaCategory(0, false, type.getTypeName());
                categories.add(qaCategory);
            }
        }
        // The adapter is null if this runs before initQaTypeGrid.
        if (adapter != null) {
            adapter.refresh();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LogUtils.debug(TAG + " onAttach context   activity=" + activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes only the header, so changes saved in prefs elsewhere are shown; categories are
        // not reloaded here.
        refreshHeader();
    }

    @Override
    public void onPageReady() {
        super.onPageReady();
        // A one-time hint. It shows only while the flag is unset and full study is enabled, then
        // saves the flag so it never shows again.
        if (!SharedPrefUtil.getSharedBoolean("key_isshow_middle_crazyqa", false) && FullStudyUtil.showFullStudy(getActivity())) {
            DialogHelper.showAlertMessage(getActivity(), "强化练习包含初中高中所有科目题目，点击年级位置可以选择题目难度哟。");
            SharedPrefUtil.saveSharedValue(getActivity(), "key_isshow_middle_crazyqa", true);
        }
    }

    /**
     * The older Activity overload of onAttach; both overloads only log after calling super.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        LogUtils.debug(TAG + " onAttach context  activity=" + activity);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.debug(TAG + " onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    public class QaTypeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Reports zero items until categories have been loaded.
            return categories == null ? 0 : categories.size();
        }

        @Override
        public Object getItem(int position) {
            return categories == null ? null : categories.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Views are recycled through the tag-held ViewHolder, so bindHolder must reset every
            // state it changes.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_mainfrag_qatype, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            bindHolder(holder, position);

            return convertView;
        }

        private void bindHolder(ViewHolder holder, int position) {
            // Each bind re-reads categories at this position, so the list must not shrink between
            // getCount and getView.
            QaCategory category = categories.get(position);
            // The type string must equal a QuestionType constant name once upper-cased; any other
            // type is hidden.
            QuestionType type;
            try {
                type = QuestionType.valueOf(category.getQuestionType().toUpperCase());
            } catch (IllegalArgumentException e) {
                // This return skips the later branch, so a recycled view hidden here becomes
                // visible again only when it binds a category that has questions.
                holder.itemLayout.setVisibility(View.GONE);
                return;
            }
            holder.nameText.setText(type.getDescription());
            holder.iconView.setImageResource(QuestionType.getIconRes(type));
            // The filter set here is replaced in both branches below.
            holder.iconView.setColorFilter(ThemeColorUtil.getThemeColor());

            // Both states set text color, icon filter and visibility explicitly, because a
            // recycled view may carry the other state. Categories without questions end up hidden
            // even though their grey colors are set.
            if (category.isHasQuestion()) {
                holder.nameText.setTextColor(Color.parseColor("#010101"));
                holder.iconView.setColorFilter(ThemeColorUtil.getThemeColor());
                holder.itemLayout.setVisibility(View.VISIBLE);
            } else {
                holder.nameText.setTextColor(Color.parseColor("#949494"));
                holder.iconView.setColorFilter(Color.parseColor("#949494"));
                holder.itemLayout.setVisibility(View.GONE);
            }
        }

        /**
         * Called by updateCategoryList after the categories field is replaced, so the grid
         * re-reads the new list.
         */
        public void refresh() {
            notifyDataSetChanged();
        }

        class ViewHolder {
            @BindView(R.id.iv_qatype)
            ImageView iconView;
            @BindView(R.id.tv_qatype_name)
            TextView nameText;
            @BindView(R.id.rl_qatype)
            RelativeLayout itemLayout;

            /**
             * Binds the icon, name and layout fields from the inflated item view; it is created
             * once per inflated view.
             */
            ViewHolder(View view) {
                ViewBinder.bind(this, view);
            }
        }
    }


}
