/*
 * Shows the end-of-level result panel: a title, the answer text, an optional idiom and pinyin, the
 * experience gained and the gold won or lost, plus back, next, share and a reward-video button.
 * showResult stores the gold reward, game type and level in fields, fills every text and always
 * leaves the video button hidden. showDoubleReward, showRefillTip, showDoubleText or
 * refreshDoubleButton then reveal that button, depending on the sign of the stored gold and the
 * remaining video quota. Clicks reach the caller through ResultViewOnClickListener, and back and
 * next also hide the panel.
 */
package com.brivovel.tiwang.players.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;

import app.binding.BindView;
import app.binding.OnClick;
import app.binding.ViewBinder;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.modelocal.enums.GameType;
import com.brivovel.tiwang.util.appstore.AppStoreUtil;
import com.brivovel.tiwang.zhengba.view.html.HtmlImageTagHandler;

/**
 * Inflates its layout into itself, so this view is both the container and the bound content.
 */
public class PassTextContentView extends PercentRelativeLayout {
    @BindView(R.id.btn_back)
    Button backButton;
    @BindView(R.id.btn_share)
    Button shareButton;
    @BindView(R.id.btn_double_text)
    TextView doubleText;
    @BindView(R.id.btn_next)
    Button nextButton;
    @BindView(R.id.tv_add_exp)
    TextView addExpText;
    @BindView(R.id.tv_gold_num)
    TextView goldNumText;
    @BindView(R.id.tv_title)
    TextView titleText;
    @BindView(R.id.tv_content)
    TextView contentText;
    @BindView(R.id.tv_idiom)
    TextView idiomText;
    @BindView(R.id.tv_pinyin)
    TextView pinyinText;
    @BindView(R.id.rl_btn_double)
    RelativeLayout doubleButtonLayout;
    @BindView(R.id.rl_gold)
    RelativeLayout goldLayout;
    @BindView(R.id.tv_double_tip)
    TextView doubleTipText;
    /**
     * Kept for the colour lookups in showResult.
     */
    Context context;
    /**
     * Stays null until the first showResult, which is why every click branch checks it first.
     */
    private ResultViewOnClickListener resultListener;
    private String answerText;
    /**
     * Positive means gold was won, negative means gold was lost and zero means no gold row; the
     * video-button methods read this sign.
     */
    private int goldReward;
    private boolean correct;
    /**
     * Given to Html.fromHtml in showResult so that img tags in HTML answers can get their images.
     */
    Html.ImageGetter imageGetter = new PassTextImageGetter(this);
    private Activity activity;
    /**
     * gameType and level are only read by showDoubleReward, to work out the multiplier and the
     * extra gold.
     */
    private GameType gameType;
    private int level;

    public PassTextContentView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Hides the button and its tip together, so no tip is left without its button.
     */
    public void hideDoubleViews(){
        doubleTipText.setVisibility(GONE);
        doubleButtonLayout.setVisibility(GONE);
    }

    public boolean isShowing(){
        return this.getVisibility() == VISIBLE;
    }

    /**
     * True while a result that paid gold is showing, so a reward video doubles that gold.
     */
    public boolean isDoubleMode(){
        // Visible with goldReward 20 gives true; with -20 it gives false, the refill case rather
        // than the doubling case.
        return isShowing() && goldReward > 0;
    }

    /**
     * Any nonzero reward shows both views, whether the gold was won or lost.
     */
    public void refreshDoubleButton() {
        if (doubleButtonLayout == null || 0 == goldReward) {
            doubleButtonLayout.setVisibility(GONE);
            doubleTipText.setVisibility(GONE);
        } else {
            doubleButtonLayout.setVisibility(VISIBLE);
            doubleTipText.setVisibility(VISIBLE);
        }

    }

    /**
     * The sign prefix follows the stored goldReward, not i: with a positive reward, i = 40 shows
     * "+40"; with a negative reward, i = -40 shows "-40"; with zero the text is left unchanged.
     */
    public void setTvGold(int i) {
        if (goldReward > 0) {
            goldNumText.setText("+" + i);
        } else if (goldReward < 0) {
            goldNumText.setText(i + "");
        }
    }

