/*
 * Lets the user set up a subject quiz: grade, subject, knowledge unit, region and either the study
 * or the experience test mode, and then start it. Most selections are stored in ZhengBaCache
 * rather than in fields, and the UI is redrawn from there after each dialog or click. Subjects
 * come from CourseListCache or a fetch. They are filtered by the cached grade, and their right and
 * wrong counts are filled from cached or newly loaded AnswerInfos. The callback classes receive
 * this activity and feed results back through bindSubjects, applyAnswerInfos and
 * showKnowledgeText.
 */
package com.brivovel.tiwang.zhengba.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.binding.BindView;
import app.binding.OnClick;
import app.binding.ViewBinder;
import app.ntp.time.CollectionUtil;
import app.ntp.time.DateUtil;
import app.ntp.time.LogUtils;
import app.utils.device.DeviceUtil;
import app.image2.ScreenUtils;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.parent.MyParentActivity;
import com.brivovel.tiwang.control.service.UserInfoService;
import com.brivovel.tiwang.modelocal.level.ExpTask;
import com.brivovel.tiwang.modelocal.level.ExpTaskType;
import com.brivovel.tiwang.players.rank.activity.ZhengBaRankActivity;
import com.brivovel.tiwang.prefs.store.CourseListCache;
import com.brivovel.tiwang.prefs.store.ZhengBaCache;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.service.config.AppInitializer;
import com.brivovel.tiwang.user.LevelExpUtil;
import com.brivovel.tiwang.user.ProvinceLookup;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.ui.dialog.DialogHelper;
import com.brivovel.tiwang.ui.view.widget.MyGridView;
import com.brivovel.tiwang.zhengba.model.AnswerInfos;
import com.brivovel.tiwang.zhengba.model.QaCourseRight;
import com.brivovel.tiwang.zhengba.model.ZBAllSubject;
import com.brivovel.tiwang.zhengba.model.ZBGrade;
import com.brivovel.tiwang.zhengba.model.ZBSubject;
import com.brivovel.tiwang.zhengba.view.dialog.CategoryListDialog;
import com.brivovel.tiwang.zhengba.view.dialog.SelectAreaDialog;
import com.brivovel.tiwang.zhengba.view.dialog.SelecteGradeDialog;

import java.util.ArrayList;
import java.util.List;

public class ZhengBaSetActivity extends MyParentActivity {
  /**
   * Passed to startActivityForResult when a test starts; onActivityResult checks for it before
   * refreshing the answer counts.
   */
  public final static int REQUEST_CODE_ZHENGBA = 9999;
  /**
   * Intent extra read in onCreate; its value is only stored in qaCourse.
   */
  public static String EXTRA_QACOURSE_KEY = "key_qacourse_en";
  @BindView(R.id.tv_cur_ninaji) TextView tvCurGrade;// 当前所选年级
  @BindView(R.id.tv_edit_nianji) TextView tvEditGrade;// 编辑年级
  @BindView(R.id.rl_zhishidian) RelativeLayout rlKnowledge;// 知识点编辑layout
  @BindView(R.id.tv_cur_zhishidian) TextView tvCurKnowledge;// 当前所选知识点
  @BindView(R.id.tv_cur_area) TextView tvCurArea;// 当前所选地区
  @BindView(R.id.tv_edit_area) TextView tvEditArea;// 编辑地区
  // 难度
  @BindView(R.id.btn_difficulty_1) Button btnDifficulty1;
  @BindView(R.id.btn_difficulty_2) Button btnDifficulty2;
  @BindView(R.id.btn_difficulty_3) Button btnDifficulty3;
  @BindView(R.id.btn_difficulty_4) Button btnDifficulty4;

  @BindView(R.id.gv_kemus) MyGridView gridSubjects;// 科目gridview

  @BindView(R.id.btn_begin_test) Button btnBeginTest;// 开始测试
  @BindView(R.id.tv_error) TextView tvError;// 科目列表获取失败提示
  @BindView(R.id.tv_testnotice) TextView tvTestNotice;

