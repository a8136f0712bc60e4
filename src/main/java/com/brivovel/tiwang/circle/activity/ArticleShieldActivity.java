/*
 * Manages up to 30 shield keywords, stored as one "&&"-joined string in shared preferences under
 * "spkey_shield_words". SharePrefs.getShieldWords reads them back into shieldWords, which the
 * inner adapter shows. Every save or remove rewrites the stored string and calls reloadWords, so
 * both the list and the limit checks see current data. submitWord checks new input against the
 * loaded words and then either saves at once or, when coins are charged, leaves the save to
 * ArticleShieldCallback. Deletion goes from a row's delete button through a confirmation dialog to
 * removeWord.
 */
package com.brivovel.tiwang.circle.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.binding.BindView;
import app.binding.OnClick;
import app.binding.ViewBinder;
import app.ntp.time.CollectionUtil;
import app.ntp.time.ToastUtils;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.parent.AppBaseActivity;
import com.brivovel.tiwang.circle.util.SharePrefs;
import com.brivovel.tiwang.ui.dialog.DialogHelper;
import com.brivovel.tiwang.user.UserInfoHelper;

import java.util.List;

public class ArticleShieldActivity extends AppBaseActivity {

    /**
     * This is the limit submitWord checks; its warning text repeats the same number, 30.
     */
    private static final int MAX_WORDS = 30;
    @BindView(R.id.tv_title)
    TextView titleView;

    @BindView(R.id.tv_rulls)
    TextView rulesView;

    @BindView(R.id.edit_word)
    EditText wordInput;

    @BindView(R.id.btn_submit)
    Button submitButton;

    @BindView(R.id.lv_word)
    ListView wordList;

    ShieldWordAdapter adapter;

    /**
     * Null until reloadWords first runs; the adapter counts null as empty.
     */
    List<String> shieldWords;

    /**
     * Adds the separator only when the stored string is non-empty and does not already end with
     * "&&". For example, "a&&b" plus "c" gives "a&&b&&c", and an empty store plus "c" gives "c".
     * No limit or duplicate check happens here; submitWord does those.
     */
    final void saveWord(String newWord) {
        String sharedWords = SharePrefs.getSharedString("spkey_shield_words", "");
        String savedValue = "";
        if (!TextUtils.isEmpty(sharedWords)) {

            if (sharedWords.endsWith("&&")) {
                savedValue = sharedWords + newWord;
            } else {
                savedValue = sharedWords + "&&" + newWord;
            }
        } else {
            savedValue = newWord;
        }
        SharePrefs.putSharedValue(activity, "spkey_shield_words", savedValue);
        showToast("添加成功");
        this.wordInput.setText("");

        reloadWords();
    }

    final void removeWord(String word) {

        // Rebuilds the stored string from the saved words and drops every entry equal to word, so
        // duplicates all go together. For example, [a, b, a] minus a stores "b". Removing the only
        // word leaves builder null, so an empty string is stored.
        List<String> words = SharePrefs.getShieldWords();
        StringBuilder builder = null;
        if (!CollectionUtil.isEmpty(words)) {

            for (String item : words) {
                if (!item.equals(word)) {
                    // The builder is created on the first kept word, so the result never starts
                    // with a separator.
                    if (builder == null) {
                        builder = new StringBuilder();
                        builder.append(item);
                    } else {
                        builder.append("&&");
                        builder.append(item);
                    }
                }
            }
        }

        String value = "";
        if (builder != null) {
            value = builder.toString();
        }

        SharePrefs.putSharedValue(activity, "spkey_shield_words", value);

        ToastUtils.showShortToast(activity, "删除成功");
        this.reloadWords();
    }

    /**
     * Nothing is removed here; the word is removed only if the dialog's positive button reaches
     * ArticleShieldDeleteCallback.
     */
    final void confirmRemove(String word) {

        String text = "您确定要删除屏蔽词【" + word + "】吗？";
        DialogHelper.DialogContent content = new DialogHelper.DialogContent(
                text,
                true,
                true,
                new ArticleShieldDeleteCallback(this, word)
        );
        DialogHelper.showAlert(activity, content);
    }

