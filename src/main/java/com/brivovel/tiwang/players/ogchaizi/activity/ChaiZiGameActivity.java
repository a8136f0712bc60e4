/*
 * Runs one level of a stroke-splitting character game: the player selects strokes of a shown
 * character and submits them to CZGameLogic until enough characters are found. onCreate binds
 * views and configures the stroke view. Once layout has given the stroke view its size, updateGame
 * loads the level from ChaiZiDatabase and fetches the stroke order from the server when the stored
 * one is empty. It then plays the stroke animation and hands the level to the controller. Separate
 * listener classes hold this activity and use its package-private fields. showPassDialog reports
 * each result, and onPassResult either adds doubled gold or skips the level.
 */
package com.brivovel.tiwang.players.ogchaizi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.binding.BindView;
import app.binding.OnClick;
import app.ui.view.ViewUtils;
import app.dialog.DialogUtils2;
import app.ntp.time.DateUtil;
import app.ntp.time.LogUtil;
import app.ntp.time.ToastUtils;
import app.utils.device.AlertPreferenceUtils;
import app.music.player.TipSoundPlayer;

import com.lanrivel.pub.ui.widget.BaseExpGridView;
import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.parent.AppBaseActivity;
import com.brivovel.tiwang.activity.userinfo.FanKuiActivity;
import com.brivovel.tiwang.ad.AdManager;
import com.brivovel.tiwang.ad.VideoAdManager;
import com.brivovel.tiwang.service.config.AdConfig2;
import com.brivovel.tiwang.user.LevelExpUtil;
import com.brivovel.tiwang.user.SharedPrefUtil;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.gameexp.GameExpManager;
import com.brivovel.tiwang.h.i.chaizi.ChaiZiDatabase;
import com.brivovel.tiwang.helper.hanzi.parse.StrokeParser;
import com.brivovel.tiwang.game.level.DoubleAdQuotaUtil;
import com.brivovel.tiwang.game.level.GoldRules;
import com.brivovel.tiwang.data.reward.RewardDoubleDao;
import com.brivovel.tiwang.modelocal.enums.GameType;
import com.brivovel.tiwang.players.ogchaizi.model.OgChaiZi;
import com.brivovel.tiwang.players.ogchaizi.model.OgChaiZiAnswer;
import com.brivovel.tiwang.players.ogchaizi.model.chaizigame.CZCartoonInfo;
import com.brivovel.tiwang.players.ogchaizi.view.adapter.CZAnswerListAdapter;
import com.brivovel.tiwang.players.ogchaizi.view.adapter.CZStrokListAdapter;
import com.brivovel.tiwang.players.ogchaizi.view.chaizigame.CZGameLogic;
import com.brivovel.tiwang.players.ogchaizi.view.chaizigame.CZStrokeView;
import com.brivovel.tiwang.players.view.PassTextContentView;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.ui.dialog.DialogHelper;
import com.brivovel.tiwang.ui.dialog.TipDialogManager;

import java.util.List;

/**
 * 汉字笔画拆字游戏
 */
public class ChaiZiGameActivity extends AppBaseActivity {

    @BindView(R.id.rl_ad)
    RelativeLayout adContainer;

    private TextView levelText;

    private TextView titleText;

    private TextView goldText;

    private BaseExpGridView strokeListGridView;

    private TextView bihuaTitleText;

    private TextView answerTipText;

    private TextView fanKuiText;

    private TextView rullText;

    Button submitButton;

    private RelativeLayout hintButton;

    private RelativeLayout jumpLevelButton;

    private RelativeLayout playStrokeButton;

    CZStrokeView strokeView;

    private GridView answerGridView;

    PassTextContentView passView;

    CZAnswerListAdapter answerAdapter;
    private CZStrokListAdapter strokeListAdapter;
    /**
     * RullDialogCallback writes the same literal key, so the two strings must change together or
     * the rules dialog opens on every visit.
     */
    private final String  rullShownKey="spkey_isshowed_chaizigame_rull";