  @BindView(R.id.tv_rull) TextView tvRule;// 规则
  @BindView(R.id.tv_jilu) TextView tvRecord;// 记录

  @BindView(R.id.tv_test_model_tip) TextView tvTestModelTip;// 测试模式tip
  @BindView(R.id.tv_test_model_study) TextView tvTestModelStudy;// 学习模式
  @BindView(R.id.tv_test_model_addexp) TextView tvTestModelAddExp;// 经验模式

  /**
   * Set only when bindSubjects finds a non-empty list for the current stage.
   */
  private ZBAllSubject allSubject;
  /**
   * Holds only the subjects for the current stage that offer the cached grade; it is replaced on
   * each successful bind and read by the adapter.
   */
  List<ZBSubject> subjects;
  private SubjectAdapter subjectAdapter;
  private String qaCourse;
  @BindView(R.id.tv_title) TextView tvTitle;// 标题

  @BindView(R.id.rl_rank) RelativeLayout rlRank;// 排名
  @BindView(R.id.tv_saiji_name) TextView tvMatchName;// 赛季名称

  @Override
  protected int getLayoutId() {
    return R.layout.act_zhengba_set;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // initGrid must run before loadSubjects, because applyAnswerInfos calls
    // subjectAdapter.refresh() without a null check and can be reached synchronously from
    // loadSubjects.
    super.onCreate(savedInstanceState);
    qaCourse = getIntent().getStringExtra(EXTRA_QACOURSE_KEY);
    initGrid();
    initViews();
    loadSubjects(false);
  }

  /**
   * 开始测试
   */
  private void startTest() {
    // The checks run in order and stop at the first failure, so the user sees one toast per tap.
    ZBSubject subject = findSelectedSubject();
    if (subject == null) {
      showToast("请选择一个科目");
      return;
    }
    // Only grades 4 to 12 inclusive pass; for example, a cached grade of 3 or 13 gives the grade
    // toast.
    if (ZhengBaCache.getGrade() < 4 || ZhengBaCache.getGrade() > 12) {
      showToast("请选择年级");
      return;
    }
    // 设置知识点
    if (ZhengBaCache.getUnitId() < 0 || TextUtils.isEmpty(ZhengBaCache.getUnitName())) {
      showToast("请选择知识点");
      return;
    }
    // 地区
    if (TextUtils.isEmpty(ProvinceLookup.getUserProvinceName()) || TextUtils.isEmpty(
        ProvinceLookup.getUserCityName())) {
      showToast("请选择一个赛区");
      return;
    }

    // When experience attempts are used up, the stored mode is switched to 1 (the value the study
    // button writes) and the mode UI is redrawn, so the next tap can start in study mode.
    if (ZhengBaCache.isExperienceMode() && ZhengBaCache.getRemainingTestNum() < 0) {
      showToast("今日经验模式次数已用完，请选择学习模式练习或明日再来获取经验");
      ZhengBaCache.put("key_TestModel_study_or_exp", 1);
      refreshTestMode();
      return;
    }

    Intent intent = new Intent(activity, ZhengBaActivity.class);
    // putExtra only accepts this object because ZBSubject is Serializable or Parcelable.
    intent.putExtra("key_course", subject);
    startActivityForResult(intent, REQUEST_CODE_ZHENGBA);
    // Also runs from onResume, so the warning can appear again when the user returns from the
    // test.
    checkExpLimit();
  }

  private void checkExpLimit() {// 加经验值超限
    int addExp = UserInfoService.getCachedAddExp();// 缓存的新增经验值
    // An alert is shown when the cached value is equal to or above the threshold; below it nothing
    // is shown.
    if (addExp >= AppInitializer.delayMillis) {
      String exptip =
          "您现有【" + addExp + "】等待提交，本次答题将不添加经验值，\n" + "    您可以采取：检查网络、稍等几分钟、按返回退出软件重新进入软件 等方式尝试后再来";
      DialogHelper.showAlertMessage(activity, exptip);
    }

    ZhengBaCache.getRemainingTestNum();
  }

