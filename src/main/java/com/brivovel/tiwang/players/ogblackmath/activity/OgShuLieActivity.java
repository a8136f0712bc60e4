/*
 * Runs one number-sequence quiz screen. It reads the game type and starting level from the intent,
 * loads each level's model through MathDataLoader, and shows either lettered choices or a numeric
 * input box depending on the model's qatype. Answers go through checkAnswer or submitTypedAnswer,
 * which post delayed messages to handler21. Gold, experience and level progress are settled in
 * showPassDialog, and onLevelPassed applies a doubled reward or a penalty refund while the pass
 * dialog is up. Whether a level is already passed is decided throughout by comparing
 * UserInfoHelper.getUserGameLevel with levelIndex, and ads are attached and released across
 * onStart, onResume and onPause.
 */
package com.brivovel.tiwang.players.ogblackmath.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.image.ImageUtil;
import app.image2.ScreenUtils;
import app.music.player.TipSoundPlayer;
import app.ntp.time.LogUtil;
import app.util.device.InputUtil;

import app.binding.BindView;
import app.binding.OnClick;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.parent.AppBaseActivity;
import com.brivovel.tiwang.ad.AdManager;
import com.brivovel.tiwang.ad.VideoAdManager;
import com.brivovel.tiwang.bmath.MathDataLoader;
import com.brivovel.tiwang.crypto.EncryptedAssetImages;
import com.brivovel.tiwang.data.reward.RewardDoubleDao;
import com.brivovel.tiwang.game.level.DoubleAdQuotaUtil;
import com.brivovel.tiwang.game.level.GameLevelUtil;
import com.brivovel.tiwang.game.level.GoldRules;
import com.brivovel.tiwang.gameexp.GameExpManager;
import com.brivovel.tiwang.modelocal.enums.GameType;
import com.brivovel.tiwang.players.ogblackmath.model.BMathModel;
import com.brivovel.tiwang.players.view.PassTextContentView;
import com.brivovel.tiwang.service.config.AdConfig2;
import com.brivovel.tiwang.ui.dialog.DialogHelper;
import com.brivovel.tiwang.ui.dialog.TipDialogManager;
import com.brivovel.tiwang.ui.dialog.TipDialogs;
import com.brivovel.tiwang.user.LevelExpUtil;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.util.appstore.AppStoreUtil;
import com.brivovel.tiwang.util2.CommonUtil;
import com.brivovel.tiwang.zhengba.view.DraftView;

public class OgShuLieActivity extends AppBaseActivity  {

    /**
     * Default only; readIntentArgs replaces it with the type named by the intent extra before any
     * view is filled.
     */
    GameType gameType=GameType.OgMathShuLie;

    /**
     * Option letters; checkAnswer compares the chosen letter to the model's right answer with
     * String.equals, so choice questions must store their answer as one of these exact strings.
     */
    private static final String CHOICE_A = "A";
    private static final String CHOICE_B = "B";
    private static final String CHOICE_C = "C";
    private static final String CHOICE_D = "D";
    /**
     * Display states passed to applyChoiceStyle and carried in arg1 of the answer messages.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_RIGHT = 1;
    private static final int STATE_WRONG = 2;
    /**
     * Posted 200 ms after a wrong choice with the right letter as obj, ahead of MSG_CHECK_ANSWER
     * at 1000 ms.
     */
    private static final int MSG_WRONG_ANSWER = 1101;

    public static final String EXTRA_GAME_TYPE = "key_gametype";

    /**
     * Posted after every choice and after a correct typed answer; arg1 holds the state and obj the
     * given answer.
     */
    private static final int MSG_CHECK_ANSWER = 103;
    private static final int MSG_RESULT_SHOWN = 1;
    private static final int MSG_AD_REFRESH = 2;

    /**
     * Set once a doubled reward or refund has been granted for the open pass dialog, so
     * shouldShowPassAd stops offering another; showPassDialog clears it for each new result.
     */
    private boolean hasPassedLevel;

