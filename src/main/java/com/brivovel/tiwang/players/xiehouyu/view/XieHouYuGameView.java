/*
 * Custom game view with a question line, a row of answer slots (one per hidden answer character)
 * and a grid of option characters. Call bindModel first: it builds the option list, creates the
 * slots and selects slot 0. A grid tap then fills the selected slot (fillSlot), a slot tap empties
 * it (clearSlot), and removeAnswerWord places a correct character. All of them share wordModels,
 * whose hidden flag marks options in use, and two tags on each slot: the expected character and
 * the index of the wordModels entry it holds. Once every slot is filled, GameCallBack is told
 * whether the answer is right.
 */
package com.brivovel.tiwang.players.xiehouyu.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentLayoutHelper.PercentLayoutInfo;
import androidx.percentlayout.widget.PercentRelativeLayout;

import lib.anim.view.animator.Animate;
import app.binding.BindView;
import app.binding.OnClick;
import app.binding.ViewBinder;
import app.utils.device.DeviceUtil;
import app.ntp.time.LogUtils;
import app.ntp.time.StringUtils;
import app.image2.ScreenUtils;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.xiehouyu.hide.XieHouYuHideHelper;
import com.brivovel.tiwang.players.view.helper.ImgGuessWordAdapter;
import com.brivovel.tiwang.players.view.helper.ImgGuessWordAdapter.WordModel;
import com.brivovel.tiwang.players.xiehouyu.model.XieHouYuModel;
import com.brivovel.tiwang.util.appstore.AppStoreUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class XieHouYuGameView extends RelativeLayout {
    @BindView(R.id.tv_question)
    TextView questionText;

    @BindView(R.id.rl_answer)
    RelativeLayout answerLayout;
    @BindView(R.id.rl_question)
    RelativeLayout questionLayout;

    @BindView(R.id.gv_option)
    GridView optionGrid;
    @BindView(R.id.btn_help)
    Button helpButton;
    @BindView(R.id.btn_answer)
    Button answerButton;
    @BindView(R.id.btn_tishi)
    Button hintButton;
    public static final String SIGN_PREFIX = "sign:";
    /**
     * Fallback option characters, cycled in order once answer characters and extraWords fall short
     * of wordCount; any that occur in the answer are skipped.
     */
    public static final String[] fillerChars = new String[]{"你", "我", "他", "天", "一",
            "第", "上", "下", "不", "心",
            "是", "人", "中", "山", "水",
            "色", "大", "有", "无", "月"};
    /**
     * Target size of the option grid; buildWordModels pads up to it, but answer characters are
     * always added, so more than 18 hidden characters would give a larger list.
     */
    public static final int wordCount = 18;
    /**
     * In landscape the slot size is computed from 60% of the screen width instead of the full
     * width.
     */
    public static final int landscapeWidthPercent = 60;
    @BindView(R.id.tv_ans_show)
    TextView answerShowText;
    /**
     * Option list shown by the grid; a grid position and a slot's wordspos tag both index into it
     * directly, so it is rebuilt in place rather than replaced.
     */
    public List<ImgGuessWordAdapter.WordModel> wordModels;

    /**
     * Candidate option characters supplied by bindModel, used in list order before fillerChars;
     * must be non-null when buildWordModels runs.
     */
    public List<String> extraWords;


    public XieHouYuModel model;

    // 答案区域格子的宽高
    private int slotWidth, slotHeight;
    /**
     * Text views of the answer slots, in answer order; each carries the expected character
     * (righttext1 tag) and, once filled, the wordModels index it came from (wordspos tag).
     */
    private TextView[] answerSlots;
    private ImgGuessWordAdapter wordAdapter;
    /**
     * Package-private so OptionClickListener in this package can invoke it; may be null, and every
     * caller checks.
     */
    GameCallBack callBack;
    private Context context;
    private static final String logTag = "XieHouYuGameView";

    public interface GameCallBack {
        void onAnswerComplete(boolean isRight);

        void onWordSelected(ImgGuessWordAdapter.WordModel wordModel, View itemView, int position);

        void onOptionClick(View optionView, int index);

        void onHelpClick();

        void onHintClick();

        void onAnswerClick();
    }

    public XieHouYuGameView(Context context) {
        super(context);
        initView(context);
    }

    // 选中该格子,并清空其中的字放回备选区域
    void clearSlot(int index) {
        setSelectedUserAnswer(index);
        TextView answerWordView = answerSlots[index];
        String answerText = answerWordView.getText().toString();
        if (!TextUtils.isEmpty(answerText)) {
            answerWordView.setText("");
            int pos = (Integer) answerWordView.getTag(R.id.id_guessgame_wordspos);

            WordModel word = wordModels.get(pos);
            word.hidden = false;
            // Re-pushing the list lets the grid show the freed option again.
            wordAdapter.setWords(wordModels);
        }
    }

    /**
     * Reports only when no slot is empty; correctness is computed on every call but goes unused
     * while the answer is incomplete.
     */
    private void notifyAnswerChanged() {
        boolean ansComplete = true;
        for (TextView tv : answerSlots) {
            String text = tv.getText().toString();
            if (TextUtils.isEmpty(text)) {
                ansComplete = false;
            }
        }
        // 是否回答正确
        boolean isRight = isAnswerCorrect();
        // 回调
        if (callBack != null) {
            if (ansComplete)
                callBack.onAnswerComplete(isRight);
        }

    }

    /**
     * 添加答案区域的格子
     */
    private void buildAnswerSlots() {
        // Old slots are removed before the early return, so a model without an answer leaves the
        // row empty.
        answerLayout.removeAllViews();
        if (model == null || TextUtils.isEmpty(model.getAnswer())) {
            return;
        }
        LayoutInflater mInflater = LayoutInflater.from(context);
        // One slot per hidden character, in the order the helper returns them.
        List<String> hiddedWords = XieHouYuHideHelper.getHiddenAnswers(model);
        int ansCount = hiddedWords.size();
        answerSlots = new TextView[ansCount];
        for (int i = 0; i < ansCount; i++) {
            View slotView = mInflater.inflate(R.layout.plitem_imgguess_useranswer, null);
            TextView slotText = slotView.findViewById(R.id.tv_word);
            slotText.setClickable(true);
            // Container ids count up from 100000 so each slot can sit RIGHT_OF the previous
            // container; for example, slot 2 (id 100002) is placed right of 100001. The inner text
            // ids count down, so ids of the same slot never coincide.
            slotView.setId(100000 + i);// 下边addRule以前一个格子的id定位
            slotText.setId(100000 - i);
            LayoutParams params = new LayoutParams(slotWidth, slotHeight);
            if (i > 0) {
                int toLeftOf = slotView.getId() - 1;
                params.addRule(RelativeLayout.RIGHT_OF, toLeftOf);
                params.leftMargin = (int) getResources().getDimension(R.dimen.d15);
            }
            slotView.setLayoutParams(params);
            DeviceUtil.applyFont(slotText);
            answerSlots[i] = slotText;
            // The expected character is read by isAnswerCorrect and removeAnswerWord.
            slotText.setTag(R.id.id_guessgame_righttext1, hiddedWords.get(i));
            slotText.setOnClickListener(new OptionClickListener(this, i));
            answerLayout.addView(slotView);
        }

    }

    /**
     * 如果没有选中一个则点击的时候选中第一个空格
     */
    private void selectFirstEmptySlot() {
        // The first slot that is empty and not already selected gets the selection; if no earlier
        // slot qualifies, the last slot is selected whatever it holds. For example, with slots
        // [filled, empty and selected, empty], slot 1 is skipped and deselected and slot 2 is
        // selected.
        if (answerSlots == null || answerSlots.length <= 0)
            return;
        boolean hasFind = false;
        for (int i = 0; i < answerSlots.length; i++) {
            String text = answerSlots[i].getText().toString();
            if (i == answerSlots.length - 1 && !hasFind) {   // 最后一格,前边都没有空位
                answerSlots[i].setSelected(true);
                hasFind = true;
            } else if (TextUtils.isEmpty(text) && !answerSlots[i].isSelected() && !hasFind) {  // 不是最后一个,是否选中,前边是否有空位
                answerSlots[i].setSelected(true);
                hasFind = true;
            } else {
                answerSlots[i].setSelected(false);
            }
        }
    }

    /**
     * 展示答案后动画
     */
    private void playShowAnswerAnimation() {
        // Posted so the grid has laid out before its visible positions and children are read.
        optionGrid.post(() -> {
            if (answerSlots != null && answerSlots.length > 0) {
                for (TextView answerSlot : answerSlots) {
                    if (answerSlot != null)
                        Animate.of(answerSlot).duration(1000L).fadeIn().start();
                }
            }
            int firstVisible = optionGrid.getFirstVisiblePosition();
            int lastVisible = optionGrid.getLastVisiblePosition();
            for (int i = firstVisible; i <= lastVisible; i++) {
                View topicOptionView = optionGrid.getChildAt(i);
                // A null child is logged and skipped, so the loop still reaches the remaining
                // options.
                if (topicOptionView == null) {
                    LogUtils.error("showAnserAnimation view is null");
                } else {
                    Animate.of(topicOptionView).duration(1000L).fadeIn().start();
                }
            }

        });

    }

    /**
     * 构造字的模型
     */
    public List<WordModel> buildWordModels() {
        // Order: non-empty answer characters (duplicates kept), then extraWords not in the answer,
        // then cycled fillerChars not in the answer, and finally a shuffle. For example, 2 answer
        // characters and 5 non-overlapping extra words give 7 entries plus 11 filler characters.
        if (wordModels == null) {
            wordModels = new ArrayList<>();
        }
        wordModels.clear();

        if (model == null) {
            return wordModels;
        }
        // 加入到备选区域
        List<String> answerWords = XieHouYuHideHelper.getHiddenAnswers(model);
        for (String answerWord : answerWords) {
            if (!TextUtils.isEmpty(answerWord))
                wordModels.add(wordAdapter.new WordModel(answerWord, false));
        }
        // 加入缺省的备选文字
        LogUtils.debug(logTag + " updateAnswerWords1 " + wordModels.size() + " answerWords " + wordModels);
        int extraWordIndex = extraWords.size();
        for (int i = 0; wordModels.size() < wordCount && i < extraWordIndex; i++) { // 个数不足从extraWords中获取
            String extraWord = extraWords.get(i);
            // Only the answer is checked, so an extra word may repeat another extra word.
            if (answerWords == null || !answerWords.contains(extraWord))
                wordModels.add(wordAdapter.new WordModel(extraWord, false));
        }
        // 从默认字面值中获取
        int fillerCharIndex = 0;
        while (wordModels.size() < wordCount) {
            if (fillerCharIndex >= fillerChars.length) {
                fillerCharIndex = 0;
            }
            String filledWord = fillerChars[fillerCharIndex];
            // Filler characters are checked against the answer only, so they may repeat an extra
            // word.
            if (answerWords == null || !answerWords.contains(filledWord)) {
                wordModels.add(wordAdapter.new WordModel(fillerChars[fillerCharIndex], false));
            }
            fillerCharIndex++;
        }
        LogUtils.debug(logTag + " updateAnswerWords " + wordModels.size() + " answerWords " + wordModels);
        // Shuffled so the answer characters do not sit first in the grid.
        Collections.shuffle(wordModels);
        return wordModels;
    }

    /**
     * The hide list holds 1-based positions as strings; each hidden character is shown as " ？".
     * For example, a 4-character answer with hide list ["2","4"] shows the 1st and 3rd characters,
     * each followed by " ？".
     */
    public String getAnsShowText() {
        List<String> ans = StringUtils.splitToChars(this.model.getAnswer());
        List<String> hideList = XieHouYuHideHelper.parseHideList(this.model);
        // 保留需要替换为空的答案字
        List<String> replacedAns = new ArrayList<>();
        String showText = "";
        for (int i = 0; i < ans.size(); i++) {
            if (hideList.contains(i + 1 + "")) {
                replacedAns.add(ans.get(i));
                showText = showText + " ？";
            } else {
                showText += ans.get(i);
            }
        }
        return showText;
    }

    public Button getBtnAnswer() {
        return answerButton;
    }

    /**
     * 获得当前选中的字的空位
     */
    public TextView getSelectedUserAnswer() {
        if (answerSlots != null && answerSlots.length > 0) {
            for (int i = 0; i < answerSlots.length; i++) {
                if (answerSlots[i].isSelected()) {
                    return answerSlots[i];
                }
            }
        }
        setSelectedUserAnswer(0);
        return answerSlots[0];
    }

    public void setGameCallBack(GameCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * 根据index下标设置当前选中的空位
     */
    public void setSelectedUserAnswer(int index) {
        if (answerSlots == null || answerSlots.length <= 0)
            return;
        for (int i = 0; i < answerSlots.length; i++) {
            if (i == index) {
                answerSlots[i].setSelected(true);
            } else {
                answerSlots[i].setSelected(false);
            }

        }
    }

    // 构造函数
    public XieHouYuGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Inflates the layout into this view and binds the annotated fields before anything reads
     * them.
     */
    private void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_xiehouyu_game, this, true);
        ViewBinder.bind(this, view);
        int answerSlotWidth = ScreenUtils.getScreenWidth(context);
        // In landscape the question area's width percent is also set to 0.462 and a new layout is
        // requested.
        if (ScreenUtils.isLandscape(context)) {  // 横屏情况重新获取
            answerSlotWidth = answerSlotWidth * landscapeWidthPercent / 100;
            PercentRelativeLayout.LayoutParams lp = (PercentRelativeLayout.LayoutParams) questionLayout.getLayoutParams();
            PercentLayoutInfo percentInfo = lp.getPercentLayoutInfo();
            percentInfo.widthPercent = 0.462f;
            questionLayout.requestLayout();
        }
        // Slots are square, 12% of the reference width: a 1080 px portrait width gives 129 px; in
        // landscape 1080 * 60 / 100 = 648, and 648 * 12 / 100 gives 77 px.
        this.slotHeight = this.slotWidth = answerSlotWidth * 12 / 100;
        // word_grid
        wordAdapter = new ImgGuessWordAdapter(context, wordModels);
        optionGrid.setAdapter(wordAdapter);
        // The grid position is used directly as the wordModels index, matching the list that
        // bindModel hands to the adapter.
        optionGrid.setOnItemClickListener((parent, view1, position, id) -> {
            WordModel clickedWord = wordModels.get(position);
            fillSlot(clickedWord, position, view1);
            if (callBack != null) {
                callBack.onWordSelected(clickedWord, view1, position);
            }
        });
        // The help button's visibility is decided once, when the view is created.
        helpButton.setVisibility(AppStoreUtil.isAdViewReady() ? VISIBLE : GONE);
    }

    public XieHouYuGameView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * 在选中的空位(若已答对则在第一个未答对的空位)填入正确的字
     *
     * @return 填入的字,没有则返回null
     */
    public WordModel removeAnswerWord() {
        TextView answerView = getSelectedUserAnswer();
        if (answerView != null) {
            String inputedText = answerView.getText().toString();
            String rightText = (String) answerView.getTag(R.id.id_guessgame_righttext1);
            if (!TextUtils.isEmpty(inputedText) && inputedText.equals(rightText)) {
                answerView = null;
            }
        } else {
            answerView = null;
        }
        int answerViewPos = -1;
        WordModel result = null;
        // 从第一个开始处理,判断对错
        if (answerView == null) {
            // answerSlots is non-null here, since getSelectedUserAnswer above has already indexed
            // it.
            for (int i = 0; i < answerSlots.length; i++) {
                TextView tv = answerSlots[i];
                String inputedText = tv.getText().toString();
                String rightText = (String) tv.getTag(R.id.id_guessgame_righttext1);
                if (!TextUtils.isEmpty(inputedText) && inputedText.equals(rightText))
                    continue;
                answerView = tv;
                answerViewPos = i;
                break;
            }
        }
        // 填入正确的字
        if (answerView != null) {
            String rightText = (String) answerView.getTag(R.id.id_guessgame_righttext1);
            // The wrong character's option is released before the slot is cleared, so it reappears
            // in the grid.
            if (!TextUtils.isEmpty(answerView.getText().toString())
                    && answerView.getTag(R.id.id_guessgame_wordspos) != null) {
                int wordpos = (Integer) answerView.getTag(R.id.id_guessgame_wordspos);
                WordModel rightWord = wordModels.get(wordpos);
                rightWord.hidden = false;
            }
            answerView.setText("");
            // 从备选字中找未使用的正确字
            for (int i = 0; i < wordModels.size(); i++) {
                WordModel word = wordModels.get(i);
                if (!word.hidden && word.text.equals(rightText)) {
                    answerView.setText(rightText);
                    wordModels.get(i).hidden = true;
                    answerView.setTag(R.id.id_guessgame_wordspos, i);
                    result = word;
                    break;
                }
            }
            // 正确字已被填在其他错误的空位上,则从那里移过来
            if (result == null) {
                for (int i = 0; i < answerSlots.length; i++) {
                    TextView clickedTextView = answerSlots[i];
                    String currentText = clickedTextView.getText().toString();
                    if (!TextUtils.isEmpty(currentText) && currentText.equals(rightText)) {
                        String righttext1 = (String) clickedTextView.getTag(R.id.id_guessgame_righttext1);
                        if (!currentText.equals(righttext1)) {
                            clickedTextView.setText("");
                            int oldWordPos = (Integer) clickedTextView.getTag(R.id.id_guessgame_wordspos);
                            answerView.setText(rightText);
                            wordModels.get(oldWordPos).hidden = true;
                            answerView.setTag(R.id.id_guessgame_wordspos, oldWordPos);
                            result = wordModels.get(oldWordPos);
                            break;
                        }
                    }
                }
            }
        }
        // A slot found by the scan keeps the selection; otherwise the selection moves to the next
        // empty slot.
        if (answerViewPos >= 0) {
            setSelectedUserAnswer(answerViewPos);
        } else {
            selectFirstEmptySlot();
        }
        wordAdapter.setWords(wordModels);
        notifyAnswerChanged();
        return result;
    }

    /**
     * 更新游戏内容
     */
    public void bindModel(XieHouYuModel model, List<String> extraWords) {
        this.model = model;
        this.extraWords = extraWords;
        buildWordModels();
        buildAnswerSlots();
        setSelectedUserAnswer(0);
        wordAdapter.setWords(wordModels);
        playShowAnswerAnimation();
        questionText.setText("");
        questionText.setText(this.model.getQuestion() + "——");
        answerShowText.setText(getAnsShowText());

    }

    /**
     * 选中一个答案字
     */
    private void fillSlot(WordModel selectedWord, int positionInAdapter, View view) {
        // 已经输入则取之前所填的字
        TextView answerView = getSelectedUserAnswer();
        if (!TextUtils.isEmpty(answerView.getText().toString())) {
            if (answerView.getTag(R.id.id_guessgame_wordspos) != null) {
                int wordpos = (Integer) answerView.getTag(R.id.id_guessgame_wordspos);
                WordModel rightWord = wordModels.get(wordpos);
                rightWord.hidden = false;
            }

        }
        answerView.setText(selectedWord.text);
        answerView.setTag(R.id.id_guessgame_wordspos, positionInAdapter);
        // Runs after the slot is filled, so the slot just written no longer counts as empty.
        selectFirstEmptySlot();
        wordModels.get(positionInAdapter).hidden = true;
        wordAdapter.setWords(wordModels);
        notifyAnswerChanged();
    }

    /**
     * True only when slots exist and every slot holds, after trimming, its expected character; an
     * empty slot or a slot-less view gives false.
     */
    public boolean isAnswerCorrect() {
        boolean isRight = false;
        if (answerSlots != null && answerSlots.length > 0) {
            isRight = true;
            for (TextView answerView : answerSlots) {
                String right = (String) answerView.getTag(R.id.id_guessgame_righttext1);
                String user_answer = answerView.getText().toString();
                if (!TextUtils.isEmpty(user_answer)) {
                    if (!right.equals(user_answer.trim())) {
                        isRight = false;
                        break;
                    }
                } else {
                    isRight = false;
                    break;
                }
            }
        }
        return isRight;
    }

    /**
     * @param v 根据不同的点击返回不同回调内容
     */
    @OnClick({R.id.btn_answer, R.id.btn_help, R.id.btn_tishi})
    public void onButtonClick(View v) {
        switch (v.getId()) {
            case R.id.btn_answer:  // 回答
                if (callBack != null)
                    callBack.onAnswerClick();
                break;
            case R.id.btn_help: // 帮助
                if (callBack != null)
                    callBack.onHelpClick();
                break;
            case R.id.btn_tishi: // 提示
                if (callBack != null)
                    callBack.onHintClick();
                break;
            default:
                break;
        }
    }
}
