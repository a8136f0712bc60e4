/*
 * Adapts a list of stroke strings to rows that each show the stroke and its 1-based position,
 * reusing row views through a tag-held holder. setStrokes replaces the list and clearStrokes
 * empties it, and both refresh the view.
 */
package com.brivovel.tiwang.players.ogchaizi.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivovel.tiwang.R;

import java.util.ArrayList;
import java.util.List;

import me.grantland.widget.AutofitTextView;

public class CZStrokListAdapter extends BaseAdapter {
    private Context context;
    private List<String> strokes = new ArrayList<>();


    public CZStrokListAdapter(Context context) {
        this.context = context;
    }

    public void clearStrokes() {
        this.strokes = new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // setStrokes stores its argument as given, so strokes may be null.
        return strokes == null ? 0 : strokes.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the stroke string.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only new rows are inflated; recycled rows get their holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.ogcz_stroke_item, parent, false);
            holder = new ViewHolder();
            holder.wordView = convertView.findViewById(R.id.tv_word);
            holder.indexView = convertView.findViewById(R.id.tv_index);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String word = strokes.get(position);
        holder.wordView.setText(word);
        // Positions start at 0, so the first row shows 1.
        holder.indexView.setText((position + 1) + "");
        return convertView;
    }

    public void setStrokes(List<String> strokes) {
        // Keeps the caller's list itself, so later edits to it show after the next refresh.
        this.strokes = strokes;
        notifyDataSetChanged();
    }

    class ViewHolder {
        public AutofitTextView wordView;
        public TextView indexView;
    }
}