    @BindView(R.id.tv_title)
    TextView titleView;
    @BindView(R.id.tv_gold)
    TextView goldView;
    @BindView(R.id.tv_level)
    TextView levelView;
    @BindView(R.id.tv_jiexi)
    TextView analysisView;
    @BindView(R.id.tv_videoad_tip)
    TextView videoAdTipView;
    @BindView(R.id.btn_jiexi)
    Button analysisButton;
    @BindView(R.id.btn_free)
    Button freeHintButton;
    @BindView(R.id.btn_help)
    Button helpButton;
    @BindView(R.id.btn_next_qa)
    Button nextButton;
    @BindView(R.id.btn_pre_qa)
    Button previousButton;
    @BindView(R.id.tv_question)
    TextView questionView;
    @BindView(R.id.iv_qa_image)
    ImageView qaImageView;
    @BindView(R.id.draft_view)
    DraftView draftView;
    @BindView(R.id.rl_choice_answers)
    RelativeLayout choiceAnswersLayout;
    @BindView(R.id.rl_input_answers)
    RelativeLayout inputAnswersLayout;
    @BindView(R.id.edt_input_answer)
    EditText inputAnswerEdit;
    @BindView(R.id.btn_input_submit)
    Button inputSubmitButton;
    private TipSoundPlayer soundPlayer;
    /**
     * Level number starting at 1; showQuestion hides the previous button at 1.
     */
    protected int levelIndex;
    protected boolean answeredRight;
    /**
     * Model for levelIndex; loadCurrentModel overwrites it each time it is called, so it follows
     * levelIndex after navigation.
     */
    BMathModel currentModel;
    @BindView(R.id.pass_dialog_view)
    PassTextContentView passDialogView;
    /**
     * Time the current question was shown; showPassDialog turns the gap into seconds for
     * experience.
     */
    protected long startTime;
    @BindView(R.id.rl_ad)
    RelativeLayout adLayout;
    @BindView(R.id.layout_ad)
    RelativeLayout adContainer;

    @BindView(R.id.tv_index_a)
    TextView indexViewA;
    @BindView(R.id.tv_answer_a)
    TextView answerViewA;
    @BindView(R.id.rl_answer_a)
    RelativeLayout answerLayoutA;
    @BindView(R.id.tv_index_b)
    TextView indexViewB;
    @BindView(R.id.tv_answer_b)
    TextView answerViewB;
    @BindView(R.id.rl_answer_b)
    RelativeLayout answerLayoutB;
    @BindView(R.id.tv_index_c)
    TextView indexViewC;
    @BindView(R.id.tv_answer_c)
    TextView answerViewC;
    @BindView(R.id.rl_answer_c)
    RelativeLayout answerLayoutC;
    @BindView(R.id.tv_index_d)
    TextView indexViewD;
    @BindView(R.id.tv_answer_d)
    TextView answerViewD;
    @BindView(R.id.rl_answer_d)
    RelativeLayout answerLayoutD;
    @BindView(R.id.iv_state_a)
    ImageView stateIconA;
    @BindView(R.id.iv_state_b)
    ImageView stateIconB;
    @BindView(R.id.iv_state_c)
    ImageView stateIconC;
    @BindView(R.id.iv_state_d)
    ImageView stateIconD;
    /**
     * Both sides are parsed as double, so typed 3.0 or 03 matches a stored answer of 3. Empty or
     * unparsable input clears the box with a toast. A wrong number only toasts and clears, with no
     * message posted and no gold moved, so the user can retry. A right answer hides the keyboard
     * and posts MSG_CHECK_ANSWER after 500 ms.
     */
    private void submitTypedAnswer() {
        String input = inputAnswerEdit.getText().toString().trim();
        double typed = 0;
        if (TextUtils.isEmpty(input)) {
            toast("您还没有输入答案");
            setInputText("");
            return;
        } else {
            try {
                typed = Double.parseDouble(input);
            } catch (Exception ex) {
                ex.printStackTrace();
                setInputText("");
                toast("输入答案格式错误");
                return;
            }
        }
        double rightAnswer = Double.parseDouble(currentModel.getRightAnswer());
        // Exact double equality, so a typed 0.33 does not match a stored 0.3333.
        answeredRight = rightAnswer == typed;
        soundPlayer.playSound(answeredRight ? R.raw.answerright : R.raw.answerwrong);
        if (!answeredRight) {
            toast("输入答案错误");
            setInputText("");
        } else {
            InputUtil.hideKeyboard(activity);
            Message msg = new Message();
            msg.what = MSG_CHECK_ANSWER;
            msg.arg1 = answeredRight ? STATE_RIGHT : STATE_WRONG;
            msg.obj = input;
            handler21.sendMessageDelayed(msg, 500L);
        }
    }