    /**
     * Created in bindViews, and it reports results back through gameListener. It has no level
     * until setChaiZi is called.
     */
    CZGameLogic gameController;
    GameType gameType=GameType.OgChaiZi ;//游戏类型
    OgChaiZi currentGame;//当前拆字游戏

    /**
     * Comes from the key_select_level extra. It selects the question and keys the gold, experience
     * and double-reward records.
     */
    int level =1;
    /**
     * showPassDialog resets this and onPassResult sets it. Once it is true, shouldShowPassVideoAd
     * refuses another double for the same result.
     */
    private boolean rewardClaimed;//标记已经领取了金币奖励

    private CZGameLogic.CZGameListener gameListener = new ChaiZiGameListener(this);


    private CZStrokeView.Listener strokeListener = new ChaiZiStrokeListener(this);

    /**
     * Edge length in pixels passed to setCartoonInfo. It stays 300 until the layout listener
     * measures the stroke view.
     */
    private int strokeSize=300;

    protected long questionStartTime;//当前题目开始时间

    /**
     * showHintDialog sets this before any hint. ChaiZiTipDialogCallback compares it with the
     * player's gold, and showHintAnswer deducts it.
     */
    public int goldCost=0;//消耗金币

    PassTextContentView.ResultViewOnClickListener resultClickListener = new ChaiZiResultListener(this);

    /**
     * Gold from the latest showPassDialog. It is 0 for a skipped level or a level below the user's
     * reached level, and 0 also suppresses the double-reward offer.
     */
    int rewardGold =0;

    /**
     * 919 polls for a ready video, 915/916 show and hide the submit button, 917/918 show and hide
     * the double reward of the pass view.
     */
    Handler handler22 = new ChaiZiGameHandler(this);


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any 919 poll message still queued since onStart.
        handler22.removeMessages(919);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ogact_chaizi_game;
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdManager.getInstance().cleanNativeExpressView(activity);

        VideoAdManager.getInstance().stopAd();//停止广告播放

    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean showNativeAd = AdManager.getInstance().showNativeExpressView(activity, adContainer);
        // The container collapses when no native ad is shown, so an empty ad area takes no space.
        adContainer.setVisibility(showNativeAd ? View.VISIBLE : View.GONE);

