/*
 * Adapts a list of answers to cells one ninth of the screen wide, each showing a character and its
 * pinyin. Text appears only once an answer is found, and cells are blanked otherwise. setAnswers
 * swaps in a new list and clearAnswers an empty one, both triggering a refresh.
 */
package com.brivovel.tiwang.players.ogchaizi.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.image2.ScreenUtils;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.players.ogchaizi.model.OgChaiZiAnswer;

import java.util.ArrayList;
import java.util.List;

import me.grantland.widget.AutofitTextView;

public class CZAnswerListAdapter extends BaseAdapter {


    private Context context;
    private int itemWidth = 0;
    private List<OgChaiZiAnswer> answers = new ArrayList<>();


    public CZAnswerListAdapter(Context context) {
        this.context = context;
        // A 1080 px screen gives 120 px; / 9 is integer division done before * 1.0, so the
        // fraction is lost.
        itemWidth = (int) (ScreenUtils.getScreenWidth(context) / 9 * 1.0);
    }

    public void clearAnswers() {
        this.answers = new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // setAnswers stores its argument as given, so answers may be null.
        return answers == null ? 0 : answers.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the answer object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only new views are inflated and given a holder; recycled ones reuse the holder kept in
        // their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.ogcz_answer_item, parent, false);

            // The fixed width is set only here, so recycled views keep it.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(itemWidth,
                    AbsListView.LayoutParams.WRAP_CONTENT);
            convertView.setLayoutParams(params);

            holder = new ViewHolder();
            holder.wordView = convertView.findViewById(R.id.tv_word);
            holder.pinyinView = convertView.findViewById(R.id.tv_pingyin);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OgChaiZiAnswer answer = answers.get(position);
        // Blanking is needed because a recycled view may still show a previous answer's text.
        if (answer.isIfFind()) {
            holder.wordView.setText(answer.getZi());
            holder.pinyinView.setText(answer.getPy());
        } else {
            holder.wordView.setText("");
            holder.pinyinView.setText("");
        }
        return convertView;
    }

    public void setAnswers(List<OgChaiZiAnswer> answers) {
        // Keeps the caller's list itself, not a copy.
        this.answers = answers;
        notifyDataSetChanged();
    }

    class ViewHolder {
        public AutofitTextView wordView;
        public TextView pinyinView;
    }
}