    @SuppressLint("WrongViewCast")
    private void initView(Context context) {

        this.context = context;
        View view;
        LayoutInflater inflater = LayoutInflater.from(context);

        // Using this as the root attaches the layout's children directly to this view.
        view = inflater.inflate(R.layout.dia_gamepass_textcontent, this);

        // Must run after the inflate, or none of the @BindView fields would find their views.
        ViewBinder.bind(this,view);

    }

    public PassTextContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Used for a lost reward. A negative quota hides the button and shows only a daily-limit tip,
     * while Math.abs turns a loss of -30 into "30" in the tip.
     */
    public void showRefillTip(boolean canRefill, boolean shouldShow) {
        if (!shouldShow || goldReward == 0) {
            doubleButtonLayout.setVisibility(GONE);
            doubleTipText.setVisibility(GONE);
        } else {

            if (com.brivovel.tiwang.game.level.DoubleAdQuotaUtil.getLeftCount() < 0) {
                doubleButtonLayout.setVisibility(GONE);
                doubleTipText.setVisibility(VISIBLE);
                doubleTipText.setText("今日视频奖励次数已达最大值，今日不可再补回了哟");
            } else {

                doubleTipText.setVisibility(VISIBLE);
                int goldRewardValue = Math.abs(goldReward);
                doubleText.setText("补回金币");
                doubleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
                if (canRefill) {
                    doubleButtonLayout.setVisibility(VISIBLE);
                    doubleTipText.setText("点击补回观看完视频可补回" + goldRewardValue + "金币");
                } else {
                    doubleTipText.setText("视频加载中，请稍后...");
                    // INVISIBLE rather than GONE keeps the button's space in the layout while the
                    // video loads.
                    doubleButtonLayout.setVisibility(INVISIBLE);
                }

            }
        }
    }

    public void showResult(Activity activity,GameType gameType,int level,String answerText, int goldReward, int addExp, boolean correct, ResultViewOnClickListener listener) {
        // Passing null for idiom and pinyin hides both of those rows.
        showResult(activity,gameType,level,null,null,answerText, goldReward, addExp, correct, listener);
    }

    public void showResult(Activity activity,GameType gameType,int level,String idiom,String pinyin,String answerText, int goldReward, int addExp, boolean correct, ResultViewOnClickListener listener) {
        this.activity = activity;
        this.gameType = gameType;
        this.level = level;
        this.resultListener = listener;
        this.answerText = answerText;
        // Must be stored before any of the video-button methods run, since they all branch on it.
        this.goldReward = goldReward;
        this.correct = correct;

        String answer;
        // A null answer is shown as empty text rather than failing on contains.
        if (answerText == null) {
            answer = "";
        } else {
            answer = answerText;
        }

        // Text with HTML tags is rendered as HTML, plain text as is
        if (answer.contains("<img")
                || answer.contains("<b")
                || answer.contains("<p")
                || answer.contains("<div")
                ){
            contentText.setText(Html.fromHtml(answer, this.imageGetter, new HtmlImageTagHandler(activity, -1)));
            contentText.setMovementMethod(LinkMovementMethod.getInstance());
        }else{
            contentText.setText(answer);
        }


        if(!TextUtils.isEmpty(idiom)){
            idiomText.setText(idiom);
            idiomText.setVisibility(VISIBLE);
        }else{
            idiomText.setVisibility(GONE);
        }

        if(!TextUtils.isEmpty(pinyin)){
            pinyinText.setText(pinyin);
            pinyinText.setVisibility(VISIBLE);
        }else{
            pinyinText.setVisibility(GONE);
        }

        shareButton.setVisibility(AppStoreUtil.isAdViewReady()?VISIBLE:INVISIBLE);

        // -1 marks the daily experience cap; zero and any other negative value hide the row.
        if(addExp>0){
            addExpText.setText("获得"+addExp+"经验值");
            addExpText.setVisibility(VISIBLE);
        }else if(addExp==-1){
            addExpText.setText("今日获得经验已达上限，明日再来吧");
            addExpText.setVisibility(VISIBLE);
        }else{
            addExpText.setVisibility(GONE);
        }

        // With no gold, only the correct flag picks the title and the gold row is hidden.
        if (0 == goldReward) {
            goldLayout.setVisibility(GONE);
            final String title;
            if (correct) {
                title = "恭喜答对";
            } else {
                title = "答错了哟";
            }
            titleText.setText(title);

        } else {
            goldLayout.setVisibility(VISIBLE);

            // A win shows "+" and the theme colour; a loss shows the negative number with the
            // title and amount both in the wrong-answer colour.
            if(goldReward>0){
                final String title = "恭喜过关";
                titleText.setText(title);
                goldNumText.setText("+" + goldReward);
                titleText.setTextColor(Color.WHITE);
                goldNumText.setTextColor(context.getResources().getColor(R.color.themecolor_1));
            }else if(goldReward<0){
                final String title = "很可惜，答错了";
                titleText.setText(title);
                goldNumText.setText(goldReward + "");
                int color =
                        context.getResources().getColor(R.color.selectanswer_ans_wrong);
                titleText.setTextColor(color);
                goldNumText.setTextColor(color);
            }

        }

        shareButton.setVisibility(AppStoreUtil.isAdViewReady() ? VISIBLE : INVISIBLE);
        // The video button always starts hidden here, so one of the show methods has to be called
        // after showResult to reveal it.
        doubleButtonLayout.setVisibility(GONE);
        doubleTipText.setVisibility(GONE);

        this.setVisibility(VISIBLE);

    }