  /**
   * 对战记录、对战规则添加下划线，初始化科目表格
   */
  private void initGrid() {
    // setFlags replaces every paint flag, which clears anti-aliasing, so the next line turns it
    // back on.
    tvRecord.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 添加下划线
    tvRecord.getPaint().setAntiAlias(true);//抗锯齿
    tvRule.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 添加下划线
    tvRule.getPaint().setAntiAlias(true);//抗锯齿
    subjectAdapter = new SubjectAdapter();
    gridSubjects.setAdapter(subjectAdapter);
    // The course is compared as a string, so every subject with the tapped course is marked
    // selected and all others are cleared. updateKnowledgeText may then request units for the new
    // course.
    gridSubjects.setOnItemClickListener((parent, view, position, id) -> {
      ZBSubject sub = subjects.get(position);
      ZhengBaCache.saveCourse(sub.getCourse());
      for (ZBSubject subject : subjects) {
        subject.isSelect = subject.getCourse().equals(sub.getCourse());
      }
      subjectAdapter.refresh();
      updateKnowledgeText();
    });
  }

  /**
   * 科目类型
   */
  public class SubjectAdapter extends BaseAdapter {
    private int itemWidth;
    private int itemHeight;

    public SubjectAdapter() {
      // Cells are sized from the screen width; for example, a width of 1080 px gives a width of
      // 278 (1080 × 0.258 = 278.64, truncated) and a height of 97 (278 × 0.35 = 97.3).
      itemWidth = (int) (ScreenUtils.getScreenWidth(activity) * 0.258);
      itemHeight = (int) (itemWidth * 0.35);
    }

    public void refresh() {
      notifyDataSetChanged();
    }

    @Override
    public int getCount() {
      return subjects == null ? 0 : subjects.size();
    }

    @Override
    public Object getItem(int position) {
      return subjects == null ? null : subjects.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      ViewHolder holder;
      // Recycled views keep their ViewHolder in the tag, so binding runs once for each inflated
      // view.
      if (convertView == null) {
        convertView = LayoutInflater.from(activity)
            .inflate(R.layout.item_zhengba_subject, parent, false);
        holder = new ViewHolder(convertView);
        convertView.setTag(holder);
      } else {
        holder = (ViewHolder) convertView.getTag();
      }
      // Params are non-null because the view was inflated against the parent. The size is applied
      // again on every call, recycled views included.
      ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
      layoutParams.height = itemHeight;
      layoutParams.width = itemWidth;
      convertView.setLayoutParams(layoutParams);

      setdata(holder, position);

      return convertView;
    }

    // 缓存容器
    class ViewHolder {
      @BindView(R.id.rl_content) RelativeLayout rlContent;// 整体布局背景
      @BindView(R.id.iv_kemu) ImageView ivIcon;// 科目图标
      @BindView(R.id.tv_kemu_name) TextView tvName;// 科目名字
      @BindView(R.id.tv_right_qa) TextView tvCount;// 对的答案个数

      ViewHolder(View view) {
        ViewBinder.bind(this, view);
      }
    }

    private void setdata(ViewHolder holder, int position) {
      ZBSubject subject = subjects.get(position);
      // The icon depends on the selection state, so a change of selection needs refresh() to swap
      // the icons.
      int icon = subject.getIconRes(subject.isSelect);
      LogUtils.debug("setdata qacoursse " + subject);
      holder.tvName.setText(subject.getCourseCn());
      holder.ivIcon.setImageResource(icon);
      // The count is turned into a String because setText(int) would treat the number as a
      // resource id.
      holder.tvCount.setText(subject.getCount() + "");
      if (subject.isSelect) {
        holder.rlContent.setBackgroundResource(R.drawable.bg_zhengba_kemu_select);
        holder.tvName.setTextColor(Color.WHITE);
        holder.tvCount.setTextColor(Color.WHITE);
      } else {
        holder.rlContent.setBackgroundResource(R.drawable.bg_zhengba_kemu_unselect);
        holder.tvName.setTextColor(Color.parseColor("#333333"));
        holder.tvCount.setTextColor(Color.parseColor("#348854"));
      }
    }
  }

