/*
 * Shows a centered dialog listing the units for the course, grade and semester held in
 * ZhengBaCache, and records the unit the user taps. showCategoryDialog creates an EditDialog,
 * whose setContentView wires the ListView to an empty ListAdapter and a click handler, then sizes
 * the window, starts the server request and shows the dialog. EditDialog keeps the fetched list in
 * its units field. selectCurrentUnit pushes that list into the adapter with the cached unit
 * highlighted, and the click handler indexes into the same list. Progress is reported through
 * onLoadingChanged and a choice through onUnitSelected.
 */
package com.brivovel.tiwang.zhengba.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.image2.ScreenUtils;
import app.ntp.time.CollectionUtil;
import app.ntp.time.LogUtils;
import app.ntp.time.ToastUtils;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.prefs.store.ZhengBaCache;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.zhengba.model.UnitInfo;

import java.util.List;

public class CategoryListDialog {

    public interface DialogCallBack {
        void onLoadingChanged(boolean loading);

        void onUnitSelected(UnitInfo unit);
    }

    /**
     * Returns null only when context is null; otherwise it returns the dialog even if show()
     * throws, since that exception is printed and swallowed.
     */
    public static Dialog showCategoryDialog(Context context, DialogCallBack callBack) {
        if (context == null) return null;
        EditDialog dialog = new EditDialog(context, R.style.baseMydialog);
        View dialogContentView = LayoutInflater.from(context).inflate(R.layout.dia_update_unit, null);
        dialog.setContentView(dialogContentView);
        // The callback must be set before loadUnitList runs, because notifyLoading reads it there;
        // the row click handler reads the field only when tapped, so setting it after
        // setContentView is enough.
        dialog.callBack = callBack;
        //获取Dialog所在的窗体
        Window dialogWindow = dialog.getWindow();
        //设置Dialog在窗体中居中显示
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.gravity = Gravity.CENTER;
        //获得窗体的宽高
        int deviceWidth = ScreenUtils.getScreenWidth(context);
        int deviceHeight = ScreenUtils.getScreenHeight(context);
        //设置Dialog的宽为屏幕宽度的90%，高为屏幕高度的50%
        int width = deviceWidth * 90 / 100;
        int height = deviceHeight * 50 / 100;
        params.width = width;
        params.height = height;
        dialogWindow.setAttributes(params);
        dialog.setCancelable(true);  //设置dialog可以取消
        dialog.setCanceledOnTouchOutside(true);  //设置可以点击旁边取消
        // The request starts before show(), so the loading notification fires while the dialog is
        // not yet visible.
        dialog.loadUnitList();
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    public static class EditDialog extends Dialog {
        DialogCallBack callBack;
        public ListView listView;
        public Context context;
        private ListAdapter adapter;
        List<UnitInfo> units;

        public EditDialog(Context context, int theme) {
            super(context, theme);
            this.context = context;
        }

        /**
         * Highlights the unit stored in ZhengBaCache and saves the cache again so the stored name
         * matches the list's label for that id. An empty or null list shows a toast and closes the
         * dialog instead.
         */
        public void selectCurrentUnit() {
            if (CollectionUtil.isEmpty(units)) {
                ToastUtils.showLongToast(context, "未获取到单元信息");
                dismiss();
                return;
            }
            int selectIndex = 0;
            int categoryId = ZhengBaCache.getUnitId();
            String categoryTitle = ZhengBaCache.getUnitName();
            // There is no break, so if several units share the id the last one wins: for ids 5, 7,
            // 7 and a cached id of 7, index 2 is chosen.
            for (int i = 0; i < units.size(); i++) {
                if (units.get(i).getCategoryId() == categoryId) {
                    categoryTitle = units.get(i).getPoint();
                    selectIndex = i;
                }
            }
            // With no match, the cached id and name are saved back unchanged while row 0 is
            // highlighted.
            ZhengBaCache.saveUnitId(categoryId);
            ZhengBaCache.saveUnitName(categoryTitle);
            adapter.updateUnits(units, selectIndex);
            // Brings the chosen row into view 30 pixels below the top of the list.
            listView.smoothScrollToPositionFromTop(selectIndex, 30);
        }

        @Override
        public void setContentView(View view) {
            super.setContentView(view);
            listView = findViewById(R.id.lv_unit);
            adapter = new ListAdapter(context, null, -1);
            listView.setAdapter(adapter);
            EditDialog dialog = this;
            // Position maps straight into units because selectCurrentUnit gave the adapter this
            // same list; the tapped unit becomes the cached unit before the callback runs and the
            // dialog closes.
            listView.setOnItemClickListener((parent, view1, position, id) -> {
                UnitInfo unit = units.get(position);
                ZhengBaCache.saveUnitId(unit.getCategoryId());
                ZhengBaCache.saveUnitName(unit.getPoint());
                if (callBack != null) {
                    callBack.onUnitSelected(unit);
                }
                dialog.dismiss();
            });
        }

        final void notifyLoading(boolean loading) {
            if (callBack != null) {
                callBack.onLoadingChanged(loading);
            }
        }

        public void loadUnitList() {
            String subject = ZhengBaCache.getCourse();
            // Without a course no request is made and no loading state is signalled, so the dialog
            // opens with an empty list.
            if (TextUtils.isEmpty(subject)) {
                ToastUtils.showShortToast(context, "请选择一个科目");
                return;
            }
            int grade = ZhengBaCache.getGrade();
            int semester = ZhengBaCache.getSemester();
            notifyLoading(true);
            ServerUtil.reqUnitList(subject, grade, semester, new UnitInfoCallback(this));
        }

    }

    public static class ListAdapter extends BaseAdapter {
        private Context context;
        private List<UnitInfo> units;
        /**
         * An index of -1 means no row is highlighted.
         */
        public int selectIndex = -1;

        public ListAdapter(Context context, List<UnitInfo> units, int selectIndex) {
            this.units = units;
            this.context = context;
            this.selectIndex = selectIndex;
        }

        public void updateUnits(List<UnitInfo> units, int selectIndex) {
            this.units = units;
            this.selectIndex = selectIndex;
            LogUtils.debug("update curSelectIndex=" + selectIndex + "  " + units);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return units == null ? 0 : units.size();
        }

        @Override
        public Object getItem(int position) {
            return units == null ? null : units.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_category, null);
                holder = new ViewHolder();
                holder.nameView = convertView.findViewById(R.id.tv_name);
                holder.itemLayout = convertView.findViewById(R.id.rl_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            UnitInfo unit = units.get(position);
            holder.nameView.setText(unit.getPoint());
            if (selectIndex == position) {
                holder.itemLayout.setBackgroundResource(R.drawable.bg_item_unit_select);
            } else {
                // Clearing the background matters because a recycled row may still carry the
                // highlight from the position it showed before.
                holder.itemLayout.setBackgroundResource(0);
            }
            return convertView;
        }

        /**
         * Moves the highlight without replacing the list.
         */
        public void updateSelectIndex(int selectIndex) {
            this.selectIndex = selectIndex;
            LogUtils.debug("updateSelectIndex curSelectIndex=" + selectIndex + "  " + units);
            notifyDataSetChanged();
        }

        class ViewHolder {
            TextView nameView;
            RelativeLayout itemLayout;
        }
    }


}
