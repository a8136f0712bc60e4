/*
 * Supplies answer-candidate cells to a list or grid view, with each item showing one
 * IdiomJieLongAnswer's text at a fixed pixel size. Views are reused through a ViewHolder kept in
 * the view's tag. Answers whose isVisible flag is false become INVISIBLE, so they still hold their
 * slot in the layout. setAnswers swaps in a new list and redraws.
 */
package com.brivovel.tiwang.players.idiomjielong.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.utils.device.DeviceUtil;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.players.idiomjielong.model.IdiomJieLongAnswer;

import java.util.List;

/**
 * 成语接龙答案 容器
 */
public class JieLongAnswerAdapter extends BaseAdapter {

    private Context context;

    private List<IdiomJieLongAnswer> answers;

    private LayoutInflater inflater;

    /**
     * 宽度
     */
    private int itemWidth;
    private int itemHeight;

    public JieLongAnswerAdapter(Context context, List<IdiomJieLongAnswer> list, int itemwidth, int height) {
        this.context = context;
        this.answers = list;
        this.itemWidth = itemwidth;
        this.itemHeight = height;

        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // 动态调整Item大小
    public void setItemSize(int itemWidth, int height) {
        this.itemWidth = itemWidth;
        this.itemHeight = height;
    }

    @Override
    public int getCount() {
        // A null list shows as empty, so getView is never asked for a position in it.
        return answers == null ? 0 : answers.size();
    }

    @Override
    public Object getItem(int position) {
        return answers == null ? null : answers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {

            // With no parent, the layout's own root params are dropped, so the explicit
            // AbsListView params below set the size instead.
            convertView = inflater.inflate(R.layout.jielong_answer, null);

            AbsListView.LayoutParams param = new AbsListView.LayoutParams(itemWidth, itemHeight);// Item param 大小
            convertView.setLayoutParams(param);

            holder = new ViewHolder();
            holder.wordLayout = convertView.findViewById(R.id.rl_word);
            holder.wordView = convertView.findViewById(R.id.tv_word);
            DeviceUtil.applyFont(holder.wordView);
            convertView.setTag(holder);

        } else {
            // A recycled view keeps its holder and its size, and only its text and visibility are
            // refreshed below.
            holder = (ViewHolder) convertView.getTag();
        }

        IdiomJieLongAnswer answer = answers.get(position);
        holder.wordView.setText(answer.text);

        if (answer.isVisible) {
            holder.wordLayout.setVisibility(View.VISIBLE);
        } else {
            holder.wordLayout.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    class ViewHolder {
        public RelativeLayout wordLayout;
        public TextView wordView;
    }

    public void setAnswers(List<IdiomJieLongAnswer> answers) {
        this.answers = answers;
        notifyDataSetChanged();
    }
}