  @OnClick({ R.id.tv_edit_nianji, R.id.tv_cur_area, R.id.tv_edit_area,
      R.id.btn_difficulty_1, R.id.btn_difficulty_2, R.id.btn_difficulty_3, R.id.btn_difficulty_4,
      R.id.btn_begin_test, R.id.tv_rull, R.id.tv_jilu, R.id.tv_test_model_addexp,
      R.id.tv_test_model_study, R.id.tv_cur_zhishidian, R.id.rl_rank, 2131297622 }) public void onViewClicked(
      View view) {
    // Ids in the annotation that have no case below do nothing here.
    switch (view.getId()) {
      case R.id.tv_edit_nianji:// 编辑年级
        // After a grade change the subject list is reloaded with isReload true, which also forces
        // answer counts to be loaded again instead of read from the cache.
        SelecteGradeDialog.showDialog(activity, () -> {
          showGrade();
          updateKnowledgeText();
          loadSubjects(true);
        });
        break;
      case R.id.tv_cur_zhishidian://当前知识点
        // Units are loaded per course, so a subject must be chosen first.
        if (TextUtils.isEmpty(ZhengBaCache.getCourse())) {
          showToast("请先选择科目");
          break;
        }
        showKnowledgeDialog();
        break;
      case R.id.tv_cur_area:// 当前赛区
      case R.id.tv_edit_area:// 编辑赛区
        showAreaDialog();
        break;
      case R.id.btn_begin_test:// 开始测试
        startTest();
        break;
      case R.id.tv_rull:// 对战规则
        showRuleDialog();
        break;
      case R.id.tv_jilu:// 最近对战
        openActivity(ZBRecordTabActivity.class);
        break;
      case R.id.tv_test_model_addexp:
        // Experience mode can only be chosen while the remaining count is zero or more. The button
        // stores 0 and the study button stores 1, and refreshTestMode redraws from
        // ZhengBaCache.isExperienceMode().
        if (ZhengBaCache.getRemainingTestNum() < 0) {// 剩余次数为-1
          showToast("今日经验模式次数已用完，请选择学习模式练习或明日再来获取经验");
          break;
        }
        ZhengBaCache.put("key_TestModel_study_or_exp", 0);
        refreshTestMode();
        break;
      case R.id.tv_test_model_study:
        ZhengBaCache.put("key_TestModel_study_or_exp", 1);
        refreshTestMode();
        break;
      case R.id.rl_rank:// 竞赛排行
        startActivity(new Intent(activity, ZhengBaRankActivity.class));
        break;
    }
  }

  /**
   * 显示知识点
   */
  private void showKnowledgeDialog() {
    // The dialog may be null, and then no dismiss listener is attached. Otherwise, closing it
    // redraws the unit text from the cache.
    Dialog dialog = CategoryListDialog.showCategoryDialog(activity, new CategoryDialogCallback(this));// 可能为null
    if (dialog != null) {
      // 隐藏对话框，更新知识点
      dialog.setOnDismissListener(dialogInterface -> updateKnowledgeText());
    }
  }

  /**
   * 显示知识点，没有单元信息时重新请求
   */
  private void updateKnowledgeText() {
    // If no unit name is cached, the unit list is requested instead, and UnitListCallback handles
    // the reply.
    if (!TextUtils.isEmpty(ZhengBaCache.getUnitName())) {
      showKnowledgeText();
    } else {
      // 没有单元信息时重新请求显示
      this.checkPrivacyPermissions();
    }
  }

  /**
   * 加载知识点信息
   */
  public void checkPrivacyPermissions() {
    // Needs a cached course; the request also sends the cached grade and semester, so a grade
    // change affects which units come back.
    String course = ZhengBaCache.getCourse();
    if (TextUtils.isEmpty(course)) {
      showToast("请选择一个科目后重试");
      return;
    }
    ServerUtil.reqUnitList(course, ZhengBaCache.getGrade(), ZhengBaCache.getSemester(),
        new UnitListCallback(this));
  }

