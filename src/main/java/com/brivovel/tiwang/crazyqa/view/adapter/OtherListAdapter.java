/*
 * Shows a list of multiple-choice questions, each with up to four HTML answers, and remembers
 * which answer was tapped in each row. getView reuses or inflates a row, and bindItem fills it
 * from the ListItemInfo at that position and attaches one listener per answer layout. A tap calls
 * selectOption, which stores the choice by position, repaints the four backgrounds and notifies
 * the ICallBack. setData supplies both the list and the Activity that inflation and
 * OtherListImageGetter read, and it clears the stored choices. Question and answer text goes
 * through Html.fromHtml, with images fetched by the shared imageGetter.
 */
package com.brivovel.tiwang.crazyqa.view.adapter;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.binding.BindView;
import app.binding.ViewBinder;
import app.ntp.time.LogUtils;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.crazyqa.model.ListItemInfo;
import com.brivovel.tiwang.zhengba.view.html.HtmlImageTagHandler;

import java.util.List;

public class OtherListAdapter extends BaseAdapter {

    /**
     * Invoked from selectOption only after a non-negative choice, and it passes neither the
     * position nor the option.
     */
    public interface ICallBack {

        void onOptionSelected();
    }
    /**
     * Null until setData runs. It is package-visible so that OtherListImageGetter can read
     * resources and screen density from it.
     */
    Activity activity;
    /**
     * Null until setData, and while it is null getCount reports 0, so the list asks for no rows.
     */
    private List<ListItemInfo> items;
    /** The option chosen in each row, by position, so that a row bound anew shows it again. */
    private final SparseIntArray selectedOptions = new SparseIntArray();
    /**
     * May be null, in which case choices are still stored and shown but no one is notified.
     */
    private ICallBack callBack;
    /**
     * One getter is shared by every row, and it reads this adapter's activity at the time each
     * image is fetched.
     */
    Html.ImageGetter imageGetter = new OtherListImageGetter(this);

    public OtherListAdapter(ICallBack callBack) {
        super();
        this.callBack = callBack;
    }

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // A null list gives null here, while an out-of-range position throws from List.get.
        return items == null ? null : items.get((position));
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id refers to whatever item currently sits at that
        // index.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled row already carries its ViewHolder as its tag, so its views are not bound
        // again.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else
        {
            // attachToRoot is false because the ListView adds the returned row itself.
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_crazy_qa_other, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        // Binding runs for new and recycled rows alike, so bindItem has to reset every piece of
        // state a previous row may have left.
        bindItem(holder, position);
        return convertView;
    }
    /**
     * Stored choices are cleared because they are keyed by position, and those positions belong to
     * the old list. notifyDataSetChanged then rebinds the visible rows.
     */
    public void setData(Activity activity, List<ListItemInfo> data) {
        items = data;
        selectedOptions.clear();
        this.activity = activity;
        notifyDataSetChanged();
    }

    /**
     * Resets all four backgrounds first, so at most one option per row stays highlighted. A value
     * outside 0 to 3 only clears the highlights, and a negative value skips the callback. The
     * choice is kept for the row's position.
     */
    void selectOption(int option , ViewHolder holder) {
        // holder.position is rewritten on every bind, so the choice is recorded for the row
        // currently shown in this holder, not the one it was created for.
        selectedOptions.put(holder.position, option);
        holder.answerLayoutA.setBackgroundResource(R.drawable.shape_crazy_answer);
        holder.answerLayoutB.setBackgroundResource(R.drawable.shape_crazy_answer);
        holder.answerLayoutC.setBackgroundResource(R.drawable.shape_crazy_answer);
        holder.answerLayoutD.setBackgroundResource(R.drawable.shape_crazy_answer);
        if (option == 0) {
            holder.answerLayoutA.setBackgroundResource(R.drawable.shape_crazy_otheranswer_select);
        } else if (option == 1) {
            holder.answerLayoutB.setBackgroundResource(R.drawable.shape_crazy_otheranswer_select);
        } else if (option == 2) {
            holder.answerLayoutC.setBackgroundResource(R.drawable.shape_crazy_otheranswer_select);
        } else if (option == 3) {
            holder.answerLayoutD.setBackgroundResource(R.drawable.shape_crazy_otheranswer_select);
        }
        if (option >= 0 && callBack != null) {
            callBack.onOptionSelected();
        }
    }

