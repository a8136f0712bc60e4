/*
 * Runs a memory game in a dialog. Cards show shuffled numbers from 1 to n, the player memorizes
 * where they are, then taps the hidden cards in ascending order. showGameDialog builds and sizes
 * the dialog, and setContentView binds the views and wires the listeners, which also builds the
 * card grid for the current level. A round moves through gameState: resetAndPrepare shuffles and
 * runs a countdown, the animation listener calls startMemorizing, then onMemorizeTimeout or
 * answerEarly leads to startSelectCountdown, the listener calls startAnswering, and onCardClicked
 * ends the round through finishGame. The timing fields are shared across these steps and combined
 * in updateUsedTime.
 */
package com.brivovel.tiwang.players.jiYiDaShi.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.view.ViewUtils;
import app.music.player.BgMusicUtil;
import app.music.player.TipSoundPlayer;
import app.ntp.time.ToastUtils;
import app.image2.ScreenUtils;

import com.lanrivel.pub.service.MusService;
import com.lanrivel.pub.ui.widget.BRoundedImageView;
import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.R;
import com.brivovel.tiwang.jyds.JydsItem;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.ui.dialog.DialogHelper;
import com.brivovel.tiwang.util2.ThemeColorUtil;
import com.brivovel.tiwang.util.aumeng.UmengEventTracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class JiYiDaShiDialog {

    public final static int LEVEL_EASY = 1;// 初级
    public final static int LEVEL_NORMAL = 2;// 中级
    public final static int LEVEL_HARD = 3;// 高级

    /**
     * Memorizing time per level, in milliseconds. getTimeLimit picks one by level, the rule text
     * shows it in whole seconds, and a memorize timeout counts the full value into the used time.
     */
    public final static int TIME_LIMIT_EASY = 4000;
    public final static int TIME_LIMIT_NORMAL = 10000;
    public final static int TIME_LIMIT_HARD = 20000;

    //背景音乐地址
    public static final String BGM_URL = "file:///android_asset/bgm_jiyidashi.mp3";

    /**
     * Inflates the layout, stores the callback, sizes the window and attaches the dismiss listener
     * before showing. The dialog is returned even when showing throws; in that case a short toast
     * reports the failure.
     */
    public static Dialog showGameDialog(Activity activity, DialogCallBack callBack) {
        GameDialog gameDialog = new GameDialog(activity, R.style.baseMydialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.dia_circle_jiyidashi, null);
        gameDialog.setContentView(view);
        gameDialog.callback = callBack;
        Window dialogWindow = gameDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        // 设置宽度,高度
        lp.width = ScreenUtils.getScreenWidth(activity) * 90 / 100;
        lp.height = ScreenUtils.getScreenHeight((Context) activity) * 85 / 100;
        dialogWindow.setAttributes(lp);
        gameDialog.setCancelable(true);// cancelable是指是否可以用“取消”按键取消对话框。
        gameDialog.setCanceledOnTouchOutside(true);
        // This listener runs whenever the dialog is dismissed, including by the back key or a
        // touch outside it, because both are enabled just above.
        gameDialog.setOnDismissListener(new JiYiDaShiDismissListener(activity));

        try {
            gameDialog.onDialogReady();
            gameDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortToast(MyApplication.getAppContext(), "弹框显示失败");
        }

        return gameDialog;
    }

    public static class GameDialog extends Dialog {
        public static final String BTN_READY_LABEL = "准备挑战";
        public static final String BTN_EARLY_LABEL = "提前抢答";

        // 定义游戏状态
        public static final int STATE_IDLE = 0;        // 游戏初始状态
        public static final int STATE_PREPARING = 1;   // 准备中，已随机排序
        public static final int STATE_MEMORIZING = 2;  // 记忆中，可提前抢答
        public static final int STATE_SELECTING = 3;   // 答题前倒计时
        public static final int STATE_ANSWERING = 4;   // 答题状态
        public static final int STATE_FINISHED = 5;    // 答题结束

        private static final int COUNTDOWN_PREPARE = 2; // 倒计时标记准备
        private static final int COUNTDOWN_START = 1;   // 倒计时标记开始
        private static final int COUNTDOWN_DONE = 0;    // 倒计时标记完毕

        // 定义计时器消息类型
        public static final int MSG_MEMORY_TIMEOUT = 101;
        public static final int MSG_UPDATE_TIMER = 102;
        public static final int MSG_FLIP_BACK = 103;

        BRoundedImageView bgImage;
        Button beginButton;
        GridView gridView;
        TextView timeText;
        TextView saveImageText;
        Button cancelButton;
        TextView resultText;
        TextView ruleText;
        TextView countdownText;
        TextView rightNumText;
        /**
         * Created anew in each resetAndPrepare with a 1500 ms duration. startSelectCountdown
         * shortens it to 800 ms, so that method depends on a round having been prepared first, and
         * the next round starts again at 1500 ms.
         */
        ScaleAnimation scaleAnimation;
        /**
         * Set by the screenshot permission callback when a save is attempted. It stays null unless
         * that ran, and it is passed to the callback as it stands.
         */
        String screenshotPath;
        View contentView;
        JYDSListAdapter adapter;
        TextView userText;
        RadioGroup hardTypeGroup;
        RadioButton radioEasy, radioNormal, radioHard;
        DialogCallBack callback;

        // 游戏数据
        public List<JydsItem> cards;                            // 砖块列表
        /**
         * setupCards reads this to choose 9, 12 or 16 cards in 3 or 4 columns. getTimeLimit and
         * startMemorizing read it to choose the memorizing time.
         */
        public int level = LEVEL_EASY;                          // 当前难度
        public int gameState = STATE_IDLE;                      // 当前游戏状态
        /**
         * Counts the hidden cards tapped in this round, including a wrong last tap.
         * resetAndPrepare sets it back to zero.
         */
        private int correctCount = 0;

        // 计时相关
        public long memorizeStartTime;  // 记忆开始时间
        /**
         * After an early answer this holds the real elapsed memorizing time; after a timeout it
         * holds the full time limit. updateUsedTime adds it to the answering time.
         */
        public long memorizeDuration;   // 记忆阶段用时
        public long answerStartTime;    // 答题开始时间
        public long finishTime;
        public long usedTime;

        /**
         * Step of the two-run countdown. The animation listener advances it from 2 to 1 to 0, and
         * every countdown start sets it back to 2.
         */
        int countdownType = COUNTDOWN_PREPARE;

        public boolean passed; //挑战是否成功；

        /**
         * Queues this dialog's timing messages. Each path that leaves memorizing removes any
         * pending MSG_FLIP_BACK and MSG_MEMORY_TIMEOUT, and finishing removes MSG_UPDATE_TIMER.
         */
        Handler handler = new GameTimerHandler(this);
        Activity activity;
        TipSoundPlayer soundPlayer;

        /**
         * Creates the tip sound player with three raw sounds. When BgMusicUtil.isBgMusicEnabled
         * returns false, it starts MusService. Any exception from that step is printed and
         * ignored, so the dialog is still built.
         */
        public GameDialog(Activity activity, int theme) {
            super(activity, theme);
            this.activity = activity;
            soundPlayer = new TipSoundPlayer(activity,
                    com.brivovel.tiwang.R.raw.click,
                    com.brivovel.tiwang.R.raw.answerwrong,
                    com.brivovel.tiwang.R.raw.answerright);

            try {
                if (!BgMusicUtil.isBgMusicEnabled(activity)) {
                    //播放背景音乐
                    Intent intent = new Intent(activity, MusService.class);
                    activity.startService(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void setContentView(View contentView) {
            super.setContentView(contentView);
            this.contentView = contentView;

            hardTypeGroup = findViewById(R.id.rg_hardtype);
            bgImage = findViewById(R.id.riv_bg);
            radioEasy = findViewById(R.id.radio_1);
            radioNormal = findViewById(R.id.radio_2);
            radioHard = findViewById(R.id.radio_3);
            cancelButton = findViewById(R.id.btn_cancel);
            beginButton = findViewById(R.id.btn_begin);
            gridView = findViewById(R.id.gv_game_items);
            ruleText = findViewById(R.id.tv_rull);
            resultText = findViewById(R.id.tv_result);
            rightNumText = findViewById(R.id.tv_right_num);
            timeText = findViewById(R.id.tv_time);
            saveImageText = findViewById(R.id.tv_save_image);
            ViewUtils.setUnderlined(saveImageText);
            saveImageText.setVisibility(View.GONE);
            userText = findViewById(R.id.tv_user);
            countdownText = findViewById(R.id.tv_countdown);
            countdownText.setVisibility(View.GONE);

            initListeners();
        }

        /**
         * 记忆阶段提前抢答
         */
        final void answerEarly() {
            // Pending messages are removed first so that no queued timeout is delivered later. The
            // real memorizing time is kept, so an early answer counts only the time it actually
            // took.
            setState(STATE_SELECTING);

            //取消待处理的计时消息
            handler.removeMessages(MSG_FLIP_BACK);
            handler.removeMessages(MSG_MEMORY_TIMEOUT);

            memorizeDuration = System.currentTimeMillis() - memorizeStartTime;
            startSelectCountdown();

            UmengEventTracker.logMsgUse("use_jiyidashi", "Level" + level + "_抢答", false);
        }

        /**
         * Disables every card (showType 2, number hidden) and replays the countdown at 800 ms.
         * Because gameState is STATE_SELECTING by then, the listener starts answering when the
         * countdown ends.
         */
        private void startSelectCountdown() {
            for (int i = 0; i < cards.size(); i++) {
                cards.get(i).setShowType(2);
            }
            adapter.setItems(cards);

            countdownType = COUNTDOWN_PREPARE;
            scaleAnimation.setDuration(800);
            countdownText.startAnimation(scaleAnimation);

            timeText.setText("记忆结束，准备选择");
        }

        /**
         * 记忆阶段超时
         */
        final void onMemorizeTimeout() {
            setState(STATE_SELECTING); // 进入答题前倒计时
            //取消待处理的计时消息
            handler.removeMessages(MSG_FLIP_BACK);
            handler.removeMessages(MSG_MEMORY_TIMEOUT);

            // Same path as answerEarly, except the full limit is counted as memorizing time, for
            // example 10000 ms on the normal level.
            memorizeDuration = (long) getTimeLimit();
            startSelectCountdown();
        }

        /**
         * 开始记忆阶段
         */
        final void startMemorizing() {
            // Reveals every number (showType 1) and queues the memorize timeout for the level's
            // limit, for example 4000 ms on easy. Any level value other than normal or hard gets
            // the easy limit.
            setState(STATE_MEMORIZING);
            memorizeStartTime = System.currentTimeMillis();

            for (int i = 0; i < cards.size(); i++) {
                cards.get(i).setShowType(1);
            }
            adapter.setItems(cards);

            // 按难度设定记忆时长，超时后进入答题阶段
            if (level == LEVEL_HARD) {
                handler.sendEmptyMessageDelayed(MSG_MEMORY_TIMEOUT, TIME_LIMIT_HARD);
            } else if (level == LEVEL_NORMAL) {
                handler.sendEmptyMessageDelayed(MSG_MEMORY_TIMEOUT, TIME_LIMIT_NORMAL);
            } else {
                handler.sendEmptyMessageDelayed(MSG_MEMORY_TIMEOUT, TIME_LIMIT_EASY);
            }

            // MSG_FLIP_BACK is queued 200 ms after the reveal. answerEarly and onMemorizeTimeout
            // remove it if it is still pending.
            handler.sendEmptyMessageDelayed(MSG_FLIP_BACK, 200);
        }

        /**
         * 开始答题阶段
         */
        final void startAnswering() {
            // Starts the answer clock and queues the first timer update after 100 ms. It then
            // hides every card (showType 0), which is the only show type onCardClicked accepts.
            setState(STATE_ANSWERING);
            answerStartTime = System.currentTimeMillis();

            //启动计时器
            handler.sendEmptyMessageDelayed(MSG_UPDATE_TIMER, 100);
            for (int i = 0; i < cards.size(); i++) {
                cards.get(i).setShowType(0);
            }
            adapter.setItems(cards);
        }

        /**
         * 重置并准备
         */
        final void resetAndPrepare() {
            // Clears the previous result and every timing field and hides the level choice for the
            // round. It then asks MusService by broadcast to play BGM_URL; if that broadcast
            // throws, the error is printed and the round still starts.
            hardTypeGroup.setVisibility(View.GONE);
            resultText.setVisibility(View.INVISIBLE);
            resultText.setText("");
            rightNumText.setVisibility(View.INVISIBLE);
            rightNumText.setText("");
            saveImageText.setVisibility(View.GONE);
            correctCount = 0;
            memorizeStartTime = 0;
            memorizeDuration = 0;
            answerStartTime = 0;
            finishTime = 0;
            usedTime = 0;
            passed = false;
            timeText.setText("");
            userText.setVisibility(View.GONE);

            //播放背景音乐
            try {
                Intent intent = new Intent(MusService.receiverAction);
                intent.putExtra("p_state", 92);
                intent.putExtra("p_url", BGM_URL);
                activity.sendBroadcast(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 重新生成随机卡片数字，不重复
            List<Integer> randomNums = new ArrayList<>();
            for (JydsItem card : cards) {
                randomNums.add(card.itemIndex + 1);
            }
            Collections.shuffle(randomNums);
            for (int i = 0; i < cards.size(); i++) {
                JydsItem card = cards.get(i);
                card.setGameNumber(randomNums.get(i));
                card.setShowType(2);
            }
            adapter.setItems(cards);

            // The state must be set before the countdown starts, because the animation listener
            // reads STATE_PREPARING to pick the 开始记忆 label and to call startMemorizing.
            setState(STATE_PREPARING);

            UmengEventTracker.logMsgUse("use_jiyidashi", "Level" + level + "_开始准备", false);

            // 倒计时后进入记忆阶段
            countdownType = COUNTDOWN_PREPARE;
            countdownText.setVisibility(View.VISIBLE);
            // Scales the text from half to one and a half times its size around its centre.
            // Fill-after is off, so the text returns to its normal size between runs.
            scaleAnimation = new ScaleAnimation(0.5f, 1.5f, 0.5f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setFillAfter(false);
            scaleAnimation.setDuration(1500);
            scaleAnimation.setAnimationListener(new JiYiDaShiAnimationListener(this));
            countdownText.startAnimation(scaleAnimation);
        }

        /**
         * Uses the same mapping as startMemorizing: hard gives 20000 ms, normal gives 10000 ms,
         * and any other level gives 4000 ms.
         */
        final int getTimeLimit() {
            int timeout;
            if (level == LEVEL_HARD) {
                timeout = TIME_LIMIT_HARD;
            } else if (level == LEVEL_NORMAL) {
                timeout = TIME_LIMIT_NORMAL;
            } else {
                timeout = TIME_LIMIT_EASY;
            }
            return timeout;
        }

        /**
         * The adapter is created while cards is still null, so getCount returns 0 at first.
         * setupCards then fills cards and hands them to the adapter, so the adapter must exist
         * before setupCards runs.
         */
        private void initListeners() {
            hardTypeGroup.setOnCheckedChangeListener(new SubLevelChangeListener(this));

            ruleText.setVisibility(View.VISIBLE);
            resultText.setVisibility(View.INVISIBLE);
            timeText.setText("");

            saveImageText.setOnClickListener(new ScreenshotConfirmClickListener(this));

            // 设置按钮点击事件
            beginButton.setOnClickListener(new StartClickListener(this));

            cancelButton.setOnClickListener(new ActionClickListener(this));

            // 初始化适配器
            adapter = new JYDSListAdapter(activity, cards);
            gridView.setAdapter(adapter);

            gridView.setOnItemClickListener(new LevelItemClickListener(this));

            setupCards();
        }

        /**
         * 初始化卡片
         */
        final void setupCards() {

            // The rule shows the limit in whole seconds, for example 4000 / 1000 = 4 on easy.
            String rule = "点击‘准备挑战’按钮，在" + getTimeLimit() / 1000 +
                    "秒内，按照数字从小到大顺序记忆数字的位置，倒计时结束后或点击提前抢答，按照数字从小到大顺序点击所在位置方块。";
            ruleText.setText(rule);

            // Builds a fresh list on each call, dropping the previous numbers. Easy keeps 9 cards
            // in 3 columns; normal adds 3 cards and hard adds 7, both in 4 columns.
            cards = new ArrayList<>();
            for (int i = 0; i < 9; i++) {  // 基础 9 个砖块
                cards.add(new JydsItem(i));
            }

            int columnCount = 4;

            if (level == LEVEL_NORMAL) {
                // 中级难度: 共 12 个砖块
                cards.add(new JydsItem(9));
                cards.add(new JydsItem(10));
                cards.add(new JydsItem(11));
            } else if (level == LEVEL_HARD) {
                // 高级难度: 共 16 个砖块
                cards.add(new JydsItem(9));
                cards.add(new JydsItem(10));
                cards.add(new JydsItem(11));
                cards.add(new JydsItem(12));
                cards.add(new JydsItem(13));
                cards.add(new JydsItem(14));
                cards.add(new JydsItem(15));
            } else {
                columnCount = 3;
            }
            gridView.setNumColumns(columnCount);

            // Grid width is the item size times the column count, plus one d15 gap between each
            // pair of columns. On a 1080-pixel-wide screen items are 151 px, so easy is 453 px
            // plus two gaps.
            int width = adapter.getItemSize() * columnCount + ((columnCount - 1) * (int) (getContext().getResources().getDimension(R.dimen.d15)));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
            gridView.setLayoutParams(layoutParams);

            adapter.setItems(cards);
        }

        /**
         * 更新用时（实时）
         */
        final long updateUsedTime() {
            // Total time is memorizing time plus answering time so far. For example, a 4000 ms
            // timeout and 3210 ms of answering give 7210 ms, shown as 用时：7.21秒.
            usedTime = System.currentTimeMillis() - answerStartTime + memorizeDuration;
            String timeContent = "用时：" + java.lang.String.format("%.2f", usedTime / 1000f) + "秒";
            timeText.setText(timeContent);
            return usedTime;
        }

        /**
         * 更新状态
         */
        private void setState(int state) {
            // The begin button shows 准备挑战 when idle or finished and 提前抢答 while memorizing. It is
            // hidden in every other state, so it cannot be pressed during countdowns or answering.
            gameState = state;

            if (gameState == STATE_IDLE || gameState == STATE_FINISHED) {
                beginButton.setText(BTN_READY_LABEL);
                beginButton.setVisibility(View.VISIBLE);
            } else if (gameState == STATE_MEMORIZING) {
                beginButton.setText(BTN_EARLY_LABEL);
                beginButton.setVisibility(View.VISIBLE);
            } else {
                beginButton.setVisibility(View.GONE);
            }

            if (gameState == STATE_FINISHED) {
                handler.removeMessages(MSG_UPDATE_TIMER);
            }
        }

        /**
         * 游戏完成
         */
        private void finishGame(boolean success, int corrects) {
            // Stops timer updates and sends MusService a p_state 93 broadcast, then plays the
            // right or wrong sound depending on the result.
            handler.removeMessages(MSG_UPDATE_TIMER);

            Intent intent = new Intent(MusService.receiverAction);
            intent.putExtra("p_state", 93);
            activity.sendBroadcast(intent);

            passed = success;
            if (passed) {
                soundPlayer.playSound(com.brivovel.tiwang.R.raw.answerright);
            } else {
                soundPlayer.playSound(com.brivovel.tiwang.R.raw.answerwrong);
            }

            setState(STATE_FINISHED);

            ruleText.setVisibility(View.GONE);
            hardTypeGroup.setVisibility(View.VISIBLE);
            handler.removeMessages(MSG_UPDATE_TIMER);
            // Shows the app name and the user's id code on the dialog, so a saved screenshot
            // carries them.
            String userCode = "出自‘" + getContext().getResources().getString(R.string.app_name) + "'用户【" + UserInfoHelper.getIdCode2() + "】";
            userText.setText(userCode);
            userText.setVisibility(View.VISIBLE);

            // The used time is computed once more here, so the shown time and the time reported to
            // the callback both stop at the finish moment.
            finishTime = System.currentTimeMillis();
            usedTime = updateUsedTime();
            resultText.setVisibility(View.VISIBLE);
            saveImageText.setVisibility(View.VISIBLE);
            if (success) {
                resultText.setText("挑战成功");
                resultText.setTextColor(ThemeColorUtil.getThemeColor());
                // Only a success offers to save a screenshot. A failure shows instead how many
                // numbers were tapped in order before the wrong one.
                this.showSaveImageDialog("挑战成功\n保存截图到相册后可以分享给您的朋友，确认保存吗？");
            } else {
                resultText.setText("挑战失败");
                resultText.setTextColor(0xFFFF0000);
                rightNumText.setText("记住数目：" + corrects + "个");
                rightNumText.setVisibility(View.VISIBLE);
            }
            UmengEventTracker.logMsgUse("use_jiyidashi", "Level" + level + "_结束_" + (success ? "通过" : "失败"), false);
        }

        /**
         * 执行回调
         */
        final void notifyResultAndDismiss() {
            // Reports the path, the result and the used time, then dismisses, which runs the
            // dismiss listener. The callback may be null, and the path stays null if no screenshot
            // was saved.
            if (callback != null) {
                callback.onGameResult(screenshotPath, passed, usedTime);
            }
            dismiss();
        }

        public void showSaveImageDialog(String msg) {
            // A null or empty message falls back to a default prompt. The alert is 40% of screen
            // height, and its listener carries out the save.
            if (TextUtils.isEmpty(msg)) {
                msg = "您确定要截图保存到您的相册文件吗？";
            }
            DialogHelper.DialogContent dialogContent = new DialogHelper.DialogContent(
                    msg,
                    false,
                    true,
                    new ScreenshotSaveListener(this));
            dialogContent.height = 40 * ScreenUtils.getScreenHeight((Context) activity) / 100;
            DialogHelper.showAlert(activity, dialogContent);
        }

        /// <summary>
        /// 用户点击砖块
        /// </summary>
        void onCardClicked(int index) {
            // Only hidden cards (showType 0) react. Taps while numbers are shown or cards are
            // disabled just refresh the grid.
            JydsItem card = cards.get(index);
            if (card.getShowType() == 0) {
                card.setShowType(1);

                // 检查是否点错了
                boolean isCorrect = false;
                // The n-th hidden card tapped must carry number n. For example, tapping the cards
                // numbered 1 and then 3 fails on the second tap, and finishGame receives 1 as the
                // count remembered.
                correctCount++;
                if (correctCount == card.getGameNumber()) {
                    isCorrect = true;
                }

                if (!isCorrect) {
                    finishGame(isCorrect, correctCount - 1);
                } else {
                    // 检查是否都点完了
                    boolean allDone = true;
                    for (JydsItem c : cards) {
                        if (c.getShowType() == 0) {
                            allDone = false;
                        }
                    }
                    if (allDone) {
                        // If every card is open after correct taps only, each number was found in
                        // order, so the round passes. finishGame shows the count only on failure.
                        finishGame(isCorrect, correctCount - 1);
                    }
                }
            }
            adapter.setItems(cards); // 刷新显示
        }

        public void onDialogReady() {

        }
    }

    /**
     * Draws each card as a square cell whose look follows its showType. Type 0 shows the closed
     * background, type 2 the disabled one, and any other value the open background with the number
     * visible.
     */
    public static class JYDSListAdapter extends BaseAdapter {
        private int itemSize;   // item宽高
        private Context context;
        private List<JydsItem> items;

        public JYDSListAdapter(Context context, List<JydsItem> items) {
            this.items = items;
            this.context = context;
            this.getItemSize();
        }

        /**
         * Computed once as 14% of screen width, for example 151 px on a 1080-px screen, then
         * cached. The constructor calls it so that getView can read the field directly.
         */
        public int getItemSize() {
            if (itemSize <= 0) {
                itemSize = ScreenUtils.getScreenWidth(context) * 14 / 100;
            }
            return itemSize;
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
        public View getView(int i, View view, ViewGroup viewGroup) {
            final ViewHolder holderView;
            // Only new views are inflated and given the square size. Recycled views keep their
            // holder in the tag.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.dia_circle_jiyidashi_item, null);
                holderView = new ViewHolder();
                holderView.label = view.findViewById(R.id.tv_jiyidashi_item);
                view.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
                view.setTag(holderView);
            } else {
                holderView = (ViewHolder) view.getTag();
            }
            JydsItem item = items.get(i);
            holderView.label.setText(item.getGameNumber()+"");
            int showType = item.getShowType();
            if (showType == 0) {
                view.setBackgroundResource(R.drawable.shapebg_jyds_item_close);
                holderView.label.setVisibility(View.GONE);
            } else if (showType == 2) { // 禁用状态数字不可见
                view.setBackgroundResource(R.drawable.shapebg_jyds_item_disable);
                holderView.label.setVisibility(View.GONE);
            } else {  // 显示数字
                view.setBackgroundResource(R.drawable.shapebg_jyds_item_open);
                holderView.label.setVisibility(View.VISIBLE);
            }
            return view;
        }

        /**
         * Replaces the list reference and redraws. Callers pass the same cards list after changing
         * show types, so this acts as the grid refresh.
         */
        public void setItems(List<JydsItem> items) {
            this.items = items;
            this.notifyDataSetChanged();
        }

        class ViewHolder {
            TextView label;
        }
    }

    /**
     * Receives the result once, from notifyResultAndDismiss.
     */
    public interface DialogCallBack {
        // 游戏结果回调：截图路径、是否通过、用时
        void onGameResult(String path, boolean success, long useTime);
    }
}
