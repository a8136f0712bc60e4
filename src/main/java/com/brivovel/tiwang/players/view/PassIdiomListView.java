/*
 * Shows the result panel after a game level: a title, a gold change, an experience message, a grid
 * of idioms, and back, next, share and reward buttons. showResult stores the level, game type,
 * idioms and gold reward and fills the texts; the inner ListAdapter reads the shared idioms field
 * to populate the grid. The reward area starts hidden in showResult and is revealed later by
 * updateDoubleButton, updateReviveButton, setDoubleText or refreshDoubleVisibility, all of which
 * read the goldReward stored there, so showResult must run first. Button presses are forwarded to
 * a ResultViewOnClickListener.
 */
package com.brivovel.tiwang.players.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;

import app.binding.BindView;
import app.binding.OnClick;
import app.binding.ViewBinder;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.game.level.DoubleAdQuotaUtil;
import com.brivovel.tiwang.game.level.GoldRules;
import com.brivovel.tiwang.modelocal.enums.GameType;
import com.brivovel.tiwang.util.appstore.AppStoreUtil;

import java.util.List;

public class PassIdiomListView extends PercentRelativeLayout	{

    @BindView(R.id.tv_title)
    TextView titleText;
    @BindView(R.id.tv_gold)
    TextView goldText;

    @BindView(R.id.rl_btn_double)
    PercentRelativeLayout doubleLayout;
    @BindView(R.id.btn_double_text)
    TextView doubleButtonText;
    @BindView(R.id.tv_double_tip)
    TextView doubleTipText;

    @BindView(R.id.rl_outcontent)
    PercentRelativeLayout outContentLayout;
    @BindView(R.id.rl_gold)
    RelativeLayout goldLayout;
    @BindView(R.id.gv_idioms)
    GridView idiomGrid;
    @BindView(R.id.btn_back)
    Button backButton;
    @BindView(R.id.btn_share)
    Button shareButton;
    @BindView(R.id.btn_next)
    Button nextButton;
    @BindView(R.id.tv_add_exp)
    TextView addExpText;



    /**
     * Set by showResult; until then back and next only hide the panel and the other buttons do
     * nothing.
     */
    private ResultViewOnClickListener resultListener;

    private int level;	///关卡
    /**
     * The sign carries the outcome: positive is gold earned, negative is gold lost on a wrong
     * answer, and zero means no gold change, which also keeps the reward area hidden.
     */
    private int goldReward;
    private GameType gameType;
    private Context context;
    private ListAdapter adapter;
    List<String> idioms;
    Activity activity;

    public PassIdiomListView(Context context) {
        super( context);
        init( context);
    }

    public PassIdiomListView(Context context, AttributeSet attrs) {
        super( context, attrs);
        init( context);
    }

