/*
 * Supplies square character tiles to a grid, one per WordModel. Each tile's side is one tenth of
 * the screen width, and on tablets the width is first cut to 70%. getView inflates a tile, then
 * sets its size and font, only when no recycled view is supplied. It caches the tile's container
 * and text view in a ViewHolder tag. On every call it sets the text and hides the tile when its
 * model is marked hidden. setWords replaces the list and triggers a redraw.
 */
package com.brivovel.tiwang.players.view.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.image2.ScreenUtils;
import app.utils.device.DeviceUtil;

import com.brivovel.tiwang.R;

import java.util.List;

public class ImgGuessWordAdapter extends BaseAdapter {

    public class WordModel {
        /**
         * A hidden word keeps its place in the grid: its tile becomes INVISIBLE, not GONE, so the
         * other tiles do not shift.
         */
        public boolean hidden=false;
        public String text;
        public WordModel(String text,boolean hidden) {
            this.text=text;
            this.hidden=hidden;
        }

        @Override
        public String toString() {
            return "word='" + text + '\'' ;
        }
    }

    private int selectedPosition = -1;
    private int previousPosition = -1;
    private List<WordModel> words;
    private Context context;
    private int wordSize;
    private int wordSpacing;
    private LayoutInflater inflater;

    class ViewHolder {
        public RelativeLayout wordContainer;
        public TextView wordText;
    }

    public ImgGuessWordAdapter(Context context,  List<WordModel> words) {
        this.context=context;
        this.words=words;

        int screenWidth= ScreenUtils.getScreenWidth(context);
        if(ScreenUtils.isTablet(context)){
            // For example, a 1600 px tablet width becomes 1120, giving a 112 px tile side; a 1080
            // px phone gives 108 px.
            screenWidth=screenWidth*7/10;
        }
        double ratio=0.1;
        this.wordSize=(int)(screenWidth*ratio);
        this.wordSpacing=this.wordSize;
        this.inflater=(LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setWords(  List<WordModel> words) {
        this.words=words;
        notifyDataSetChanged();
    }

    public int getCount() {
        return words==null?0:words.size();
    }

    public Object getItem(int position) {
        return words==null?null:words.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        if (convertView==null) {
            convertView=this.inflater.inflate(R.layout.plitem_imgguess_word, parent,false);
            AbsListView.LayoutParams params=new AbsListView.LayoutParams(wordSize, wordSize);
            convertView.setLayoutParams(params);
            holder=new ViewHolder();
            holder.wordContainer=(RelativeLayout)convertView.findViewById(R.id.rl_word);
            holder.wordText=(TextView)convertView.findViewById(R.id.tv_word);
            DeviceUtil.applyFont(holder.wordText);
            convertView.setTag(holder);
        }else {
            holder=(ViewHolder)convertView.getTag();
        }
        WordModel word=words.get(position);

        // Recycled tiles arrive carrying their old visibility, so it is set in both directions on
        // every bind, not only when hidden.
        holder.wordContainer.setVisibility(word.hidden?View.INVISIBLE:View.VISIBLE);
        holder.wordText.setText(word.text);
        return convertView;
    }

}