        VideoAdManager.getInstance().resumeAd();//恢复广告播放

    }

    /**
     * Level loading waits for this callback because strokeSize needs the stroke view's measured
     * size.
     */
    class MyOnGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        @Override
        public void onGlobalLayout() {

            // Removed first so that later layout passes neither resize the drawing nor reload the
            // level.
            strokeView.getViewTreeObserver()
                    .removeGlobalOnLayoutListener(this);

            // Takes the smaller side minus a 20 pixel margin, so 480x600 gives 460. A side under
            // 20 pixels would go negative, and then 300 is used instead.
            strokeSize=strokeView.getWidth() < strokeView.getHeight() ? strokeView.getWidth() : strokeView.getHeight();
            strokeSize-=20;
            if(strokeSize<0){
                strokeSize=300;
            }

            updateGame();//加载当前关卡
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        level=getIntent().getIntExtra("key_select_level",1);

        // bindViews must run first, because setupStrokeView uses strokeView, titleText and
        // goldText, which bindViews assigns.
        bindViews();
        setupStrokeView();

    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.debug(tag + " onStart***********");
        // Registration lets ready-video events reach this activity, and 919 starts the handler's
        // polling for a ready video.
        VideoAdManager.getInstance().registerListener(this, videoAdListener);
        handler22.sendEmptyMessage(919);
    }

    private VideoAdManager.VideoAdListener videoAdListener = new ChaiZiAdListener(this);

    /**
     * 显示拆汉字游戏规则弹窗
     */
    private void showRullDialog() {
        String content="";
        int id=1;
        // id++ numbers the rules 1 to 4 in order.
        content += (id++) + "：点击田字格字中的笔画，或者上方笔画列表中笔画，选中或取消选中笔画。\n";
        content += (id++) + "：当选中的笔画可以组成汉字时候，点击确认按钮。找出题目中所有的汉字答案即可过关。\n";
        content += (id++) + "：答案不包含‘丨’字，但是包含‘一’字，也包含汉字本身。\n";
        content += (id++) + "：对题目有异议可以点击反馈按钮或者在我的-关于我们页面查看官方联系方式，联系我们进行反馈。\n";

        DialogUtils2.DialogContent content2 = new DialogUtils2.DialogContent(content, new RullDialogCallback(this));

        content2.gravity= Gravity.LEFT;
        content2.title = "笔画拆字规则";
        DialogUtils2.showContentDialog(activity, content2);

    }

    /**
     * 显示提示弹窗
     */
    private void showHintDialog() {

        // When confirmation is disabled, the hint is given at once without the dialog.
        boolean show=AlertPreferenceUtils.isGoldPayEnabled(activity);

        // Computed before either branch so that the dialog callback and showHintAnswer's deduction
        // see the current level's cost.
        goldCost= GoldRules.getGoldPenalty(gameType,level);

        if(!show){
            //不弹确认框，直接提示答案
            gameController.giveHint();
        }else{
            String content = "直接显示答案需要扣除 "+goldCost+" 金币，您确定要提示吗？";
            TipDialogManager.getInstance().showCheckableTip(activity, content, true, new ChaiZiTipDialogCallback(this));
        }
    }


    private void bindViews() {

        if(ChaiZiDatabase.reorderPending) {
            String msg2 = "    当前是内测模式，提示不扣除学币，过关可正常获得学币。请大家将发现的问题如答案缺少还能找出的汉字、或现有答案有误等，通过右上角的反馈入口或在关于我们页面反馈给我们协助改进。";
            DialogHelper.showAlertMessage(activity, msg2);
        }

        // The three clips are preloaded here and played later by resource id.
        soundPlayer = new TipSoundPlayer(this, R.raw.money,R.raw.answerright,R.raw.answerwrong);

        levelText = (TextView) findView(R.id.tv_level);
        titleText=(TextView) findView(R.id.tv_title);
        goldText = (TextView) findView(R.id.tv_gold);
        bihuaTitleText=(TextView) findView(R.id.tv_title_bihua);
        strokeListGridView = (BaseExpGridView) findView(R.id.bihua_gridview);
        strokeView = (CZStrokeView) findView(R.id.chai_zi_game_view);
        submitButton=(Button) findView(R.id.btn_submit);
        hintButton = (RelativeLayout) findView(R.id.btn_tishi);
        jumpLevelButton = (RelativeLayout) findView(R.id.btn_jump_level);
        playStrokeButton = (RelativeLayout) findView(R.id.btn_play_stroke);
        answerGridView = (GridView) findView(R.id.gv_your_answers);
        passView = (PassTextContentView) findView(R.id.pass_dialog_view);
        answerTipText = (TextView) findView(R.id.tv_answer_tip);
        rullText=(TextView) findView(R.id.tv_rull);
        ViewUtils.setUnderlined(rullText);

        fanKuiText = (TextView) findView(R.id.tv_fankui);
        ViewUtils.setUnderlined(fanKuiText);

        answerAdapter = new CZAnswerListAdapter(activity);
        answerGridView.setAdapter(answerAdapter);

        strokeListAdapter = new CZStrokListAdapter(activity);
        strokeListGridView.setAdapter(strokeListAdapter);
        // Must exist before the layout listener's updateGame calls setChaiZi on it.
        gameController =new CZGameLogic(gameListener);
        strokeListGridView.setOnItemClickListener(new ChaiZiStrokeItemClickListener(this));

    }


    @OnClick({R.id.btn_submit, R.id.btn_tishi, R.id.btn_jump_level, R.id.btn_play_stroke, R.id.tv_rull, R.id.tv_fankui})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_play_stroke://播放笔画按钮
                strokeView.startDemo();
                break;

            case R.id.btn_submit://提交答案

                // Sends the stroke view's current selection. The controller decides whether it
                // forms an answer and reports through gameListener.
                gameController.submitStrokes(strokeView.getmStrokeDataList());

                break;
            case R.id.btn_jump_level://跳关按钮

                //播放视频广告
                if (VideoAdManager.getInstance().isVideoReady()) {
                    VideoAdManager.getInstance().showAdDirect();
                }else{
                    showToast("广告未加载好，无法使用此功能");
                }
                break;
            case R.id.tv_rull://拆字玩法规则
                showRullDialog();
                break;
            case R.id.tv_fankui://反馈按钮
                String defMsg="拆字题目第"+level+"关"+currentGame.getZi()+"有意见反馈：";
                Intent intent=new Intent(activity, FanKuiActivity.class);
                // The prefilled text, carrying the level and the character, reaches FanKuiActivity
                // through key_defmsg.
                intent.putExtra("key_defmsg",defMsg);
                startActivity(intent);
                break;

            case R.id.btn_tishi://提示按钮
                showHintDialog();
                break;
        }
    }

    private void setupStrokeView() {

        strokeView.setListener(strokeListener);
        strokeView.setDemoSpeed(3);
        strokeView.setWrtingSensivity(3);
        strokeView.setTouchEnabled(true);
        // updateGame runs from this listener, not from onCreate, so the level loads only after the
        // view is measured.
        strokeView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new MyOnGlobalLayoutListener());

        titleText.setText(GameType.getDisplayName(gameType));

        updateGoldText(false);

        // The rules open automatically until RullDialogCallback has stored true under
        // rullShownKey.
        boolean isShowedRull=SharedPrefUtil.getSharedValue(activity,rullShownKey,Boolean.class,false);
        if(!isShowedRull){
            showRullDialog();
        }

    }

    /**
     * Called when a video is ready. It refreshes the submit button and the double-reward button
     * through the handler.
     */
    final void postUiUpdates() {

        handler22.sendEmptyMessage(915);
        handler22.sendEmptyMessage(917);
    }

    /**
     * 检查是否需要播放视频广告
     */
    final boolean shouldShowPassVideoAd() {

        // Every check must pass: passView exists and is in double mode, this result is unclaimed,
        // ads are enabled, AdManager.isShowADView is true, and no double reward is saved for this
        // level.
        boolean show = false;
        if (passView == null || !passView.isDoubleMode()) {
            return false;
        } else if (rewardClaimed) {//已经领取了金币
            return false;
        } else if(!AdConfig2.adEnabled){
            return false;
        }else if(!AdManager.isShowADView()){
            return false;
        }

        // The record is keyed by game type, 0 and level, the same keys onPassResult saves with, so
        // a level doubled once is never offered again.
        boolean isReward = RewardDoubleDao.getInstance(activity).isReward(gameType, 0, level);
        if (!isReward) {
            //没有领取过则需要广告
            show = true;
        }

        return show;
    }

    /**
     * 加载当前关卡题目
     */
    final void updateGame() {

        // Null means there is no question for this level, and the else branch then closes the
        // activity.
        currentGame = ChaiZiDatabase.getByLevel(activity,level);
        LogUtil.debug(tag, tag + " updateGame ogChaiZi=" + currentGame);
        if(currentGame!=null){

            questionStartTime = System.currentTimeMillis();//题目开始时间
            LogUtil.debug(tag + " MiYuGameActivity updateQuestion curQaBeginTime=" + DateUtil.formatCompactTime(questionStartTime));

            String levelText="第" + level + "题   ";
            String content =levelText+ currentGame.getZi() + "("+ currentGame.getPinyin()+")";
            this.levelText.setText(content);

            // passnum is the number of answers needed. A value from 1 to allNum is used as is, a
            // negative value counts down from allNum, and anything else means all. With 6 answers,
            // 4 stays 4, -2 gives 4, and 0 or 9 gives 6.
            int passnum=currentGame.getPassnum();
            int allNum=currentGame.getAnswerList().size();
            if(passnum >0 && passnum <= allNum ){//检查是否需要指定 通关需要找到汉字个数

            }else if(passnum < 0){//负数
                passnum = allNum - Math.abs(passnum);
            }else{
                passnum=allNum;
            }
            String answerTip = "本题需找到 " + passnum + " 个汉字，答案包含汉字本身，不包含'丨'字。"  ;
            this.answerTipText.setText(answerTip);

            strokeListAdapter.setStrokes(currentGame.getStrokeList());//笔画信息

            answerAdapter.setAnswers(currentGame.getAnswerListNoRepeat());//答案信息

            // With no stored stroke order, BiShunInfoCallback finishes the level later by playing
            // the animation and calling setChaiZi. Otherwise both happen now.
            if(TextUtils.isEmpty(currentGame.getBiShun())){
                //笔顺信息可能是空的，需要请求笔顺信息

                int hanZiId=Integer.parseInt(currentGame.getId());
                loadStrokeInfo(hanZiId,currentGame.getZi());
            }else{
                playStrokeAnimation();//播放笔顺动画
                gameController.setChaiZi(currentGame);
            }

        }else{
            String msg = "第"+level+"关数据异常，请在关于页面联系我们处理";
            toast(msg);
            finish();
        }
    }

    /**
     * 播放笔顺动画
     */
    final void playStrokeAnimation() {

        if(currentGame!=null){

            strokeView.clear();
            strokeView.invalidate();

            String biShun=currentGame.getBiShun();
            // StrokeParser turns the stored stroke-order string into the data wrapped for the
            // stroke view.
            CZCartoonInfo cartoonInfo=new CZCartoonInfo(StrokeParser.parse(biShun));

            // Uses strokeSize, which the layout listener has measured before any level loads.
            strokeView.setCartoonInfo(cartoonInfo, strokeSize);
            if (strokeView.needsInvalidate()) {
                strokeView.invalidate();
            }

            strokeView.startDemo();
        }
    }

    /**
     * 加载笔顺信息
     */
    private void loadStrokeInfo(int hanZiId,final String zi) {

        ServerUtil.getHanZiInfo(hanZiId, new BiShunInfoCallback(this, zi));
    }

    /**
     * In double mode only the doubled amount is added to the user. The total shown adds the normal
     * reward computed again, so 10 normal and 10 doubled show 20. Messages 918 and 916 then hide
     * the double button and the submit button. Otherwise the level is skipped through
     * showPassDialog(false), which grants no gold.
     */
    protected void onPassResult() {
        String msg;

        if(passView.isDoubleMode()){
            int doubleGold=GoldRules.computeGoldReward(gameType,level,true);//双倍
            int totalGold = GoldRules.computeGoldReward(gameType,level,false) + doubleGold;//默认加双倍

            UserInfoHelper.addGold(doubleGold);

            updateGoldText(true);

            handler22.sendEmptyMessage(918);
            handler22.sendEmptyMessage(916);
            passView.setTvGold(totalGold);//更新金币
            msg="加倍成功获得："+doubleGold+" 金币；\n本次过关总共获得："+ totalGold+"金币";
            toast( msg);

            rewardClaimed=true;//领取了金币
            // Saving the record makes shouldShowPassVideoAd return false for this level from now
            // on.
            RewardDoubleDao.getInstance(activity).saveReward(gameType,0,level);

            DoubleAdQuotaUtil.recordDoubleAdUsed();
        }else{
            msg="自动为您跳过本关";
            toast("自动为您跳过本关");
            showPassDialog(false);
        }

        DialogHelper.showAlertMessage(activity,msg);

    }


    /**
     * 设置显示属性
     * @param isPass 是否过关
     */
    void showPassDialog(boolean isPass) {

        long curQBeginTime = System.currentTimeMillis();
        // Elapsed whole seconds on this question, so 45800 ms gives 45. The start time is then
        // reset for the next question.
        int costSecond = (int) (curQBeginTime - questionStartTime) / 1000;
        questionStartTime=curQBeginTime;//更新开始时间
        int roomId=0;

        // Each result starts unclaimed and without gold, so a later double applies only to this
        // result.
        rewardClaimed=false;
        rewardGold=0;
        int rewardExp=0;//游戏经验

        int curLevel = level;
        // Gold and experience are granted only when the level is at or above
        // UserInfoHelper.getUserGameLevel for this game. Below that, the result is shown with
        // rewardGold at 0.
        if(curLevel>= UserInfoHelper.getUserGameLevel(gameType)){
            //计算经验和金币

            if(isPass){
                rewardGold=GoldRules.computeGoldReward(gameType,curLevel,false);
                rewardExp=GameExpManager.getGameExp(gameType,level,costSecond);
                LevelExpUtil.addMoreGameExp(rewardExp,null);
            }else{
                rewardGold=0;
            }

            // Receives level + 1 as the next level, even for a skipped level with 0 gold.
            UserInfoHelper.onGameOver(gameType, rewardGold, level + 1,roomId);

            updateGoldText(rewardGold !=0);
            //播放声音
            soundPlayer.playSound(R.raw.money);
        }


        LogUtil.debug(tag+" showPassDialog addGold="+rewardGold);

        String answerStr="";
        for(String v:currentGame.getAnswerListTexts()){
            answerStr+="【"+v+"】";
        }
        String msg= "恭喜完成第 " + level+ "题，在【" + currentGame.getZi() + "】字里面找出了所有汉字："+answerStr;

        // On the last level or beyond, the message is replaced by an all-done text.
        int allLevelNum=ChaiZiDatabase.getCount(activity);
        if(level>=allLevelNum){
            msg="您已经答对了本玩法所有题目，" +
                    "若觉得意犹未尽，可以在关于我们页面联系我们新增题目";
        }

        passView.showResult(activity,gameType,level, msg,rewardGold,rewardExp,true,resultClickListener);

        //当前开启了双倍金币
        if(shouldShowPassVideoAd()){
            // The double offer needs nonzero gold. A ready video brings it up after 500 ms through
            // 917; otherwise passView is told at once with showDoubleReward(false, true).
            if(rewardGold!=0){


                if(VideoAdManager.getInstance().isVideoReady()){
                    //显示双倍领取
                    handler22.sendEmptyMessageDelayed(917,500);//半秒后显示
                }else{
                    //显示遗憾
                    passView.showDoubleReward(false,true);
                }
            }
        }


    }


    /**
     * Refreshes the label from UserInfoHelper and plays the money sound when asked.
     */
    private void updateGoldText(boolean isPlaySound) {
        goldText.setText(UserInfoHelper.getGoldString());
        if(isPlaySound){
            soundPlayer.playSound(R.raw.money);
        }
    }
    TipSoundPlayer soundPlayer;

    /**
     * answer is the answer the controller completed. When it is null, hanzi -1 means every answer
     * is already found, and any other value means the hint failed.
     */
    void showHintAnswer(OgChaiZi ogChaiZi,OgChaiZiAnswer answer,int hanzi){
        if(answer!=null){
            String msg = "";
            List<String> strokeList = ogChaiZi.getStrokeList();
            String answerStroke = "生成笔画：";
            // Only the first stroke group is listed. Its numbers are 1-based positions in the
            // stroke list, so 1 maps to strokeList.get(0).
            for(Integer i:answer.getStrokes()[0]){
                answerStroke += strokeList.get(i-1) + "  ";
            }

            msg="已您提示并完成一个答案，汉字【" + answer.getZi() + "】("+ answer.getPy() + ")\n" + answerStroke ;

            DialogHelper.showAlertMessage(activity,msg);

            soundPlayer.playSound(R.raw.answerright);

            //更新金币
            UserInfoHelper.addGold(-goldCost);
            updateGoldText(true);
            ToastUtils.showLongToast(activity,"显示答案扣除了"+goldCost+"金币");

        }else{
            if(hanzi == -1){
                toast("已全部作答，无可提示答案");
            }else{
                toast("提示失败");
            }

        }
    }


}
