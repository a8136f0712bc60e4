/*
 * Runs one round of a guessing game: a question (text, image or both) sits above a row of answer
 * cells, and a grid of candidate characters lets the player fill those cells. bindQuestion drives
 * setup in order: buildWordModels makes the candidates from the answers, extra words and fillers,
 * buildAnswerViews creates one cell per answer1 character tagged with its expected characters,
 * then the first cell is selected and the grid refreshed. wordModels is shared state: a cell
 * stores the grid index of the word it holds, and that entry is marked hidden while in use.
 * Filling and hints update both sides, then checkCompletion reports through GameCallBack once
 * every cell is filled.
 */
package com.brivovel.tiwang.players.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentLayoutHelper;
import androidx.percentlayout.widget.PercentRelativeLayout;

import lib.anim.view.animator.Animate;
import app.binding.BindView;
import app.binding.OnClick;
import app.binding.ViewBinder;
import app.ntp.time.LogUtil;
import app.ntp.time.StringUtils;
import app.image2.ScreenUtils;
import app.utils.device.DeviceUtil;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.crypto.EncryptedAssetImages;
import com.brivovel.tiwang.imagecache.ImageLoader2;
import com.brivovel.tiwang.players.view.helper.ImgGuessModel;
import com.brivovel.tiwang.players.view.helper.ImgGuessWordAdapter;
import com.brivovel.tiwang.players.view.helper.ImgGuessWordAdapter.WordModel;
import com.brivovel.tiwang.util.appstore.AppStoreUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PicGuessGameView extends RelativeLayout {
    private static final String logTag = "PicGuessGameView";
    /**
     * Target size of the candidate grid; buildWordModels pads up to it but never trims, so answers
     * with more characters give a larger grid.
     */
    public static final int answerWordCount = 21;
    public static final String signPrefix = "sign:";
    /**
     * Fallback pool cycled when extra words cannot fill the grid; entries that are answer1
     * characters are skipped.
     */
    public static final String[] fillerChars = {
        "你", "我", "他", "天", "一", "第", "上", "下", "不", "心", "是", "人", "中", "山", "水",
        "色", "大", "有", "无", "月"
    };
    private Context context;
    @BindView(R.id.iv_question)
    public ImageView ivQuestion;
    @BindView(R.id.tv_question)
    TextView questionText;
    @BindView(R.id.gv_option)
    GridView optionGrid;
    @BindView(R.id.rl_question)
    RelativeLayout questionLayout;
    @BindView(R.id.rl_answer)
    RelativeLayout answerLayout;
    /**
     * Side length in pixels of each answer cell, computed in init.
     */
    private int cellWidth;
    private int cellHeight;
    @BindView(R.id.btn_help)
    Button helpButton;
    @BindView(R.id.btn_answer)
    Button btnAnswer;
    @BindView(R.id.btn_tishi)
    public Button tipButton;
    /**
     * One view per answer1 character; each carries tags for its expected characters and, once
     * filled, the grid index of the word placed in it.
     */
    private TextView[] userAnswerViews;

    GameCallBack callBack;
    /**
     * Grid candidates; an entry marked hidden is currently placed in an answer cell. Cells refer
     * to entries by index, so the list must not be reordered after buildWordModels shuffles it.
     */
    public List<WordModel> wordModels;
    private ImgGuessWordAdapter adapter;
    public ImgGuessModel question;
    /**
     * Set by bindQuestion; buildWordModels calls size() on it without a null check, so it must be
     * set first.
     */
    public List<String> extraWords;

    /**
     * Events sent to the host; every call site here checks callBack for null, so with no listener
     * set they are simply dropped.
     */
    public static interface GameCallBack {
        public void onWordClick(View view, int pos);

        void onWordSelected(WordModel word, View view, int pos);

        void onCompleted(boolean isRight);

        void onTipClick();

        void onAnswerClick();

        void onHelpClick();
    }

    public PicGuessGameView(Context context) {
        super(context);
        init(context);
    }

    public PicGuessGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PicGuessGameView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context ctx) {
        this.context = ctx;
        View view = LayoutInflater.from(ctx).inflate(R.layout.plview_imgguess_game, this, true);
        ViewBinder.bind(this, view);

        // On a tablet the cell basis is 70% of the screen width and the question area widens to
        // 46.2%; a 1080 px phone gives 1080*11/100 = 118 px cells, a 1600 px tablet 1120*11/100 =
        // 123 px.
        int itemWidth = ScreenUtils.getScreenWidth(ctx);
        if (ScreenUtils.isTablet(ctx)) {
            itemWidth = itemWidth * 70 / 100;
        }
        if (ScreenUtils.isTablet(ctx)) {
            PercentRelativeLayout.LayoutParams params = (PercentRelativeLayout.LayoutParams) questionLayout.getLayoutParams();
            PercentLayoutHelper.PercentLayoutInfo info = params.getPercentLayoutInfo();
            info.widthPercent = 0.462f;
            questionLayout.requestLayout();
        }
        itemWidth = itemWidth * 11 / 100;
        this.cellWidth = itemWidth;
        cellHeight = itemWidth;

        // The adapter is created while wordModels is still null; bindQuestion later passes the
        // real list through setWords.
        adapter = new ImgGuessWordAdapter(ctx, wordModels);
        optionGrid.setAdapter(adapter);

        // A grid tap puts the word into the selected cell first, then reports the same word and
        // position to the host.
        optionGrid.setOnItemClickListener((parent, view1, position, id) -> {
            WordModel word = wordModels.get(position);
            fillAnswer(word, position, view1);
            if (callBack != null) {
                callBack.onWordSelected(word, view1, position);
            }
        });
        // INVISIBLE rather than GONE keeps the help button's space, so the surrounding layout does
        // not shift.
        if (AppStoreUtil.isAdViewReady()) {
            this.helpButton.setVisibility(View.VISIBLE);
        } else {
            this.helpButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Each button only forwards to its callback; the view keeps no state for them.
     */
    @OnClick({R.id.btn_tishi, R.id.btn_help, R.id.btn_answer})
    public void onButtonClick(View view) {
        switch (view.getId()) {
            case R.id.btn_tishi:
                if (callBack != null) {
                    callBack.onTipClick();
                }
                break;
            case R.id.btn_help:
                if (callBack != null) {
                    callBack.onHelpClick();
                }
                break;
            case R.id.btn_answer:
                if (callBack != null) {
                    callBack.onAnswerClick();
                }
                break;
        }
    }

    /**
     * 随机挑选其它文字补齐. 还需要确认，选择的文字不是答案文字
     */
    public List<WordModel> buildWordModels() {
        // The same list object is reused and cleared, so a caller holding it sees the rebuilt
        // contents.
        if (wordModels == null) {
            wordModels = new ArrayList<>();
        }
        wordModels.clear();
        if (question == null) {
            return wordModels;
        }
        // Stays null when answer1 is empty, which turns off the answer-character exclusion in the
        // padding loops.
        List<String> answerCharList = null;
        if (!TextUtils.isEmpty(question.getAnswer1())) {
            answerCharList = StringUtils.splitToChars(question.getAnswer1());

            // Every answer1 character is added, repeats included, so each occurrence has its own
            // grid entry to fill its own cell.
            for (String word : answerCharList) {
                if (!TextUtils.isEmpty(word)) {
                    wordModels.add(adapter.new WordModel(word, false));
                }
            }
            LogUtil.debug(logTag + " updateAnswerWords1 " + wordModels.size() + " answerWords " + wordModels);
            if (!TextUtils.isEmpty(question.getAnswer2())) {
                List<String> chars = StringUtils.splitToChars(question.getAnswer2());
                for (String word : chars) {
                    // answer2 characters are added only when absent from answer1, so the
                    // alternative answer reuses shared entries; repeats within answer2 are still
                    // added each time.
                    if (!TextUtils.isEmpty(word) && !answerCharList.contains(word)) {
                        wordModels.add(adapter.new WordModel(word, false));
                    }
                }
                LogUtil.debug(logTag + " updateAnswerWords2 " + wordModels.size() + " answerWords " + wordModels);
            }

        }
        int len = extraWords.size();
        // Extra words are taken in list order until the grid reaches 21 entries or the list runs
        // out, skipping answer1 characters.
        for (int i = 0; wordModels.size() < answerWordCount && i < len; i++) {
            String word = extraWords.get(i);
            if (answerCharList == null || !answerCharList.contains(word)) {
                wordModels.add(adapter.new WordModel(word, false));
            }
        }
        // Fillers are cycled from the start, j wrapping to 0; with 4 answer characters and 10
        // usable extra words, the first 7 usable fillers complete the 21.
        int j = 0;
        while (wordModels.size() < answerWordCount) {
            if (j >= fillerChars.length) {
                j = 0;
            }
            String word = fillerChars[j];
            if (answerCharList == null || !answerCharList.contains(word)) {
                wordModels.add(adapter.new WordModel(fillerChars[j], false));
            }
            j++;
        }
        LogUtil.debug(logTag + " updateAnswerWords " + wordModels.size() + " answerWords " + wordModels);
        // Shuffling comes last so answer characters are not grouped at the front; cell tags
        // written afterwards hold indices into this shuffled order.
        Collections.shuffle(wordModels);
        return wordModels;
    }

    public ImageView getIvQuestion() {
        return ivQuestion;
    }

    /**
     * Returns the selected cell, or selects and returns the first cell when none is selected; this
     * expects buildAnswerViews to have made at least one cell.
     */
    public TextView getSelectedUserAnswer() {
        if (userAnswerViews != null && userAnswerViews.length > 0) {
            for (int i = 0; i < userAnswerViews.length; i++) {
                if (userAnswerViews[i].isSelected()) {
                    return userAnswerViews[i];
                }
            }
        }
        setSelectedUserAnswer(0);
        return userAnswerViews[0];
    }

    public void setGameCallBack(GameCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * For an index in range exactly one cell ends up selected; an out-of-range index clears every
     * selection.
     */
    public void setSelectedUserAnswer(int selectPos) {
        if (userAnswerViews != null && userAnswerViews.length > 0) {
            for (int i = 0; i < userAnswerViews.length; i++) {
                if (i == selectPos) {
                    userAnswerViews[i].setSelected(true);
                } else {
                    userAnswerViews[i].setSelected(false);
                }
            }
        }
    }

    /**
     * The callback fires with isAnswerCorrect's result only when no cell is empty, so a partly
     * filled row reports nothing.
     */
    private void checkCompletion() {
        boolean completed = true;
        for (TextView view : userAnswerViews) {
            String userWord = view.getText().toString();
            if (TextUtils.isEmpty(userWord)) {
                completed = false;
            }
        }
        boolean isRight = isAnswerCorrect();
        if (callBack != null && completed) {
            callBack.onCompleted(isRight);
        }
    }

    /**
     * Hint step: puts one correct character into a cell and returns the grid word used, or null
     * when none could be placed.
     */
    public WordModel takeAnswerWord() {
        TextView userAnswerView = getSelectedUserAnswer();
        int focusAnswerPos = -1;
        if (userAnswerView != null) {
            String userWord = userAnswerView.getText().toString();
            String rightAnswer = (String) userAnswerView.getTag(R.id.id_guessgame_righttext1);
            // If the selected cell already holds its right character it is skipped, and the scan
            // below picks the first cell that lacks its right one and remembers its position for
            // focus.
            if (!TextUtils.isEmpty(userWord) && userWord.equals(rightAnswer)) {
                userAnswerView = null;
            }
        }
        if (userAnswerView == null) {
            for (int i = 0; i < userAnswerViews.length; i++) {
                TextView view = userAnswerViews[i];
                String userWord = view.getText().toString();
                String rightAnswer = (String) view.getTag(R.id.id_guessgame_righttext1);
                if (!TextUtils.isEmpty(userWord) && userWord.equals(rightAnswer)) {
                } else {
                    userAnswerView = view;
                    focusAnswerPos = i;
                    break;
                }
            }
        }

        WordModel takedWord = null;
        String answerKeepContent = "";
        if (userAnswerView != null) {
            String rightAnswer = (String) userAnswerView.getTag(R.id.id_guessgame_righttext1);
            answerKeepContent = rightAnswer;
            // Whatever the target cell held goes back to the grid before the cell is cleared, so
            // that grid entry is not left hidden.
            if (!TextUtils.isEmpty(userAnswerView.getText().toString())
                    && userAnswerView.getTag(R.id.id_guessgame_wordspos) != null) {
                int usedItemPos = (int) userAnswerView.getTag(R.id.id_guessgame_wordspos);
                WordModel word = wordModels.get(usedItemPos);
                word.hidden = false;
            }
            userAnswerView.setText("");

            // Prefers a visible grid entry matching the expected character, hides it and records
            // its index on the cell.
            for (int i = 0; i < wordModels.size(); i++) {
                WordModel word = wordModels.get(i);
                if (!word.hidden && word.text.equals(rightAnswer)) {
                    userAnswerView.setText(rightAnswer);
                    wordModels.get(i).hidden = true;
                    userAnswerView.setTag(R.id.id_guessgame_wordspos, i);
                    takedWord = word;
                    break;
                }
            }
        }
        // When no visible entry matches, the character is taken from another cell that holds it in
        // the wrong place: that cell is emptied and its grid index moves to the target cell.
        if (takedWord == null) {
            for (int i = 0; i < userAnswerViews.length; i++) {
                TextView userItem = userAnswerViews[i];
                String userWord = userItem.getText().toString();
                if (!TextUtils.isEmpty(userWord) && userWord.equals(answerKeepContent)
                        && !userWord.equals(userItem.getTag(R.id.id_guessgame_righttext1))) {
                    userItem.setText("");
                    int usedItemPos = (int) userItem.getTag(R.id.id_guessgame_wordspos);
                    userAnswerView.setText(answerKeepContent);
                    wordModels.get(usedItemPos).hidden = true;
                    userAnswerView.setTag(R.id.id_guessgame_wordspos, usedItemPos);
                    takedWord = wordModels.get(usedItemPos);
                    break;
                }
            }
        }
        // Focus stays on the cell found by the scan; otherwise selection moves to the next empty
        // cell.
        if (focusAnswerPos >= 0) {
            setSelectedUserAnswer(focusAnswerPos);
        } else {
            selectNextEmpty();
        }
        adapter.setWords(wordModels);
        checkCompletion();
        return takedWord;

    }

    /**
     * A negative argument leaves that setting unchanged; the third value is written to the percent
     * aspect ratio, and requestLayout makes the change take effect.
     */
    public void setQuestionPercent(float widthPercent, float heightPercent, float marginTopPercent) {
        PercentRelativeLayout.LayoutParams params = (PercentRelativeLayout.LayoutParams) questionLayout.getLayoutParams();
        PercentLayoutHelper.PercentLayoutInfo info = params.getPercentLayoutInfo();
        if (widthPercent >= 0) {
            info.widthPercent = widthPercent;
        }
        if (marginTopPercent >= 0) {
            info.aspectRatio = marginTopPercent;
        }
        if (heightPercent >= 0) {
            info.heightPercent = heightPercent;
        }
        questionLayout.requestLayout();
    }

    /**
     * Same handling as setQuestionPercent, applied to the question image view.
     */
    public void setImagePercent(float widthPercent, float heightPercent, float marginTopPercent) {
        PercentRelativeLayout.LayoutParams params = (PercentRelativeLayout.LayoutParams) ivQuestion.getLayoutParams();
        PercentLayoutHelper.PercentLayoutInfo info = params.getPercentLayoutInfo();
        if (widthPercent >= 0) {
            info.widthPercent = widthPercent;
        }
        if (marginTopPercent >= 0) {
            info.aspectRatio = marginTopPercent;
        }
        if (heightPercent >= 0) {
            info.heightPercent = heightPercent;
        }
        ivQuestion.requestLayout();
    }

    /**
     * Order matters: candidates must exist before the cells and the grid refresh, and cells must
     * exist before selection and the fade-in.
     */
    public void bindQuestion(ImgGuessModel question, List<String> extraWords) {
        this.question = question;
        this.extraWords = extraWords;
        buildWordModels();
        buildAnswerViews();
        setSelectedUserAnswer(0);
        adapter.setWords(wordModels);
        showAnswerAnimation();
        // Old image and text are cleared first so stale content is not shown while the new
        // question loads.
        ivQuestion.setImageBitmap(null);
        questionText.setText("");
        //判断是显示文字还是图片

        if(!TextUtils.isEmpty(question.stringQuestion)){
            questionText.setVisibility(View.VISIBLE);
            questionText.setText(this.question.stringQuestion);
        }else{
            questionText.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(this.question.imageQuestion)){
            ivQuestion.setVisibility(VISIBLE);
            String url=question.imageQuestion;
            if(!TextUtils.isEmpty(url) && url.startsWith(signPrefix))
            {
                String assetStr = "assets://";
                int lastIndex = url.lastIndexOf(assetStr);
                String assertUrl = url.substring(lastIndex + assetStr.length(), url.length());
                LogUtil.debug("assertUrl=="+assertUrl+"  url="+url);
                ivQuestion.setImageBitmap(EncryptedAssetImages.loadEncryptedBitmap(context, assertUrl));
            }else{
                if(url.startsWith("assets://"))
                    url = url.replace("assets://", "file:///android_asset/");
                ImageLoader2.loadImageWithOptions(context,url,ivQuestion,false,false);
            }

        }else{
            ivQuestion.setVisibility(GONE);
        }
    }

    public Button getBtnAnswer() {
        return btnAnswer;
    }

    /**
     * Selects the first empty cell that was not already selected, or the last cell if none
     * qualifies; with A filled and selected, B and C empty, B becomes selected, and with all
     * filled only the last is.
     */
    private void selectNextEmpty() {
        if (userAnswerViews != null && userAnswerViews.length > 0) {
            boolean hasEmpty = false;
            for (int i = 0; i < userAnswerViews.length; i++) {
                String userWord = userAnswerViews[i].getText().toString();
                if (i == userAnswerViews.length - 1 && !hasEmpty) {
                    userAnswerViews[i].setSelected(true);
                } else if (TextUtils.isEmpty(userWord) && !userAnswerViews[i].isSelected() && !hasEmpty) {
                    hasEmpty = true;
                    userAnswerViews[i].setSelected(true);
                } else {
                    userAnswerViews[i].setSelected(false);
                }
            }
        }
    }

    /**
     * Selects the cell at pos even when it is empty; a filled cell is emptied and its grid entry
     * shown again, without a completion check.
     */
    void clearAnswer(int pos) {
        TextView view = userAnswerViews[pos];
        String word = view.getText().toString();

        setSelectedUserAnswer(pos);
        if (TextUtils.isEmpty(word)) {
            return;
        }
        view.setText("");
        int oldWordsPos = (int) view.getTag(R.id.id_guessgame_wordspos);
        wordModels.get(oldWordsPos).hidden = false;
        adapter.setWords(wordModels);
    }

    /**
     * If the selected cell already held a word, that grid entry is shown again before the new word
     * replaces it, so no entry stays hidden by mistake.
     */
    private void fillAnswer(WordModel word, int wordPos, View wordView) {
        TextView userSelView = getSelectedUserAnswer();
        String selWord = userSelView.getText().toString();
        if (!TextUtils.isEmpty(selWord) && userSelView.getTag(R.id.id_guessgame_wordspos) != null) {
            int oldWordsPos = (int) userSelView.getTag(R.id.id_guessgame_wordspos);
            wordModels.get(oldWordsPos).hidden = false;
        }
        userSelView.setText(word.text);
        userSelView.setTag(R.id.id_guessgame_wordspos, wordPos);
        // Selection advances only after the cell is filled, so selectNextEmpty sees it as full;
        // the grid is refreshed after the new entry is hidden.
        selectNextEmpty();
        wordModels.get(wordPos).hidden = true;
        adapter.setWords(wordModels);
        checkCompletion();
    }

    /**
     * Compares each cell's trimmed text with its answer1 character, then, if that fails and
     * answer2 exists, with its answer2 character; an empty cell fails both, and no cells at all
     * gives false.
     */
    public boolean isAnswerCorrect() {
        boolean isRight = false;
        if (userAnswerViews != null && userAnswerViews.length > 0) {
            isRight = true;
            for (TextView view : userAnswerViews) {
                String rightWord = (String) view.getTag(R.id.id_guessgame_righttext1);
                String userWord = view.getText().toString();
                if (TextUtils.isEmpty(userWord) || !rightWord.equals(userWord.trim())) {
                    isRight = false;
                    break;
                }
            }
            if (!isRight && !TextUtils.isEmpty(question.getAnswer2())) {
                isRight = true;
                for (TextView view : userAnswerViews) {
                    String rightWord = (String) view.getTag(R.id.id_guessgame_righttext2);
                    String userWord = view.getText().toString();
                    if (TextUtils.isEmpty(userWord) || !userWord.trim().equals(rightWord)) {
                        isRight = false;
                        break;
                    }
                }
            }
        }

        return isRight;
    }

    /**
     * The cell count follows answer1; answer2 tags are set only for positions it covers, so a
     * shorter answer2 leaves later cells without one.
     */
    private void buildAnswerViews() {
        answerLayout.removeAllViews();
        if (question == null || TextUtils.isEmpty(question.getAnswer1())) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);

        List<String> answerCharList1 = StringUtils.splitToChars(question.getAnswer1());
        List<String> answerCharList2 = StringUtils.splitToChars(question.getAnswer2());

        int wordCount = answerCharList1.size();
        userAnswerViews = new TextView[wordCount];
        for (int i = 0; i < wordCount; i++) {
            View view = inflater.inflate(R.layout.plitem_imgguess_useranswer, null);
            TextView charView = view.findViewById(R.id.tv_word);
            charView.setClickable(true);
            // Container i gets id 100000+i so container i+1 can be placed RIGHT_OF it, forming a
            // single row with a d10 gap after the first cell.
            view.setId(100000 + i);
            charView.setId(100000 - i);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(cellWidth, cellHeight);
            if (i > 0) {
                params.addRule(RelativeLayout.RIGHT_OF, view.getId() - 1);
                params.leftMargin = (int) getResources().getDimension(R.dimen.d10);
            }
            view.setLayoutParams(params);
            DeviceUtil.applyFont(charView);
            userAnswerViews[i] = charView;
            charView.setTag(R.id.id_guessgame_righttext1, answerCharList1.get(i));
            if (answerCharList2 != null && answerCharList2.size() > i) {
                charView.setTag(R.id.id_guessgame_righttext2, answerCharList2.get(i));
            }
            charView.setOnClickListener(new PicGuessClickListener(this, i));

            answerLayout.addView(view);
        }
    }

    /**
     * Posted to the grid's queue so it runs after layout, fading in every answer cell and each
     * visible grid child over one second.
     */
    private void showAnswerAnimation() {
        optionGrid.post(() -> {
            if (userAnswerViews != null && userAnswerViews.length > 0) {
                for (TextView view : userAnswerViews) {
                    if (view != null) {
                        Animate.animate(new View[]{view}).duration(1000L).fadeIn().start();
                    }
                }
            }
            for (int i = optionGrid.getFirstVisiblePosition(); i <= optionGrid.getLastVisiblePosition(); i++) {
                View view = optionGrid.getChildAt(i);
                if (view == null) {
                    LogUtil.error("showAnserAnimation view is null");
                } else {
                    Animate.animate(new View[]{view}).duration(1000L).fadeIn().start();
                }

            }

        });
    }


}
