/*
 * List adapter showing money-earning app tasks, one row per AppModel. getView reuses row views
 * through a ViewHolder kept as the view tag, then bindView fills the icon, name, description and a
 * state button. The button's text and background depend on whether the app is installed and, if
 * installed, whether TaskPrefs reports today's limit reached. setApps swaps the whole list and
 * triggers a redraw.
 */
package com.brivovel.tiwang.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.binding.BindView;
import app.binding.ViewBinder;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.imagecache.ImageLoader2;
import com.brivovel.tiwang.model.gold.AppModel;
import com.brivovel.tiwang.taskprefs.TaskPrefs;

import java.util.List;

public class MoneyTaskListAdapter extends BaseAdapter {

    /**
     * May be null, in which case getCount returns 0 and no rows are requested.
     */
    private List<AppModel> apps;
    private Activity activity;

    public MoneyTaskListAdapter(Activity activity, List<AppModel> apps) {
        this.apps = apps;
        this.activity = activity;
    }

    public void setApps(List<AppModel> apps) {
        this.apps = apps;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return apps == null ? 0 : apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps == null ? null : apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable across setApps.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates only when no recycled row is offered, because a recycled row already carries
        // its ViewHolder in the tag, which skips the view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_gold_task, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindView(position, holder);
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    private void bindView(int position, ViewHolder holder) {
        AppModel app = (AppModel) getItem(position);
        ImageLoader2.loadImage(activity, app.getIconUrl(), holder.icon);
        holder.name.setText(app.getAppName());

        // Not installed: the row offers the install reward, and isInstalledNative switches the
        // label to the claim wording, e.g. an award of 50 shows 领取50金币 instead of +50金币.
        if (!app.isInstalled()) {
            //未安装
            holder.desc.setText("下载并五星好评：" + app.getAppName());
            holder.state.setTextColor(Color.WHITE);
            if (app.isInstalledNative) {
                holder.state.setText("领取" + app.getInstallAward() + "金币");
            } else {
                holder.state.setText("+" + app.getInstallAward() + "金币");
            }
            holder.state.setBackgroundResource(R.drawable.selector_btn_green);
        } else {
            // Installed: the daily limit check picks a gray 已完成 label, otherwise a green label
            // with the launch reward.
            boolean isCompleted = TaskPrefs.isDailyLimitReached(app, app.getPackageName());
            holder.desc.setText("前往'" + app.getAppName() + "'APP体验一下");
            if (isCompleted) {
                holder.state.setText("已完成");
                holder.state.setBackgroundResource(R.drawable.selector_btn_gray);
            } else {
                holder.state.setText("+" + app.getStartAppGold() + "金币");
                holder.state.setBackgroundResource(R.drawable.selector_btn_green);
            }
        }
    }

    static class ViewHolder {

        @BindView(R.id.iv_icon)
        ImageView icon;
        @BindView(R.id.tv_task_name)
        TextView name;
        @BindView(R.id.tv_task_desc)
        TextView desc;
        @BindView(R.id.tv_state)
        TextView state;
        @BindView(R.id.rl_root)
        RelativeLayout root;

        ViewHolder(View view) {
            // Fills each @BindView field with the view of that id found under the row.
            ViewBinder.bind(this, view);
        }
    }
}
