/*
 * Feeds a grid of game entries, one GameListModel per cell, and sizes every cell from the screen
 * width. Each cell is bound with the model's names, text colours, pressed-state background and
 * icon. getView inflates a cell only when no recycled view is supplied, sets its size at that
 * moment, and keeps the looked-up child views in a ViewHolder stored as the view's tag. Every
 * call, whether the cell is new or recycled, then rebinds the data. setItems swaps the list and
 * notifies observers so the grid redraws.
 */
package com.brivovel.tiwang.players.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.binding.BindView;
import app.binding.ViewBinder;
import app.image2.ScreenUtils;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.crypto.EncryptedAssetImages;
import com.brivovel.tiwang.players.view.helper.GameListModel;

import java.util.List;

public class GameGrideAdapter extends BaseAdapter {
    // ========================== 1. 成员变量 ==========================
    private  Context context;         // 上下文：加载布局/获取资源

    private List<GameListModel> items;
    // 动态尺寸（Item的宽高）
    private int itemWidth;    // Item宽度
    private int itemHeight;   // Item高度
    // ========================== 2. 构造方法 ==========================
    public GameGrideAdapter(Context context, List<GameListModel> items) {
        this.context = context;
        this.items = items;
        int screenWidth = ScreenUtils.getScreenWidth(context);
        //屏幕宽度的百分比
        this.itemWidth  = screenWidth * 43 / 100;
        //高度根据规格做自适应
        this.itemHeight = (itemWidth * 100) / 230;
    }

    public void setItems(List<GameListModel> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells instead of throwing.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // 简单场景用position作为ID即可（无需唯一ID）
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ========================== ViewHolder复用 ==========================
        ViewHolder holder;
        if (convertView == null) {
            // 1. 加载对应布局
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_game_list,
                    parent,
                    false
            );

            // 2. 初始化ViewHolder（找布局控件）
            holder = new ViewHolder(convertView);

            // 3. 设置项容器（convertView）的动态尺寸
            ViewGroup.LayoutParams convertParams = convertView.getLayoutParams();
            // Size is applied only at inflation. Recycled cells keep the size set here, which
            // stays correct because itemWidth and itemHeight are fixed in the constructor.
            convertParams.width = itemWidth;
            convertParams.height = itemHeight;
            convertView.requestLayout();

            // 4. 保存ViewHolder以便复用
            convertView.setTag(holder);
        } else {
            // 复用已有的holder（性能优化）
            holder = (ViewHolder) convertView.getTag();
        }

        // ========================== 绑定数据 ==========================
        GameListModel item = items.get(position);
        bindItem(item, holder);

        return convertView;
    }

    private void bindItem( GameListModel  goodItem, ViewHolder holder) {
        // The content container's background switches between the model's normal and pressed
        // images. The icon is applied to iconView as a background rather than as an image source.
        EncryptedAssetImages.setPressedBitmapBackground(holder.contentView, goodItem.getBgNormal(), goodItem.getBgPress());
       // 1. 加载文字
        holder.nameView .setTextColor(goodItem.textColorName);
        holder.namePyView.setTextColor(goodItem.textColorNamePy);
        holder.nameView.setText(goodItem.getGameName() );
        holder.namePyView.setText(goodItem.getGameNamePy() );
        EncryptedAssetImages.setBackgroundFromResource((View) holder.iconView,goodItem.icon);
    }

    // ========================== 6. ViewHolder（缓存控件） ==========================
    class ViewHolder {
        @BindView(R.id.rl_root_view)
        RelativeLayout rootView;
        @BindView(R.id.rl_item_content)
        RelativeLayout contentView;
        @BindView(R.id.bg_game_item)
        ImageView bgView;
        @BindView(R.id.icon_game_item)
        ImageView iconView;
        @BindView(R.id.tv_item_name)
        TextView nameView;
        @BindView(R.id.tv_item_namepy)
        TextView namePyView;
        @BindView(R.id.iv_all_pass3)
        ImageView passIcon;
        // 构造：初始化ViewHolder（找控件）
        ViewHolder(View itemView) {
            ViewBinder.bind(this,itemView);
        }
    }
}
