/*
 * A step-by-step sudoku rule guide. currentStep runs from 1 to 7, and each step sets a picture, a
 * title and a tip. The next and previous buttons move it by one, and skip jumps it to 8.
 * updateStepView is the one place that clamps the step, shows the current step and ends the guide.
 * When the guide ends, it either starts ShuDuGameActivity with the chosen level and game type, or
 * just closes.
 */
package com.brivovel.tiwang.players.ogshudu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.binding.BindView;
import app.binding.OnClick;
import app.image2.ScreenUtils;
import app.ui.view.ViewUtils;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.parent.AppBaseActivity;
import com.brivovel.tiwang.modelocal.enums.GameType;
import com.brivovel.tiwang.shudu.generator.ShuDuHelpText;
import com.brivovel.tiwang.ui.dialog.DialogHelper;

public class ShuDuGuideActivity extends AppBaseActivity {
    /**
     * Boolean intent extra; when it is false, finishing the guide closes it without opening the
     * game.
     */
    public static final String KEY_IS_OVER_JUMP_TO_GAME = "KEY_IsOverJumpToGameActivity";
    public static final String KEY_GAME_TYPE = "keyGameType";

    private static final int FIRST_STEP = 1;
    private static final int SECOND_STEP = 2;
    private static final int THIRD_STEP = 3;

    /**
     * Values 1 to 7 are shown; anything above 7 ends the guide.
     */
    private int currentStep = FIRST_STEP;
    private boolean jumpToGameOnOver = true;

    /**
     * onCreate always overwrites this default with the intent extra, which is null if the extra is
     * absent.
     */
    private String gameType = GameType.OgShuDuAll.getKey();
    private int selectedLevel = 1;

    @BindView(R.id.iv_game_boxs)
    ImageView boxImage;
    @BindView(R.id.tv_skip_rull)
    TextView skipRuleView;
    @BindView(R.id.tv_rull_text)
    TextView ruleTextView;
    @BindView(R.id.tv_tip_title)
    TextView tipTitleView;
    @BindView(R.id.tv_tip_content)
    TextView tipContentView;
    @BindView(R.id.btn_step_next)
    TextView nextButton;