    /**
     * Selects what onLevelPassed does when no pass dialog is showing: 1 shows the tips, 2 shows
     * and marks the right answer; onLevelPassed resets it to 0.
     */
    int pendingMode=0;
    /**
     * Gold settled by the last showPassDialog: a positive reward, a negative penalty, or 0 when
     * the level was already passed.
     */
    int goldDelta=0;

    @Override
    public void backOnClick(View view) {
        exitActivity();
    }

    public void exitActivity() {
        finish();
    }

    @Override
    public void onBackPressed() {
        exitActivity();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);


        // Order matters: initViews sets the title from gameType, which this call fills, and
        // startLevel needs the views set up by initViews.
        readIntentArgs();

        initViews();

        startLevel();

    }

    private void refreshGold(){
        goldView.setText(UserInfoHelper.getGoldString());
    }

    private void refreshLevelTitle(){
        levelView.setText("第" + levelIndex + "题");
    }

    /**
     * Shows the question for levelIndex and clears the analysis, input box and choice styles left
     * over from the previous question.
     */
    final void showQuestion(){
        refreshLevelTitle();
        analysisView.setText("");
        analysisView.setVisibility(View.GONE);
        inputAnswerEdit.setText("");
        inputAnswerEdit.setHint("请输入您的答案");

        if(levelIndex<=1) {
            previousButton.setVisibility(View.GONE);
        }else{
            previousButton.setVisibility(View.VISIBLE);
        }
        // Next is offered only for levels the user has already passed, so forward navigation
        // cannot skip an unsolved level.
        if(UserInfoHelper.getUserGameLevel(gameType)<=levelIndex){
            nextButton.setVisibility(View.GONE);
        }else{
            nextButton.setVisibility(View.VISIBLE);
        }

        // Null when no question exists for this level; the screen then closes instead of keeping
        // the old question.
        BMathModel un=loadCurrentModel();
        if(un==null){
            toast("未获取到该等级题目");
            finish();
            return;
        }

        // Timing restarts for each question so time spent on earlier ones is not counted in the
        // seconds used for experience.
        startTime =System.currentTimeMillis();
        if(!TextUtils.isEmpty(un.getImage())){
            Bitmap bitmap = EncryptedAssetImages.loadEncryptedBitmap(appContext, "tutui/" + un.getImage());
            int imgWidth=bitmap.getWidth();
            int imgHeight=bitmap.getHeight();
            LogUtil.error("resBitmap **********************************imgWidth=" + imgWidth + "  imgHeight=" + imgHeight);
            int maxWidth=ScreenUtils.getScreenWidth(activity);
            // images narrower than the screen are enlarged, at most 1.5 times
            if(imgWidth>0 && imgHeight>0 && imgWidth<maxWidth) {
                // Example on a 1080 px screen: view width 1036; a 500 px image gives ratio 2.072,
                // capped to 1.5, so it becomes 750 px wide; a 900 px image gives 1.151 and ends at
                // 1036 px. Height uses the same factor, keeping the aspect ratio.
                int viewWidth=maxWidth*96/100;
                float maxPer=(float)viewWidth/imgWidth;
                float scalePer=Math.min(maxPer,1.5f);
                LogUtil.error("resBitmap scalePercent=" + scalePer + " maxWidthPercent=" + maxPer + "  viewWidth=" + viewWidth);
                int imgWidthScale=(int)(scalePer*imgWidth);
                int imgHeightScale=(int)(scalePer*imgHeight);
                bitmap=ImageUtil.scaleBitmap(bitmap, imgWidthScale,imgHeightScale);
                LogUtil.error("resBitmap scalePercent=" + scalePer + " imgWidthScale=" + bitmap.getWidth() + "  imgHeightScale=" + bitmap.getHeight());
            }
            qaImageView.setImageBitmap(bitmap);
        }else{
            qaImageView.setImageBitmap(null);
        }
        if(!TextUtils.isEmpty(un.getContent())){
            // Four leading spaces indent the first line of the question text.
            questionView.setText("    "+un.getContent());
        }else{
            questionView.setText("");
        }
        // qatype 1 means a typed numeric answer; any other value uses the lettered choices.
        if(un.getQatype()== 1){
            inputAnswersLayout.setVisibility(View.VISIBLE);
            choiceAnswersLayout.setVisibility(View.GONE);
        }else {
            inputAnswersLayout.setVisibility(View.GONE);
            choiceAnswersLayout.setVisibility(View.VISIBLE);
            updateChoiceState(STATE_NORMAL, OgShuLieActivity.CHOICE_A);
            updateChoiceState(STATE_NORMAL, OgShuLieActivity.CHOICE_B);
            updateChoiceState(STATE_NORMAL, OgShuLieActivity.CHOICE_C);
            updateChoiceState(STATE_NORMAL, OgShuLieActivity.CHOICE_D);
            // Clicks are turned back on here because checkAnswer disables all four after an
            // answer.
            answerLayoutA.setClickable(true);
            answerLayoutB.setClickable(true);
            answerLayoutC.setClickable(true);
            answerLayoutD.setClickable(true);
            // All four layouts are hidden first; only non-empty options are made visible here.
            answerLayoutA.setVisibility(View.GONE);
            answerLayoutB.setVisibility(View.GONE);
            answerLayoutC.setVisibility(View.GONE);
            answerLayoutD.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(un.getAnswerA())) {
                answerLayoutA.setVisibility(View.VISIBLE);
                answerViewA.setText(un.getAnswerA());
            }
            if (!TextUtils.isEmpty(un.getAnswerB())) {
                answerLayoutB.setVisibility(View.VISIBLE);
                answerViewB.setText(un.getAnswerB());
            }
            if (!TextUtils.isEmpty(un.getAnswerC())) {
                answerLayoutC.setVisibility(View.VISIBLE);
                answerViewC.setText(un.getAnswerC());
            }
            if (!TextUtils.isEmpty(un.getAnswerD())) {
                answerLayoutD.setVisibility(View.VISIBLE);
                answerViewD.setText(un.getAnswerD());
            }
        }
    }

    /**
     * All delayed steps of this screen are posted to this handler, built with the activity; the
     * numbered what codes are handled there.
     */
    Handler handler21 = new OgShuLieHandler(this);
    final void sendAdMessages() {
        handler21.sendEmptyMessage(915);
        handler21.sendEmptyMessage(917);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending 919, which onStart posts each time the screen starts.
        handler21.removeMessages(919);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The native ad is removed while paused and placed again in onResume; video playback is
        // stopped here and resumed there.
        AdManager.getInstance().cleanNativeExpressView(activity);
        VideoAdManager.getInstance().stopAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean adView=AdManager.getInstance().showNativeExpressView(activity, adLayout);
        // The ad row is visible only when a native ad view was actually placed.
        adLayout.setVisibility(adView?View.VISIBLE: View.GONE);
        // Re-reads gold so the label matches the stored amount each time the screen comes back.
        refreshGold();
        VideoAdManager.getInstance().resumeAd();
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.debug(tag + " onStart***********");
        // Registered on every start, with this activity passed as the owner.
        VideoAdManager.getInstance().registerListener(this, videoAdListener);
        handler21.sendEmptyMessage(919);
    }
    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Created with this activity when the field is initialised; registered with VideoAdManager in
     * onStart.
     */
    private VideoAdManager.VideoAdListener videoAdListener =new OgShuLieAdListener(this);

    /**
     * True only while the pass dialog is showing, no bonus has been granted for it yet, ads are
     * enabled and shown, and RewardDoubleDao has no record for this game type and level in slot 0.
     * onLevelPassed saves that record, so later passes of the same level are not offered the bonus
     * again.
     */
    final boolean shouldShowPassAd() {
        if( passDialogView!=null && passDialogView.isShowing()){
            if(hasPassedLevel){
                return false;
            }
            if(!AdConfig2.adEnabled || !AdManager.isShowADView()){
                return false;
            }
            boolean noReward=!RewardDoubleDao.getInstance(activity).isReward(gameType, levelIndex, 0);
            return noReward;
        }
        return false;
    }




    /**
     * The previous and next cases change levelIndex without a range check; they rely on
     * showQuestion hiding previous at level 1 and next on levels not yet passed.
     */
    @OnClick({R.id.btn_jiexi,R.id.btn_free,R.id.btn_help,R.id.rl_answer_a, R.id.rl_answer_b, R.id.rl_answer_c, R.id.rl_answer_d,
            R.id.btn_pre_qa,R.id.btn_next_qa,R.id.btn_caogao,R.id.btn_input_submit})
    public void onViewClicked(View view) {
        switch (view.getId()){
            case R.id.btn_caogao:
                draftView.show(activity);
                break;
            case R.id.btn_input_submit:
                submitTypedAnswer();
                break;
            case R.id.btn_pre_qa:
                levelIndex--;
                showQuestion();
                break;
            case R.id.btn_next_qa:
                levelIndex++;
                showQuestion();
                break;
            case R.id.btn_jiexi:
                showAnalysis();
                break;
            case R.id.btn_free:
                onFreeHintClick();
                break;
            case R.id.rl_answer_a:{
                onChoiceSelected(CHOICE_A);
                break;
            }
            case R.id.rl_answer_b:{
                onChoiceSelected(CHOICE_B);
                break;
            }
            case R.id.rl_answer_c:{
                onChoiceSelected(CHOICE_C);
                break;
            }
            case R.id.rl_answer_d:{
                onChoiceSelected(CHOICE_D);
                break;
            }
        }
    }

    /**
     * Handed to passDialogView.showResult in showPassDialog to handle the result dialog's buttons.
     */
    PassTextContentView.ResultViewOnClickListener resultClickListener = new OgShuLieResultListener(this);

    /**
     * With the pass dialog showing, it settles the doubled reward or refund; otherwise it reveals
     * what pendingMode selects. Either way the message goes to showResultDialog and pendingMode
     * returns to 0.
     */
    protected void onLevelPassed() {
        String currentMsg = "";
        if(passDialogView.isShowing()) {
            boolean zero=goldDelta<0;
            // Example: goldDelta -20 after a wrong answer gives offset 20 and total 0, refunding
            // the penalty; goldDelta 10 with a computed reward of 10 gives offset 10 and total 20.
            int offset=zero? Math.abs(goldDelta): GoldRules.computeGoldReward(gameType, levelIndex, true);
            int total=goldDelta+offset;
            UserInfoHelper.addGold(offset);
            refreshGold();
            handler21.sendEmptyMessage(918);
            handler21.sendEmptyMessage(916);
            passDialogView.setTvGold(total);
            currentMsg = zero? "本次答错扣除的："+goldDelta+"金币已为您补回，最终扣除额为："+offset+" 金币":
                    "成功获得加倍：金币"+offset+" 金币；\n本次过关总共获得："+total+"金币";
            toast(currentMsg);
            hasPassedLevel = true;
            // Saving this record makes shouldShowPassAd return false for this level from now on.
            RewardDoubleDao.getInstance(activity).saveReward(gameType,levelIndex, 0);
            DoubleAdQuotaUtil.recordDoubleAdUsed();
        }else{
            if(pendingMode==1){
                currentMsg = "解题思路：" + currentModel.getTips();
                toast(currentMsg);
            }else if(pendingMode==2){
                currentMsg = "正确答案：" + currentModel.getRightAnswer() + " \n解题思路：" + currentModel.getTips();
                toast(currentMsg);
                // The right letter is then checked like a user's pick, so it is styled right and
                // MSG_CHECK_ANSWER is posted as for a correct choice.
                checkAnswer(currentModel.getRightAnswer(), false);
            }
        }
        // Runs even when pendingMode is 0 and no dialog is showing, in which case the message is
        // empty.
        showResultDialog(currentMsg);
        pendingMode =0;
    }

    void showResultDialog(String msg){
        DialogHelper.DialogContent dialogContent=new DialogHelper.DialogContent(msg, true, true, null);
        dialogContent.submitText=null;
        dialogContent.formatDetail=true;
        dialogContent.cancelable=true;
        // Sized to 47% of screen height and 95% of width, with left-aligned text and no submit
        // button text.
        dialogContent.height = ScreenUtils.getScreenHeight((Context) activity) * 47 / 100;
        dialogContent.width = ScreenUtils.getScreenWidth(activity) * 95 / 100;
        dialogContent.gravity=Gravity.LEFT;
        DialogHelper.showAlert(activity, dialogContent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ogactivity_shulie;
    }

    private void readIntentArgs() {
        String gameTypeName=getIntent().getStringExtra(EXTRA_GAME_TYPE);
        gameType = GameType.findByKey(gameTypeName);
        // Starts at level 1 when the caller passes no level.
        levelIndex = getIntent().getIntExtra("key_select_level", 1);
        // Preloads the coin, right and wrong sounds played elsewhere in this screen.
        soundPlayer = new TipSoundPlayer(this,R.raw.money, R.raw.answerright, R.raw.answerwrong);
    }
    private void setInputText(String string){
        inputAnswerEdit.setText(string);
    }
    /**
     * On a passed level the choice is checked at once with no gold at stake. Otherwise the user
     * must hold more than 0 gold and confirm a dialog naming the penalty; OgShuLieCallBack
     * receives the letter for the follow-up.
     */
    private void onChoiceSelected(String choice) {
        // the level counts as not passed while the user's level has not gone beyond it
        final boolean notPassed=UserInfoHelper.getUserGameLevel(gameType) <= levelIndex;
        if(!notPassed){
            checkAnswer(choice, true);
        }else {
            if(UserInfoHelper.getGold2()<=0){
                final String msg=AppStoreUtil.isNewUserShowAd()?"您金币不足，您可以点击'去赚取'或者在其他答题里赚取足够金币后再来作答\n或者也可以等广告加载后点击'答案'观看视频提示答案":
                        "您金币不足，您可以点击'去赚取'或者在其他答题里赚取足够金币后再来作答";
                showGoldLackDialog(msg, false, null);
                return;
            }

            int goldPaneMytTips = GoldRules.getGoldPenalty(gameType, levelIndex);
            String string="确认提示：\n您确认答案是【" + choice + "】吗？若答错将扣除【" + goldPaneMytTips + "】金币哟";
            // When CommonUtil.isFeatureDisabled() is true, the text also quotes the other penalty
            // tier: the figure computed with flag false if isWriteBlocked, else the one computed
            // with flag true.
            string=CommonUtil.isFeatureDisabled() ? UserInfoHelper.isWriteBlocked() ?"确认提示：\n您确认答案是【" + choice + "】吗？若答错将扣除【" + goldPaneMytTips + "】金币（非VIP用户扣" + GoldRules.computeGoldPenalty(gameType, levelIndex, false) + "金币）" :
                    "确认提示：\n您确认答案是【" + choice + "】吗？若答错将扣除【" + goldPaneMytTips + "】金币（开通VIP只扣" + GoldRules.computeGoldPenalty(gameType, levelIndex, true) + "金币）" : string;
            DialogHelper.DialogContent dialogContent=new DialogHelper.DialogContent(string, true, true, true, true,
                    new OgShuLieCallBack(this,choice));
            dialogContent.gravity=Gravity.LEFT;
            dialogContent.width = ScreenUtils.getScreenWidth(activity) * 90 / 100;
            // Confirm dialog is 38% of screen height and 90% of width.
            dialogContent.height = ScreenUtils.getScreenHeight((Context) activity) * 38 / 100;
            DialogHelper.showAlert(activity, dialogContent);
        }
    }

    /**
     * Reloads the model if missing and exits if it stays null. Otherwise all four choices are
     * locked so repeat taps are ignored, the picked letter is styled right or wrong, and after a
     * miss MSG_WRONG_ANSWER goes out at 200 ms. MSG_CHECK_ANSWER follows at 1000 ms in both cases.
     */
    void checkAnswer(String choice, boolean needWarning) {
        if(currentModel==null){
            currentModel=loadCurrentModel();
        }
        if (currentModel==null) {
            showToast("题目异常");
            exitActivity();
            return;
        }
        answerLayoutA.setClickable(false);
        answerLayoutB.setClickable(false);
        answerLayoutC.setClickable(false);
        answerLayoutD.setClickable(false);
        String answer = currentModel.getRightAnswer();
        answeredRight = answer.equals(choice);
        updateChoiceState(answeredRight? STATE_RIGHT : STATE_WRONG, choice);
        soundPlayer.playSound(answeredRight ? R.raw.answerright : R.raw.answerwrong);
        if (!answeredRight) {
            Message message = new Message();
            message.what = MSG_WRONG_ANSWER;
            // arg1 is STATE_RIGHT here because obj carries the right letter, not the chosen one.
            message.arg1 = STATE_RIGHT;
            message.obj = answer;
            handler21.sendMessageDelayed(message, 200L);
            toast("答错了哟");
        }
        Message message = new Message();
        message.what = MSG_CHECK_ANSWER;
        message.arg1 = answeredRight ? STATE_RIGHT : STATE_WRONG;
        message.obj = choice;
        handler21.sendMessageDelayed(message, 1000L);
    }
    /**
     * Also stores the result in currentModel, so every caller refreshes the shared field,
     * including to null.
     */
    private BMathModel loadCurrentModel(){
        currentModel = MathDataLoader.getModel(gameType, levelIndex);
        return currentModel;
    }



    /**
     * Tips are shown inline only on passed levels; on others only a toast appears, so the answer
     * cannot be read before the level is solved.
     */
    private void showAnalysis() {
        currentModel=loadCurrentModel();
        if (currentModel==null || TextUtils.isEmpty(currentModel.getTips())) {
            showToast("本题暂无解析");
        } else {
            boolean notPassed=UserInfoHelper.getUserGameLevel(gameType)<=levelIndex;
            if(notPassed){
                toast("需要答过题后才能看解析哟。");
            }else {
                analysisView.setText("【解析】\n        答案：" + currentModel.getRightAnswer() + "；" + currentModel.getTips());
                analysisView.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Adds value to stored gold and refreshes the label; the coin sound plays for any nonzero
     * amount, negative ones included.
     */
    void addGold(int value) {
        UserInfoHelper.addGold(value);
        refreshGold();

        if(value!=0){
            soundPlayer.playSound(R.raw.money);
        }
    }


    /**
     * Beyond the highest shown level no question is loaded at all and only a toast appears;
     * otherwise the question for levelIndex is shown.
     */
    private void advanceToNextLevel() {
        if (levelIndex > GameLevelUtil.getMaxShowLevel(activity, gameType)) {
            nextButton.setVisibility(View.GONE);
            toast("您已经达到了最大关卡，请等待新关卡更新");
            return;
        }
        showQuestion();
    }

    /**
     * With a video ready, the user chooses between video and gold, with both penalty tiers shown.
     * Without one, the hint costs getGoldPenalty gold: too little gold gives a toast and
     * showGoldTip, otherwise a confirm dialog whose ShuLieSubmitListener carries the cost.
     */
    private void onFreeHintClick() {
        currentModel = loadCurrentModel();
        if (currentModel == null) {
            showToast("题目异常");
            return;
        }
        int goldPanenitMan = GoldRules.computeGoldPenalty(gameType, levelIndex, true);
        int goldPanenitWoman = GoldRules.computeGoldPenalty(gameType, levelIndex, false);
        boolean videoAd = VideoAdManager.getInstance().isVideoReady();

        if(videoAd){
            TipDialogs.showGoldOrVideo(activity, videoAd, goldPanenitWoman, goldPanenitMan, "答案", new ShuLieDialogCallBack(this));
        }else {
            int gold=UserInfoHelper.getGold2();
            int goldPanenitMyHint = GoldRules.getGoldPenalty(gameType, levelIndex);
            if (gold < goldPanenitMyHint) {
                String string="金币不足，本次提示需要 " + goldPanenitMyHint + "金币 ";
                toast(string);
                showGoldTip(string);
                return;
            }
            String string="本次提示需要扣除【" + goldPanenitMyHint + "】金币\n点击确认继续？";
            String tip = GoldRules.getVipGoldHint(goldPanenitWoman, goldPanenitMan);
            string=string+"\n"+tip;

            TipDialogManager.getInstance().showTip(activity, string, new ShuLieSubmitListener(this,goldPanenitMyHint));
        }
    }

    /**
     * firstOpt selects reward or penalty. Gold and experience change only on a level not yet
     * passed, and the user's level then moves to levelIndex + 1. hasPassedLevel and goldDelta are
     * reset first so the bonus check below sees only this result.
     */
    void showPassDialog(boolean firstOpt, String msg) {
        int levelUpExp;
        hasPassedLevel =false;
        goldDelta=0;
        long endTime=System.currentTimeMillis();
        // The cast applies to the millisecond difference before the division, so 45,800 ms yields
        // 45 seconds.
        int useSeconds=(int) (endTime- startTime)/1000;
        startTime=endTime;
        // gold and experience are only settled while the level is not yet passed
        if(UserInfoHelper.getUserGameLevel(gameType)<=levelIndex) {
            goldDelta=firstOpt? GoldRules.computeGoldReward(gameType,levelIndex, false)
                    : -GoldRules.computeGoldPenalty(gameType,levelIndex, UserInfoHelper.isWriteBlocked());
            levelUpExp= GameExpManager.getGameExp(gameType,levelIndex,useSeconds);
            LevelExpUtil.addMoreGameExp(levelUpExp, null);
            UserInfoHelper.onGameOver(gameType, goldDelta, levelIndex+1, 0);
            refreshGold();
            soundPlayer.playSound(R.raw.money);
        }else{
            levelUpExp=0;
        }
        LogUtil.debug(tag+" showPassDialog addGold="+ goldDelta);
        String resultText=!TextUtils.isEmpty(currentModel.getTips())?" 解释："+currentModel.getTips():"";

        int maxLevel=GameLevelUtil.getMaxShowLevel(activity, gameType);
        // At or past the last shown level the tips text is replaced by an all-done message.
        resultText=levelIndex>=maxLevel?"您已经答完了"+GameType.getDisplayName(gameType)+"当前所有题目，请在关于我们页面联系我们添加新题目，或者也可以在意见反馈页面直接提交":resultText;
        passDialogView.showResult(activity, gameType, levelIndex, resultText, goldDelta, levelUpExp, firstOpt, resultClickListener);
        // Must run after showResult, since shouldShowPassAd requires the dialog to be showing; a
        // zero goldDelta, as on an already passed level, gets no offer. With a ready video 917 is
        // posted after 500 ms; otherwise a first-try pass gets the double-reward prompt and a miss
        // the refill prompt.
        if (shouldShowPassAd() && goldDelta != 0) {
            if (VideoAdManager.getInstance().isVideoReady()) {
                handler21.sendEmptyMessageDelayed(917, 500L);
            } else if (firstOpt) {
                passDialogView.showDoubleReward(false, true);
            } else {
                passDialogView.showRefillTip(false, true);
            }
        }

    }

    private void startLevel() {
        startTime = System.currentTimeMillis();
        refreshGold();
        // Shows the level from the intent unless it is beyond the highest shown level.
        advanceToNextLevel();
    }

    private void initViews() {
        titleView.setText(GameType.getDisplayName(gameType));
        answerLayoutA.setVisibility(View.GONE);
        answerLayoutB.setVisibility(View.GONE);
        answerLayoutC.setVisibility(View.GONE);
        answerLayoutD.setVisibility(View.GONE);
        // Numeric keyboard that allows a sign and a decimal point, matching what
        // Double.parseDouble accepts in submitTypedAnswer.
        inputAnswerEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        inputAnswerEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        inputAnswerEdit.setSingleLine(true);
        OgShuLieActivity activity=this;
        // Done on the keyboard submits like the submit button; other actions return false and get
        // default handling.
        inputAnswerEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                activity.submitTypedAnswer();
                return true;
            }
            return false;
        });

    }

    /**
     * Letters other than A to D are ignored.
     */
    void updateChoiceState(int state, String choice) {
        if (choice.equals(CHOICE_A)) {
            applyChoiceStyle(state, answerLayoutA, indexViewA, answerViewA, stateIconA);
        } else if (choice.equals(CHOICE_B)) {
            applyChoiceStyle(state, answerLayoutB, indexViewB, answerViewB, stateIconB);
        } else if (choice.equals(CHOICE_C)) {
            applyChoiceStyle(state, answerLayoutC, indexViewC, answerViewC, stateIconC);
        } else if (choice.equals(CHOICE_D)) {
            applyChoiceStyle(state, answerLayoutD, indexViewD, answerViewD, stateIconD);
        }
    }

    /**
     * Wrong and right each set their colours and show the matching icon; any other state restores
     * normal colours and hides the icon while keeping its space, since it is INVISIBLE rather than
     * GONE.
     */
    private void applyChoiceStyle(int state, RelativeLayout layout, TextView indexView, TextView answerView, ImageView stateIcon) {
        if (state == STATE_WRONG) {
            indexView.setTextColor(this.appContext.getResources().getColor(R.color.selectanswer_ans_wrong));
            answerView.setTextColor(this.appContext.getResources().getColor(R.color.selectanswer_ans_wrong));
            stateIcon.setImageResource(R.drawable.icon_choiceqa_wrong);
            stateIcon.setVisibility(View.VISIBLE);
        } else if (state == STATE_RIGHT) {
            indexView.setTextColor(this.appContext.getResources().getColor(R.color.selectanswer_ans_right));
            answerView.setTextColor(this.appContext.getResources().getColor(R.color.selectanswer_ans_right));
            stateIcon.setImageResource(R.drawable.icon_choiceqa_right);
            stateIcon.setVisibility(View.VISIBLE);
        } else {
            indexView.setTextColor(this.appContext.getResources().getColor(R.color.selectanswer_ans_normal));
            answerView.setTextColor(this.appContext.getResources().getColor(R.color.selectanswer_ans_normal));
            stateIcon.setImageResource(0);
            stateIcon.setVisibility(View.INVISIBLE);
        }
    }
}