    /**
     * Expects items to be set and position to be in range, which getCount ensures by sizing the
     * list from items.
     */
    private void bindItem(ViewHolder holder, int position) {

        ListItemInfo d = items.get(position);
        // Kept on the holder because the click listeners capture the holder rather than a
        // position. selectOption reads it from there.
        holder.position = position;
        // Positions start at zero, so the first row reads "(1).".
        holder.indexView.setText("(" + (position + 1) + ").");
        String tempQuestion = d.getQuestion();
        LogUtils.debug("question***********" + tempQuestion);
        // strip a trailing paragraph tag
        if (tempQuestion.endsWith("</p>")) {
            // For "<p>Q?</p>", lastIndexOf gives 5, and the text becomes "<p>Q?".
            int nLen = tempQuestion.lastIndexOf("</p>");
            // An index of 0 (the text is only the tag) leaves the text unchanged.
            if (nLen > 0 && nLen <= tempQuestion.length()) {
                tempQuestion = tempQuestion.substring(0, nLen);
            }
        }
        holder.questionView.setText(Html.fromHtml(tempQuestion, this.imageGetter, new HtmlImageTagHandler(activity, -1)));
        // LinkMovementMethod makes links in the question text respond to taps.
        holder.questionView.setMovementMethod(LinkMovementMethod.getInstance());
        // A null or empty answer hides its row. A shown row gets the background of this position's
        // choice, so a highlight from a recycled view does not carry over and the choice comes back.
        int chosen = selectedOptions.get(position, -1);
        // When the position has no stored choice, chosen is -1 and matches no option, so every
        // shown answer gets the plain background.
        if (!TextUtils.isEmpty(d.getAnswerA())) {
            holder.answerLayoutA.setVisibility(View.VISIBLE);
            holder.answerLayoutA.setBackgroundResource(chosen == 0
                    ? R.drawable.shape_crazy_otheranswer_select : R.drawable.shape_crazy_answer);
            holder.answerViewA.setText(Html.fromHtml(d.getAnswerA(), this.imageGetter, new HtmlImageTagHandler(activity, -1)));
        } else {
            holder.answerLayoutA.setVisibility(View.GONE);
        }
        // The listener is attached even when the layout is hidden, and a new one is made on each
        // bind, holding the current holder.
        holder.answerLayoutA.setOnClickListener(new AnswerAClickListener(this, holder));
        if (!TextUtils.isEmpty(d.getAnswerB())) {
            holder.answerLayoutB.setVisibility(View.VISIBLE);
            holder.answerLayoutB.setBackgroundResource(chosen == 1
                    ? R.drawable.shape_crazy_otheranswer_select : R.drawable.shape_crazy_answer);
            // Only the question and answer A get an HtmlImageTagHandler. Answers B to D pass null,
            // so their tags get Html's default handling.
            holder.answerViewB.setText(Html.fromHtml(d.getAnswerB(), this.imageGetter, null));
        } else {
            holder.answerLayoutB.setVisibility(View.GONE);
        }
        holder.answerLayoutB.setOnClickListener(new AnswerBClickListener(this, holder));
        if (!TextUtils.isEmpty(d.getAnswerC())) {
            holder.answerLayoutC.setVisibility(View.VISIBLE);
            holder.answerLayoutC.setBackgroundResource(chosen == 2
                    ? R.drawable.shape_crazy_otheranswer_select : R.drawable.shape_crazy_answer);
            holder.answerViewC.setText(Html.fromHtml(d.getAnswerC(), this.imageGetter, null));
        } else {
            holder.answerLayoutC.setVisibility(View.GONE);
        }
        holder.answerLayoutC.setOnClickListener(new AnswerCClickListener(this, holder));
        if (!TextUtils.isEmpty(d.getAnswerD())) {
            holder.answerLayoutD.setVisibility(View.VISIBLE);
            holder.answerLayoutD.setBackgroundResource(chosen == 3
                    ? R.drawable.shape_crazy_otheranswer_select : R.drawable.shape_crazy_answer);
            holder.answerViewD.setText(Html.fromHtml(d.getAnswerD(), this.imageGetter, null));
        } else {
            holder.answerLayoutD.setVisibility(View.GONE);
        }
        holder.answerLayoutD.setOnClickListener(new AnswerDClickListener(this, holder));
    }

    class ViewHolder {

        /**
         * Written by bindItem and read by selectOption as the key for the stored choice.
         */
        int position;
        @BindView(R.id.tv_index)
        TextView indexView;
        @BindView(R.id.tv_question)
        TextView questionView;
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

        ViewHolder(View view) {
            ViewBinder.bind(this, view);
        }
    }
}
