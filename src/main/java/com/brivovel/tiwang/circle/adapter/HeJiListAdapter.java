/*
 * Feeds a list of HeJiResult items to an AdapterView, with one item_heji_list row per item. Rows
 * are recycled: a ViewHolder is stored in the row's tag, and each call to getView rebinds that
 * holder to the current position. setHeJiList swaps the whole list and asks the view to redraw.
 * getCount and getItem accept a null list, but bindItem reads the list directly, so it depends on
 * the view only asking for positions below getCount.
 */
package com.brivovel.tiwang.circle.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.binding.BindView;
import app.binding.ViewBinder;
import app.ntp.time.LogUtils;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.circle.model.heji.HeJiResult;
import com.brivovel.tiwang.players.view.HeadImgView;

import java.util.List;

public class HeJiListAdapter extends BaseAdapter {

    /**
     * The list is held by reference, not copied, and may be null; later changes to the caller's
     * list show up on the next redraw.
     */
    private List<HeJiResult> heJiList;
    private Activity activity;

    public HeJiListAdapter(Activity activity, List<HeJiResult> list) {
        this.activity = activity;
        this.heJiList = list;
    }

    public void setHeJiList(List<HeJiResult> heJiList) {
        this.heJiList = heJiList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is never called for it.
        return heJiList == null ? 0 : heJiList.size();
    }

    @Override
    public Object getItem(int position) {
        // A position at or past the end, or a null list, returns null rather than reaching
        // List.get.
        return heJiList != null && heJiList.size() > position ? heJiList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LogUtils.debug("getView**************  position=" + position + "  ");
        ViewHolder holder = null;
        // A null view means there is no row to recycle: inflate with attachToRoot false, because
        // the AdapterView attaches the row itself, then keep the bound holder in the tag.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_heji_list, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            // The recycled row carries the holder set when it was first inflated, so its views
            // need no second lookup.
            holder = (ViewHolder) view.getTag();
        }
        bindItem(holder, position);
        return view;
    }

    private void bindItem(ViewHolder holder, int position) {
        HeJiResult item = heJiList.get(position);
        // Only the name and introduction are set here, each after a fixed label, so any other text
        // on a recycled row stays as it was.
        holder.nameView.setText("名称：" + item.getName());
        holder.descView.setText("介绍：" + item.getIntroduce());
    }

    class ViewHolder {
        @BindView(R.id.head_img_view)
        HeadImgView headImgView;

        @BindView(R.id.tv_hejiname)
        TextView nameView;
        @BindView(R.id.tv_hejindesc)
        TextView descView;
        @BindView(R.id.tv_article_count)
        TextView articleCountView;

        ViewHolder(View view) {
            ViewBinder.bind(this, view);
        }
    }
}
