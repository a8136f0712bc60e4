/*
 * Level picker for every game type. It reads the game type from the launching intent, hides the
 * rank button for some types, and on a level tap builds the intent for that game's activity with
 * the level number. That activity is started for a result only after
 * `UserInfoHelper.ensureRegistered` reports success, and coming back triggers the base class's
 * pager refresh.
 */
package com.brivovel.tiwang.players.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.brivovel.tiwang.game.level.GameLevelUtil;
import com.brivovel.tiwang.modelocal.enums.GameType;
import com.brivovel.tiwang.players.baikeQA.activity.BaiKeGameActivity;
import com.brivovel.tiwang.players.choiceGame.activity.ChoiceGameActivity;
import com.brivovel.tiwang.players.idiomQA.activity.IdiomQAActivity;
import com.brivovel.tiwang.players.idiomjielong.activity.IdiomJieLongActivity;
import com.brivovel.tiwang.players.miyu.activity.MiYuGameActivity;
import com.brivovel.tiwang.players.ogblackmath.activity.OgBlackMathActivity;
import com.brivovel.tiwang.players.ogblackmath.activity.OgShuLieActivity;
import com.brivovel.tiwang.players.ogchaizi.activity.ChaiZiGameActivity;
import com.brivovel.tiwang.players.ogshudu.activity.ShuDuGameActivity;
import com.brivovel.tiwang.players.ogshudu.activity.ShuDuGuideActivity;
import com.brivovel.tiwang.players.pictureIdiom.activity.pictureIdiomActivity;
import com.brivovel.tiwang.players.xieYinGeng.activity.XieYinGengActivity;
import com.brivovel.tiwang.players.xiehouyu.activity.XieHouYuActivity;
import com.brivovel.tiwang.ui.view.level.BLevelItemView;
import com.brivovel.tiwang.ui.view.level.LevelItemView;
import com.brivovel.tiwang.user.SharedPrefUtil;
import com.brivovel.tiwang.user.UserInfoHelper;

public class LevelActivity extends BLevelActivity {

    public static final String KEY_GAME_TYPE = "key_gametype";
    public GameType gameType;
    /**
     * Holds the intent chosen by the latest level tap, so the registration callback can read it
     * later.
     */
    Intent launchIntent = null;

    @Override
    protected BLevelItemView createLevelItemView() {
        return new LevelItemView(activity, selectedLevel);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // `gameType` is read before `super.onCreate` because the base `onCreate` calls
        // `updateTitle`, which uses it.
        String gameTypeStr = getIntent().getStringExtra(KEY_GAME_TYPE);
        gameType = GameType.findByKey(gameTypeStr);
        super.onCreate(savedInstanceState);
        setupRankButton();
    }

    private void setupRankButton() {
        // The rank button is hidden for the sudoku types, the type with its own layout and the
        // number-series type. The click listener is attached either way.
        if (gameType == GameType.OgShuDuAll
                || gameType == GameType.OgShuDuChuji
                || gameType == GameType.OgShuDuZhongji
                || gameType == GameType.OgShuDuGaoji
                || gameType == GameType.OgShuDuKunNan
                || gameType == GameType.OgXYGeng
                || gameType == GameType.OgMathShuLie
        ) {
            rankLayout.setVisibility(View.GONE);
        } else {
            rankLayout.setVisibility(View.VISIBLE);
        }
        rankLayout.setOnClickListener(new LevelRankClickListener(this));
    }

    @Override
    protected int getUnlockedLevel() {
        // Also stores the value in `selectedLevel`, so a call from the base class updates that
        // field too.
        selectedLevel = GameLevelUtil.getUserLevel(gameType);
        return selectedLevel;
    }

    @Override
    protected int getLevelTotal() {
        return GameLevelUtil.getMaxShowLevel(activity, gameType);
    }

    @Override
    protected void updateTitle() {
        String title = GameType.getDisplayName(gameType);
        titleText.setText(title);
    }