    private void submitWord() {
        // Input is trimmed, so text made only of spaces counts as empty and is rejected.
        String newWord = this.wordInput.getText().toString().trim();
        if (TextUtils.isEmpty(newWord)) {
            showToast("您没输入屏蔽词");
            return;
        }
        // With no saved words, the limit and overlap checks are skipped and the word goes straight
        // to the cost step.
        if (!CollectionUtil.isEmpty(shieldWords)) {

            if (shieldWords.size() >= MAX_WORDS) {
                showToast("屏蔽词不超过30个，请删除后再添加");
                return;
            }

            boolean hasSameWord = false;
            String hasSimilarWord = "";
            // The loop checks every saved word, and hasSimilarWord keeps the last saved word
            // contained in the new one. An exact match also passes contains, but hasSameWord is
            // tested first, so the duplicate message wins. For example, saved "CP" blocks new
            // "CPDD".
            for (String exist : shieldWords) {
                if (newWord.equals(exist)) {
                    hasSameWord = true;
                }
                if (newWord.contains(exist)) {
                    hasSimilarWord = exist;
                }
            }

            if (hasSameWord) {
                showToast("当前设置已包含有屏蔽词：" + newWord);
                return;
            } else if (!TextUtils.isEmpty(hasSimilarWord)) {
                showToast("当前设置有：" + hasSimilarWord + " 可以屏蔽 " + newWord);
                return;
            }
        }
        // Count before adding, used as the basis for the coin cost.
        int top = shieldWords == null ? 0 : shieldWords.size();

        // From the third saved word on, adding costs (count - 2) * 50 coins
        int gold = 0;
        // For example, 3 saved words make the next one cost 50 coins and 29 saved words make it
        // cost 1350; fewer than 3 cost nothing.
        if (top >= 3) {

            gold = (top - 2) * 50;
        }

        if (gold <= 0) {

            saveWord(newWord);

        } else {

            // If the balance is too low, only a toast is shown and nothing is saved. Otherwise
            // ArticleShieldCallback receives the word and its cost and finishes the save once the
            // user confirms.
            int myGold = UserInfoHelper.getGold2();
            if (myGold < gold) {

                showToast("本次添加需要消耗：" + gold + "金币，您目前金币不足，您可以尝试赚取金币，或者删除一个后再添加");
            } else {

                String text = "本次添加需要消耗" + gold + "金币，您确定要添加吗？";
                DialogHelper.DialogContent content = new DialogHelper.DialogContent(
                        text,
                        true,
                        true,
                        new ArticleShieldCallback(this, newWord, gold)
                );
                DialogHelper.showAlert(activity, content);
            }
        }
    }

    private void initData() {
        reloadWords();
    }

    private void initViews() {

        String rulesText = "设置屏蔽关键词，当朋友圈内容包含有屏蔽词时，不会给您显示该朋友圈，比如可设置：CPDD，处对象，社区等，英文字母会自动适配大小写都屏蔽。";
        this.rulesView.setText(rulesText);

        this.adapter = new ShieldWordAdapter();
        this.wordList.setAdapter(this.adapter);
        this.wordList.setOnItemLongClickListener(new ArticleShieldLongClickListener(this));
    }

    /**
     * The words are always re-read from preferences rather than edited in memory, so the list
     * matches the stored string. The adapter must already exist, because refresh is called on it.
     */
    private void reloadWords() {
        this.shieldWords = SharePrefs.getShieldWords();
        this.adapter.refresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化各种 UI 控件的点击事件等等.
        initViews();
        // Runs after initViews, since reloadWords calls refresh on the adapter created there.
        initData();
    }

    @OnClick({R.id.btn_submit})
    public void onViewClicked(View view) {
        int viewId = view.getId();
        if (viewId == R.id.btn_submit) {
            submitWord();
        }
    }

    @Override
    protected int getLayoutId() {

        return R.layout.act_circle_shield;
    }

    public class ShieldWordAdapter extends BaseAdapter {

        public void refresh() {

            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if (shieldWords == null) {
                return 0;
            }
            return shieldWords.size();
        }

        @Override
        public Object getItem(int position) {
            if (shieldWords == null) {
                return null;
            }
            return shieldWords.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup viewGroup) {

            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_shield_word, viewGroup, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            bindView(holder, pos);

            return convertView;
        }

        private void bindView(ViewHolder holder, int pos) {

            String word = shieldWords.get(pos);
            holder.wordText.setText(word);
            // The index shown to the user starts at 1, not 0.
            holder.indexText.setText("" + (pos + 1));

            // A new listener per bind captures this row's word, so a recycled view deletes the
            // word it currently shows.
            holder.deleteButton.setOnClickListener(new ShieldWordDeleteClickListener(ArticleShieldActivity.this, word));
        }

        class ViewHolder {
            @BindView(R.id.tv_word)
            TextView wordText;

            @BindView(R.id.tv_index)
            TextView indexText;

            @BindView(R.id.btn_delete)
            TextView deleteButton;

            ViewHolder(View view) {
                ViewBinder.bind(this, view);
            }
        }
    }
}