    public PassTextContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void hide() {
        this.setVisibility(GONE);
    }

    /**
     * Hides both views only when both strings are empty; when only the tip is given, the button is
     * left as it was. Labels over three characters drop to 11dip, so "翻2倍" (three characters)
     * stays at 14dip.
     */
    public void showDoubleText(String text,String tip) {
        if (TextUtils.isEmpty(text)&&TextUtils.isEmpty(tip)) {
            hideDoubleViews();
        } else {

            if(!TextUtils.isEmpty(text)){
                doubleButtonLayout.setVisibility(VISIBLE);
                doubleText.setText(text);
                if (text.length() > 3) {
                    doubleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f);
                } else {
                    doubleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
                }
            }

            if(!TextUtils.isEmpty(tip)){
                doubleTipText.setVisibility(VISIBLE);
                doubleTipText.setText(tip);
            }

        }
    }

    /**
     * Used for a won reward, and it follows the same quota and loading rules as showRefillTip. A
     * multiplier of 1 labels the button "翻2倍", and the tip shows the gold from computeGoldReward
     * with its flag set to true.
     */
    public void showDoubleReward(boolean canGet, boolean shouldShow) {
        if (!shouldShow || goldReward == 0) {
            doubleButtonLayout.setVisibility(GONE);
            doubleTipText.setVisibility(GONE);
        } else {

            if (com.brivovel.tiwang.game.level.DoubleAdQuotaUtil.getLeftCount() < 0) {
                doubleButtonLayout.setVisibility(GONE);
                doubleTipText.setVisibility(VISIBLE);
                doubleTipText.setText("今日视频奖励次数已达最大值，今日不可加倍了哟");
            } else {

                doubleTipText.setVisibility(VISIBLE);
                int mul = com.brivovel.tiwang.game.level.GoldRules.getGoldMultiplier(gameType);
                int real = com.brivovel.tiwang.game.level.GoldRules.computeGoldReward(gameType,level,true);
                doubleText.setText("翻" + (mul + 1) + "倍");
                doubleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
                if (canGet) {
                    doubleButtonLayout.setVisibility(VISIBLE);
                    doubleTipText.setText("点击奖励加倍观看完视频可再领" + real + "金币");
                } else {
                    doubleTipText.setText("奖励视频加载中，请稍后...");
                    doubleButtonLayout.setVisibility(INVISIBLE);
                }

            }
        }
    }

    /**
     * The switch compares against the R.id constants, not the numbers in the annotation. Share
     * leaves the panel open, and the double button hides its views only when a listener exists to
     * handle it.
     */
    @OnClick({2131297942, 2131297080, 2131296366, 2131296471, 2131296436})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_back:
                if (this.resultListener != null) {
                    this.resultListener.onCancel();
                }
                this.hide();
                break;
            case R.id.btn_next:
                if (this.resultListener != null) {
                    this.resultListener.onNext();
                }
                this.hide();
                break;
            case R.id.btn_share:
                if (this.resultListener != null) {
                    this.resultListener.onShare();
                }
                break;
            case R.id.rl_btn_double:
                if (this.resultListener != null) {
                    this.resultListener.onDouble();
                    this.hideDoubleViews();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Receives the panel's button presses.
     */
    public interface ResultViewOnClickListener {
        void onNext();

        void onDouble();

        void onShare();

        void onCancel();
    }

}