  /**
   * 显示最近选择的年级
   */
  private void showGrade() {
    int stage = ZhengBaCache.getStageCode();
    int gradeNum = ZhengBaCache.getGrade();
    int semster = ZhengBaCache.getSemester();
    LogUtils.debug(tag + " setGradeSelect schoolStage=" + stage + " gradeNum=" + gradeNum +
        " semester=" + semster);
    // Semester 1 shows 上; any other value shows 下.
    String sem = semster == 1 ? "上" : "下";
    tvCurGrade.setText(ZhengBaCache.gradeName(gradeNum) + sem);
  }

  /**
   * 初始化界面的数据信息
   */
  private void initViews() {
    // Everything here is drawn from cached values, before the subject list arrives.
    showGrade();
    showArea();
    updateKnowledgeText();
    refreshTestMode();
  }

  /**
   * 刷新测试模式
   */
  private void refreshTestMode() {
    boolean isExpMode = ZhengBaCache.isExperienceMode();//经验
    // The two mode buttons always get opposite styles. In experience mode the unit row is hidden
    // and the tip shows the remaining daily count.
    tvTestModelAddExp.setBackgroundResource(
        isExpMode ? R.drawable.bg_zhengba_kemu_select : R.drawable.bg_zhengba_kemu_unselect);
    tvTestModelAddExp.setTextColor(isExpMode ? Color.WHITE : Color.parseColor("#333333"));
    tvTestModelStudy.setBackgroundResource(
        isExpMode ? R.drawable.bg_zhengba_kemu_unselect : R.drawable.bg_zhengba_kemu_select);
    tvTestModelStudy.setTextColor(isExpMode ? Color.parseColor("#333333") : Color.WHITE);
    rlKnowledge.setVisibility(isExpMode ? View.GONE : View.VISIBLE);
    if (isExpMode) {
      tvTestModelTip.setText(
          "经验模式答题可获得经验，题目选择精确到科目，不参与答题题目排行，今日剩余：" + ZhengBaCache.getRemainingTestNum()
              + "次");
    } else {
      tvTestModelTip.setText("学习模式次数不限，题目选择精确到知识点，参与答题题目排行但答题无经验。");
    }
  }

  /**
   * 显示赛区
   */
  final void showArea() {
    // The province and city are joined with a dash; an empty value still leaves the dash in place.
    tvCurArea.setText(ProvinceLookup.getUserProvinceName() + "—" + ProvinceLookup.getUserCityName());
  }

  /**
   * 设置难度按钮样式
   */
  private void setDifficultyStyle(Button btn, boolean selected) {
    // Same select/unselect pattern as the mode buttons, using the set-screen drawables.
    btn.setBackgroundResource(selected ? R.drawable.bg_zhengba_set_select : R.drawable.bg_zhengba_set_unselect);
    btn.setTextColor(selected ? Color.WHITE : Color.parseColor("#333333"));
  }

  /**
   * 显示选赛区对话框
   */
  private void showAreaDialog() {
    SelectAreaDialog.showSelectAreaDialog(activity, new SelectAreaCallback(this));
  }