    public PassIdiomListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super( context, attrs, defStyleAttr);
        init( context);
    }

    @SuppressLint("WrongViewCast")
    private void init(Context context) {
        this.context = context;
        View rootView = LayoutInflater.from( context).inflate( R.layout.dia_gamepass_idiomlist, this);
        // Binding has to follow the inflate so the annotated fields point at the inflated children
        // before the adapter and click listener are attached.
        ViewBinder.bind( this, rootView);

        adapter = new ListAdapter();
        idiomGrid.setAdapter( adapter);
        idiomGrid.setOnItemClickListener( new IdiomItemClickListener( this));
    }

    @OnClick({2131297942, 2131297080, 2131296366, 2131296471, 2131296436})
    public void onButtonClick(View v){
        switch (v.getId()){
            case R.id.btn_back:
                if (resultListener != null) {
                    resultListener.onCancel();
                }
                hide();
                break;
            case R.id.btn_next:
                if (resultListener != null) {
                    resultListener.onNext();
                }
                hide();
                break;
            case R.id.btn_share:
                if (resultListener != null) {
                    resultListener.onShare();
                }
                break;
            case R.id.rl_btn_double:
                if (resultListener != null) {
                    resultListener.onDoubleClick();
                    hideDoubleViews();
                }
                break;
            default:
                break;
        }
    }

    public class ListAdapter extends BaseAdapter {

        public void refresh() {
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the grid requests no rows before showResult supplies
            // idioms.
            return idioms == null ? 0 : idioms.size();
        }

        @Override
        public Object getItem(int position) {
            return idioms == null ? null : idioms.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder h;
            // Rows are recycled: a new row is inflated only when the grid offers no old one, and
            // the holder cached in the tag avoids repeating findViewById on reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.dia_gamepass_idiomlist_item, parent, false);
                h = new ViewHolder();
                h.idiomText = convertView.findViewById(R.id.tv_idiom);
                convertView.setTag(h);
            } else
                h = (ViewHolder) convertView.getTag();

            String item = idioms.get(position);
            h.idiomText.setText(item);

            return convertView;
        }

        class ViewHolder {
            public TextView idiomText;
        }
    }

    public void hideDoubleViews(){
        doubleTipText.setVisibility( View.GONE);
        doubleLayout.setVisibility( View.GONE);
    }

    /**
     * The sign prefix is chosen from the stored goldReward, not from the argument: with goldReward
     * 30 and gold 60 the text becomes "+60". When goldReward is zero the text is left unchanged.
     */
    public void setTvGold(int gold){
        if(goldReward > 0){
            goldText.setText("+"+gold);
        }else if(goldReward <0){
            goldText.setText(""+gold);
        }
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    /**
     * Unlike the update methods, this ignores ad readiness and remaining quota and shows both
     * views whenever goldReward is non-zero.
     */
    public void refreshDoubleVisibility(){
        if(doubleLayout != null && goldReward != 0){
            doubleLayout.setVisibility( View.VISIBLE);
            doubleTipText.setVisibility( View.VISIBLE);
        }else {
            doubleLayout.setVisibility( View.GONE);
            doubleTipText.setVisibility( View.GONE);
        }
    }

    public void showResult(Activity activity,GameType gameType, int level, List<String> idioms, int goldReward,int getExp, ResultViewOnClickListener l) {
        this.resultListener = l;
        this.idioms = idioms;
        this.goldReward = goldReward;
        this.activity = activity;
        this.gameType = gameType;
        this.level	= level;

        // -1 marks the daily experience cap and produces a cap-reached message; zero or any other
        // negative value hides the line.
        if (getExp > 0) {
            addExpText.setText("获得" + getExp + "经验值");
            addExpText.setVisibility(View.VISIBLE);
        } else if (getExp == -1) {
            addExpText.setText("今日获得经验已达上限，明日再来吧");
            addExpText.setVisibility(View.VISIBLE);
        } else
            addExpText.setVisibility(View.GONE);

        // For zero gold only the title is set, so goldText and the title colour keep whatever an
        // earlier call left. A negative reward gets no prefix because its own minus sign already
        // shows: -20 prints as "-20", while 20 prints as "+20".
        if(goldReward == 0){
            titleText.setText("恭喜通过第"+level+"关");
        }else if(goldReward > 0){
            titleText.setText("恭喜通过第"+level+"关");
            goldText.setText("+"+goldReward);
            titleText.setTextColor(Color.WHITE);
            goldText.setTextColor(context.getResources().getColor(R.color.themecolor_1));

        }else if(goldReward <0){
            titleText.setText("很可惜，答错了");
            goldText.setText(""+goldReward);
            int color = context.getResources().getColor(R.color.selectanswer_ans_wrong);
            titleText.setTextColor(color);
            goldText.setTextColor(color);
        }
        // INVISIBLE rather than GONE keeps the share button's space in the layout.
        shareButton.setVisibility(AppStoreUtil.isAdViewReady()?View.VISIBLE:View.INVISIBLE);

        // The reward views are always reset to hidden here; one of the update methods must run
        // afterwards to show them.
        doubleLayout.setVisibility(View.GONE);
        doubleTipText.setVisibility(View.GONE);
        this.setVisibility(View.VISIBLE);

        adapter.refresh();
    }

    public void hide() {
        this.setVisibility(View.GONE);
    }

    /**
     * Both texts empty hides the reward area; otherwise only the non-empty parts are set and
     * shown, and an empty part keeps its previous visibility. A button text longer than three
     * characters gets 11dip, otherwise 14dip: four characters gives 11, three gives 14.
     */
    public void setDoubleText(String btnText, String tipText) {
        if(TextUtils.isEmpty( btnText) && TextUtils.isEmpty( tipText)){
            hideDoubleViews();
        }else {
            if(!TextUtils.isEmpty( btnText)){
                doubleLayout.setVisibility( View.VISIBLE);
                doubleButtonText.setText( btnText);
                if(btnText.length() > 3){
                    doubleButtonText.setTextSize( TypedValue.COMPLEX_UNIT_DIP, 11);
                }else {
                    doubleButtonText.setTextSize( TypedValue.COMPLEX_UNIT_DIP, 14);
                }
            }
            if(!TextUtils.isEmpty( tipText)){
                doubleTipText.setVisibility( View.VISIBLE);
                doubleTipText.setText( tipText);
            }
        }
    }

    /**
     * Offers to recover gold by watching a video. A negative left count from DoubleAdQuotaUtil
     * means the daily quota is used up, so only the tip remains; zero or more counts as available.
     * The amount shown is the absolute value, so goldReward -20 yields a tip promising 20 gold.
     * When canRevive is false the button is INVISIBLE, keeping its space while a loading tip
     * shows.
     */
    public void updateReviveButton(boolean canRevive, boolean isAdViewReady) {
        if(!isAdViewReady || goldReward == 0){
            doubleLayout.setVisibility( View.GONE);
            doubleTipText.setVisibility( View.GONE);
        }else{
            int leftCount = DoubleAdQuotaUtil.getLeftCount();
            if(leftCount < 0){
                doubleLayout.setVisibility( View.GONE);
                doubleTipText.setVisibility( View.VISIBLE);
                doubleTipText.setText( "今日视频奖励次数已达最大值，今日不可再补回了哟");
            }else {
                doubleTipText.setVisibility( View.VISIBLE);
                int gold = Math.abs(goldReward);
                doubleButtonText.setText("补回金币");
                doubleButtonText.setTextSize( TypedValue.COMPLEX_UNIT_DIP, 12);

                if(canRevive){
                    doubleLayout.setVisibility( View.VISIBLE);
                    doubleTipText.setText("点击补回观看完视频可补回"+gold+"金币");
                }else {
                    doubleTipText.setText("视频加载中，请稍后...");
                    doubleLayout.setVisibility( View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Same gating as updateReviveButton, but the label shows the next multiplier: with
     * GoldRules.getGoldMultiplier returning 2 it reads 翻3倍. The tip amount comes from
     * GoldRules.computeGoldReward for the stored game type and level, so showResult must have set
     * both.
     */
    public void updateDoubleButton(boolean  canDouble, boolean  isAdViewReady) {
        if(!isAdViewReady || goldReward == 0){
            doubleLayout.setVisibility( View.GONE);
            doubleTipText.setVisibility( View.GONE);
        }else{
            int leftCount = DoubleAdQuotaUtil.getLeftCount();
            if(leftCount < 0){
                doubleLayout.setVisibility( View.GONE);
                doubleTipText.setVisibility( View.VISIBLE);
                doubleTipText.setText( "今日视频奖励次数已达最大值，今日不可加倍了哟");
            }else {
                doubleTipText.setVisibility( View.VISIBLE);
                int current = GoldRules.getGoldMultiplier( gameType);
                int rewardGold = GoldRules.computeGoldReward( gameType,level,true);
                doubleButtonText.setText("翻"+(current+1)+"倍");
                doubleButtonText.setTextSize( TypedValue.COMPLEX_UNIT_DIP, 12);

                if(canDouble){
                    doubleLayout.setVisibility( View.VISIBLE);
                    doubleTipText.setText("点击奖励加倍观看完视频可再领"+rewardGold+"金币");
                }else {
                    doubleTipText.setText("奖励视频加载中，请稍后...");
                    doubleLayout.setVisibility( View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Callbacks for the panel buttons: onCancel and onNext are followed by hiding the panel,
     * onShare is not, and onDoubleClick is followed by hiding only the reward views.
     */
    public interface ResultViewOnClickListener {
        void onCancel();
        void onNext();
        void onShare();

        void onDoubleClick();
    }
}