    @Override
    protected void onLevelSelected(AdapterView<?> parent, View v, int position, long id) {
        LevelItemView itemView = (LevelItemView) v;
        // A locked level only gives a toast, and nothing is launched.
        if (!itemView.isLevelOpened()) {
            showToast("你还未解锁此关卡！");
        } else {
            int levelNo = itemView.getLevel();
            switch (gameType) {
                case IdiomQA:
                    launchIntent = new Intent(activity, IdiomQAActivity.class);
                    launchIntent.putExtra(KEY_SELECT_LEVEL, levelNo);
                    break;
                case IdiomImgGuess:
                    launchIntent = new Intent(activity,
                            pictureIdiomActivity.class);
                    launchIntent.putExtra(KEY_SELECT_LEVEL, levelNo);
                    break;
                case QANaoLi:
                    launchIntent = new Intent(activity,
                            ChoiceGameActivity.class);
                    launchIntent.putExtra(KEY_SELECT_LEVEL, levelNo);
                    launchIntent.putExtra(KEY_GAME_TYPE,
                            gameType.getKey());
                    break;
                case GuessRiddle:
                    launchIntent = new Intent(activity, MiYuGameActivity.class);
                    launchIntent.putExtra(KEY_SELECT_LEVEL, levelNo);
                    break;
                case GuessXieHouYu:
                    launchIntent = new Intent(activity,
                            XieHouYuActivity.class);
                    launchIntent.putExtra(KEY_SELECT_LEVEL, levelNo);
                    break;
                case GuessTwister:
                    launchIntent = new Intent(activity,
                            ChoiceGameActivity.class);
                    launchIntent.putExtra(KEY_SELECT_LEVEL, levelNo);
                    launchIntent.putExtra(KEY_GAME_TYPE,
                            gameType.getKey());
                    break;
                case QABaiKe:
                    launchIntent = new Intent(activity, BaiKeGameActivity.class);
                    launchIntent.putExtra(KEY_SELECT_LEVEL, levelNo);
                    break;
                case IdiomJieLong:
                    launchIntent = new Intent(activity,
                            IdiomJieLongActivity.class);
                    // This game reads its level from a "level" extra instead of
                    // `KEY_SELECT_LEVEL`.
                    launchIntent.putExtra("level", levelNo);
                    break;
                case OgShuDuAll:
                case OgShuDuChuji:
                case OgShuDuZhongji:
                case OgShuDuGaoji:
                case OgShuDuKunNan:
                    // The guide is shown once. The flag is saved as soon as the guide intent is
                    // built, so later taps go straight to the sudoku game. The extra set just
                    // above is the flag that lets the guide continue to the game.
                    boolean hasShowGuide = SharedPrefUtil.getSharedBoolean("key_hasshow_guide", false);
                    if (!hasShowGuide) {
                        launchIntent = new Intent(activity, ShuDuGuideActivity.class);
                        launchIntent.putExtra("KEY_IsOverJumpToGameActivity", true);
                        launchIntent.putExtra("keyGameType", gameType.getKey());
                        launchIntent.putExtra(LevelActivity.KEY_SELECT_LEVEL, levelNo);
                        SharedPrefUtil.saveSharedValue("key_hasshow_guide", true);
                    } else {
                        launchIntent = new Intent(activity, ShuDuGameActivity.class);
                        launchIntent.putExtra("keyGameType", gameType.getKey());
                        launchIntent.putExtra(LevelActivity.KEY_SELECT_LEVEL, levelNo);
                    }
                    break;
                case OgXYGeng:
                    launchIntent = new Intent(activity, XieYinGengActivity.class);
                    launchIntent.putExtra(KEY_SELECT_LEVEL, levelNo);
                    break;
                case OgChaiZi:
                    launchIntent = new Intent(activity, ChaiZiGameActivity.class);
                    launchIntent.putExtra(KEY_SELECT_LEVEL, levelNo);
                    break;
                case OgMathShuLie:
                case OgMathJiSuan:
                case OgTuTuiMath:
                    launchIntent = new Intent(activity, OgShuLieActivity.class);
                    launchIntent.putExtra(KEY_SELECT_LEVEL, levelNo);
                    launchIntent.putExtra(KEY_GAME_TYPE, gameType.getKey());
                    break;
                case OgBMath:
                case OgPrimMath:
                    launchIntent = new Intent(activity, OgBlackMathActivity.class);
                    launchIntent.putExtra(KEY_SELECT_LEVEL, levelNo);
                    // These two types pass the enum's `name()` under the activity's own key. The
                    // other types that send a type pass `getKey()`.
                    launchIntent.putExtra(OgBlackMathActivity.EXTRA_GAME_TYPE, gameType.name());
                    break;
                // Types not listed here leave `launchIntent` as it was.
                default:
                    break;
            }
            LevelActivity act = this;
            // The launch waits for the registration check. If it fails, nothing is started and the
            // tap has no visible effect here.
            UserInfoHelper.ensureRegistered((isOk, tip) -> {
                if (isOk) {
                    // `REQUEST_CODE_LEVEL` brings the result back to `onActivityResult`, which
                    // moves the pager to the new unlocked level.
                    act.startActivityForResult(act.launchIntent, REQUEST_CODE_LEVEL);
                }
            });
        }
    }

    @Override
    protected void onLevelsLoaded() {
    }
}