  /**
   * 显示规则
   */
  private void showRuleDialog() {
    ExpTask task = LevelExpUtil.buildExpTask(ExpTaskType.test_tiwang);
    int doneNum = task.getDoneNum();
    // Remaining = target − done; for example, a target of 5 with 2 done shows 2 done and 3
    // remaining.
    String progressTip = "今日已经挑战：" + doneNum + "次，剩余：" + (task.getTargetNum() - doneNum) + "次\n";
    String content =
        "【学习模式】\n" + "1：次数不限，题目精确到知识点\n" + "2：不能获得经验值，但要统计正确答题数且在排行榜中展示\n"
            + "3：每个月为一个赛季，月初第一天开始重新计算排行\n\n" + "【经验模式】\n" + "1：每日有次数限制，题目精确到科目学期\n" + "2：" + progressTip
            + "3：答对3题以上可获得经验值，正确率越高获得经验值越多\n";
    DialogHelper.DialogContent content1 =
        new DialogHelper.DialogContent(content, true, true, null);
    content1.formatDetail = false;
    content1.submitText = "知道了";
    content1.dialogTitle = "挑战规则";
    // The dialog takes 55% of the screen height and 88% of its width, multiplied before the
    // integer division; for example, 1920 × 55 / 100 = 1056.
    content1.height = ScreenUtils.getScreenHeight((Context) activity) * 55 / 100;
    content1.width = ScreenUtils.getScreenWidth(activity) * 88 / 100;
    content1.gravity = Gravity.LEFT;
    DialogHelper.showAlert(activity, content1);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    LogUtils.debug(tag + " onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode);
    if (requestCode == REQUEST_CODE_ZHENGBA) {
      // After a test, cached answer data is used if present; otherwise it is loaded through the
      // registration callback.
      AnswerInfos answerInfos = ZhengBaCache.getAnswerInfos();
      if (answerInfos == null) {
        loadAnswerInfos();
      } else {
        applyAnswerInfos(answerInfos);
      }
    }
  }

  @Override public void onBackPressed() {
    super.onBackPressed();
    // Flushes cached experience when the activity handles back. onKeyDown below also flushes on
    // the key-down event.
    UserInfoService.flushCachedExp();// 返回键
  }

  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
      UserInfoService.flushCachedExp();// 返回键
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override protected void onResume() {
    super.onResume();
    checkExpLimit();
    LogUtils.debug(tag + " onResume***********");
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    LogUtils.debug(tag + " ***********onDestroy");
  }

  /**
   * 加载科目列表，缓存有效时直接显示，否则重新请求
   *
   * @param isReload: 是否是重新加载
   */
  private void loadSubjects(boolean isReload) {
    // The cache is reused only if it exists, was last requested in the current month, and has
    // non-empty primary, junior and senior lists. Otherwise it is fetched, and SubjectListCallback
    // receives the result along with isReload.
    ZBAllSubject subjectsAll = CourseListCache.getCourseList();
    // Defaults to 0L when no request time has been stored.
    long istester = ZhengBaCache.get("key_zb_last_req_sjname", Long.class, 0L);
    boolean isToday = DateUtil.isSameMonthAsNow(istester);
    if (subjectsAll == null || !isToday || CollectionUtil.isEmpty(subjectsAll.getXiaoxue())
        || CollectionUtil.isEmpty(subjectsAll.getGaozhong()) || CollectionUtil.isEmpty(
        subjectsAll.getChuzhong())) {
      CourseListCache.fetchCourseList(new SubjectListCallback(this, isReload));
    } else {
      bindSubjects(subjectsAll, isReload);
    }
  }

  /**
   * 绑定数据
   */
  void bindSubjects(ZBAllSubject allSubjects, boolean isReload) {
    // A null list hides the start button and shows either a network message or a retry message,
    // chosen by the current connection state.
    if (allSubjects == null) {
      tvError.setVisibility(View.VISIBLE);
      btnBeginTest.setVisibility(View.GONE);
      if (!DeviceUtil.isNetworkConnected(activity)) {
        tvError.setText("网络未连接，请链接网络");
      } else {
        String error = "科目列表获取失败";
        error += "\n点击这行文字重新获取";
        error += "\n多次失败请在关于我们联系客服";
        tvError.setText(error);
      }
      return;
    }
    tvError.setVisibility(View.GONE);
    btnBeginTest.setVisibility(View.VISIBLE);
    if (!TextUtils.isEmpty(allSubjects.getTitle()) && tvMatchName != null) {
      tvMatchName.setText(allSubjects.getTitle());
    }
    int stage = ZhengBaCache.getStage();
    // Stage 3 selects the senior list, stage 1 the primary list, and any other value the junior
    // list.
    List<ZBSubject> subs =
        stage == 3 ? allSubjects.getGaozhong() : (stage == 1 ? allSubjects.getXiaoxue()
            : allSubjects.getChuzhong());
    if (CollectionUtil.isEmpty(subs)) {
      tvError.setVisibility(View.VISIBLE);
      btnBeginTest.setVisibility(View.GONE);
      if (!DeviceUtil.isNetworkConnected(activity)) {
        tvError.setText("网络未连接，请链接网络");
      } else {
        String error = "科目列表获取失败";
        error += "\n点击这行文字重新获取";
        error += "\n多次失败请在关于我们联系客服";
        tvError.setText(error);
      }
      return;
    }
    this.allSubject = allSubjects;
    this.subjects = new ArrayList<>();
    boolean isSubject;
    int gradeNum = ZhengBaCache.getGrade();//上次选择的年级值
    String course = ZhengBaCache.getCourse();
    // A subject is kept if any of its grade entries matches the cached grade; for example, with
    // grade 7, a subject listing grades 7 to 9 is kept. The selection flag is set on every
    // subject, kept or not.
    for (ZBSubject subject : subs) {
      isSubject = false;
      for (ZBGrade grade : subject.getGradeInfos()) {
        if (grade.getGradeNum() == gradeNum) {
          isSubject = true;
        }
      }
      subject.isSelect = subject.getCourse().equals(course);// 设置选中状态
      if (isSubject) {
        this.subjects.add(subject);
      }
    }
    // Guarded in case this runs before initGrid has created the adapter.
    if (subjectAdapter != null) {
      subjectAdapter.refresh();
    }
    // 开始获取试卷信息
    AnswerInfos answerInfos = ZhengBaCache.getAnswerInfos();
    // 不重新加载且已有数据时直接显示
    if (!isReload && answerInfos != null) {
      applyAnswerInfos(answerInfos);
    } else {
      loadAnswerInfos();
    }
  }

  /**
   * 加载试卷信息
   */
  private void loadAnswerInfos() {
    // Answer data is requested only after UserInfoHelper.ensureRegistered finishes and calls
    // RegisterResultCallback.
    UserInfoHelper.ensureRegistered(new RegisterResultCallback(this));
  }

  /**
   * 显示试卷信息
   */
  void applyAnswerInfos(AnswerInfos answerInfos) {
    // Each subject takes its count and error count from the first entry with the same course;
    // subjects with no match keep their previous counts.
    if (answerInfos == null || answerInfos.getDetailList() == null) return;
    List<QaCourseRight> rights = answerInfos.getDetailList();
    if (!CollectionUtil.isEmpty(answerInfos.getDetailList())) {
      for (ZBSubject subject : subjects) {
        for (QaCourseRight right : rights) {
          if (subject.getCourse().equals(right.getCourse())) {
            subject.setCount(right.getCount());
            subject.setErrorCount(right.getErrorCount());
            break;
          }
        }
      }
    }
    subjectAdapter.refresh();
  }

  /**
   * 查看显示知识点
   */
  final void showKnowledgeText() {
    String name = ZhengBaCache.getUnitName();
    // An empty unit name shows the placeholder, and a two-space gap plus the edit label is added
    // after it.
    name = TextUtils.isEmpty(name) ? "请选择" : name;
    name += "  修改";
    SpannableStringBuilder style = new SpannableStringBuilder(name);
    ForegroundColorSpan fcSpan = new ForegroundColorSpan(Color.parseColor("#3786CF"));
    // Colors the last three characters; for example, 请选择  修改 has length 7, so the span covers
    // index 4 to 7, which is one space and the edit label.
    style.setSpan(fcSpan, name.length() - 3, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    tvCurKnowledge.setText(style);
  }

  /**
   * 获取选择的科目
   */
  private ZBSubject findSelectedSubject() {
    // Returns the first subject marked as selected, or null if the list is empty or none is
    // marked.
    if (CollectionUtil.isEmpty(subjects)) return null;
    ZBSubject selSubject = null;
    for (ZBSubject sub : subjects) {
      if (sub.isSelect) {
        selSubject = sub;
        break;
      }
    }
    return selSubject;
  }

}