    @BindView(R.id.btn_step_pre)
    TextView prevButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sudu_guide;
    }

    private void initViews() {
        ViewUtils.setUnderlined(skipRuleView);
        ViewUtils.setUnderlined(ruleTextView);
        updateStepView();
    }

    /**
     * Shows the full rule text, left-aligned, in a dialog sized from the screen. Multiplying
     * before dividing keeps integer precision, so a 1080 px wide screen gives 1080*95/100 = 1026
     * px.
     */
    private void showRuleDialog() {
        String content = ShuDuHelpText.getGameGuide();
        DialogHelper.DialogContent info = new DialogHelper.DialogContent(content, true, true, new GuideDialogCallback(this));
        info.dialogTitle = null;
        info.gravity = Gravity.LEFT;
        info.width = ScreenUtils.getScreenWidth(activity) * 95 / 100;
        info.height = ScreenUtils.getScreenHeight((Context) activity) * 65 / 100;
        info.detailTextSize = 13;
        DialogHelper.showAlert(activity, info);
    }

    private void showEliminationStep() {
        String tipContent = "";
        tipTitleView.setText("解题方法——【摒除】");
        // Only steps 4 and 5 reach this method; any other step would leave the tip text empty.
        if (currentStep == 4) {
            boxImage.setBackgroundResource(R.drawable.sdguide_step4);
            tipContent = "选中数字3，观察他所在的行。\n由于一行只能有一个3，所以其他单元格不可能是3。";
        } else if (currentStep == 5) {
            boxImage.setBackgroundResource(R.drawable.sdguide_step5);
            tipContent = "观察右上角的宫，宫内必须有一个数字3，而红色区域不可能填3，选中空白单元格填入数字3。";
        }
        tipContentView.setText(tipContent);
    }

    private void showColumnStep() {
        boxImage.setBackgroundResource(R.drawable.sdguide_step2);
        tipTitleView.setText("【列】");
        tipContentView.setText("数独棋盘中，纵向的9个格子被称为列，棋盘共包含9列，每列都由不重复的1-9组成。因此所选格子只能填数字3。");
    }

    private void showPalaceStep() {
        boxImage.setBackgroundResource(R.drawable.sdguide_step3);
        tipTitleView.setText("【宫】");
        tipContentView.setText("数独答题棋盘中，用粗线隔开的3x3格子被称为宫，棋盘共包含9个宫，每个宫都由不重复的1-9组成。因此所选格子只能填数字7。");
    }

    private void showRowStep() {
        boxImage.setBackgroundResource(R.drawable.sdguide_step1);
        tipTitleView.setText("【行】");
        tipContentView.setText("数独棋盘中，横向的9个格子被称为行，棋盘共包含9行，每行都由不重复的1-9组成。填入正确数字完成该行。如图本题点击数字6即可完成本行。");
    }

    private void showDifferenceStep() {
        String tipContent = "";
        tipTitleView.setText("解题方法——【余差】");
        // Only steps 6 and 7 reach this method; as with the elimination step, any other value
        // leaves an empty tip.
        if (currentStep == 6) {
            boxImage.setBackgroundResource(R.drawable.sdguide_step6);
            tipContent = "点击如图所示空格，可观测所处的区域已出现数字1、3、4、5、6、7、8、9.";
        } else if (currentStep == 7) {
            boxImage.setBackgroundResource(R.drawable.sdguide_step7);
            tipContent = "单元格中的数字不能与所处行、列、宫中任何数字相同，因此空白单元格中只能填入答案2。";
        }
        tipContentView.setText(tipContent);
    }

    /**
     * Steps 1 to 3 teach rows, columns and boxes, 4 to 5 teach elimination, and 6 to 7 teach the
     * remainder method. Values outside 1 to 7 show nothing.
     */
    private void showStepContent() {
        switch (currentStep) {
            case 1:
                showRowStep();
                break;
            case 2:
                showColumnStep();
                break;
            case 3:
                showPalaceStep();
                break;
            case 4:
            case 5:
                showEliminationStep();
                break;
            case 6:
            case 7:
                showDifferenceStep();
                break;
            default:
                break;
        }
    }

    private void updateStepView() {
        // Pressing previous on step 1 makes the step 0, which is pulled back to 1, and the
        // previous button stays hidden.
        if (currentStep <= FIRST_STEP) {
            currentStep = FIRST_STEP;
            prevButton.setVisibility(View.GONE);
        } else {
            prevButton.setVisibility(View.VISIBLE);
        }
        // Pressing next on step 7, or pressing skip, gives 8, which ends the guide instead of
        // showing a step. The toast runs on both end paths, after finish has been called.
        if (currentStep > 7) {
            if (jumpToGameOnOver) {
                Intent intent = new Intent(appContext, ShuDuGameActivity.class);
                // The level and game type read in onCreate are passed on, so the game opens at the
                // level chosen before the guide.
                intent.putExtra("key_select_level", selectedLevel);
                intent.putExtra(ShuDuGuideActivity.KEY_GAME_TYPE, gameType);
                startActivity(intent);
                finish();
            } else {
                finish();
            }
            toast("规则介绍完毕，您可以随时在答题页面点击‘规则介绍’学习规则哟");
        } else {
            showStepContent();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The end action, game type and level all come from the launching intent; level defaults
        // to 1.
        jumpToGameOnOver = getIntent().getBooleanExtra(KEY_IS_OVER_JUMP_TO_GAME, true);
        gameType = getIntent().getStringExtra(KEY_GAME_TYPE);
        selectedLevel = getIntent().getIntExtra("key_select_level", 1);
        initViews();
    }

    @OnClick({R.id.btn_step_next, R.id.btn_step_pre, R.id.tv_rull_text, R.id.tv_skip_rull})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_step_next:
                currentStep++;
                updateStepView();
                break;
            case R.id.btn_step_pre:
                currentStep--;
                updateStepView();
                break;
            case R.id.tv_rull_text:
                showRuleDialog();
                break;
            case R.id.tv_skip_rull:
                // one past the last step ends the guide
                currentStep = 8;
                updateStepView();
                break;
        }
    }
}
