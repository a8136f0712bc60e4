/*
 * Lets the user pick a contest province and city in a bottom dialog and sends the choice to the
 * server. showDialog builds an EditDialog, whose setContentView wires two ListAdapter lists, then
 * calls loadCities to request the province list. ProvinceListCallback stores the result and calls
 * loadProvinces, which fills the province list and, through selectProvince, the city list,
 * preselecting the user's stored codes. Row taps go to ProvinceClickListener and
 * CityClickListener, and a city tap calls submitCity. Each adapter's selectIndex is used as an
 * index into provinces and into that province's getCityList(), so the name lists must be built in
 * the same order as those lists.
 */
package com.brivovel.tiwang.crazyqa.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.image2.ScreenUtils;
import app.ntp.time.CollectionUtil;
import app.ntp.time.LogUtils;
import app.ntp.time.ToastUtils;
import app.utils.device.DeviceUtil;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.crazyqa.model.CQAreaUtil;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.util2.ThemeColorUtil;
import com.brivovel.tiwang.model.tiwang.City;
import com.brivovel.tiwang.model.tiwang.Province;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.server.server.ServerUtil;

import java.util.ArrayList;
import java.util.List;

public class CQSelectAreaDialog {

    public static class EditDialog extends Dialog {
        public Context context;
        /**
         * Full province list from the server or from the CQAreaUtil fallback; row positions in
         * both adapters index into this list and into each province's getCityList().
         */
        List<Province> provinces;
        public TextView areaText;
        public ListView provinceListView;
        public ListView cityListView;

        ListAdapter provinceAdapter;
        ListAdapter cityAdapter;

        /**
         * Receives loading on/off changes; may be null, which notifyCallback tolerates.
         */
        DialogCallBack callback;

        public EditDialog(Context context, int themeResId) {
            super(context, themeResId);
            this.context = context;
        }

        @Override
        public void setContentView(View view) {
            super.setContentView(view);
            this.areaText = this.findViewById(R.id.tv_cur_area);//当前城市
            this.provinceListView = this.findViewById(R.id.lv_province);//省份列表
            this.cityListView = this.findViewById(R.id.lv_city);//城市列表

            // Both adapters start empty with selectIndex -1, meaning no row is highlighted, until
            // loadProvinces and selectProvince fill them.
            this.provinceAdapter = new ListAdapter(context, null, -1);
            this.cityAdapter = new ListAdapter(context, null, -1);

            this.provinceListView.setAdapter(this.provinceAdapter);
            this.cityListView.setAdapter(this.cityAdapter);

            this.provinceListView.setOnItemClickListener(new ProvinceClickListener(this));

            this.cityListView.setOnItemClickListener(new CityClickListener(this));

        }

        /**
         * Turns the loading state on before the request; ProvinceListCallback turns it off on both
         * success and failure, then calls loadProvinces.
         */
        public void loadCities() {
            this.notifyCallback(true);
            ServerUtil.getCitys(new ProvinceListCallback(this));
        }

        /**
         * Rebuilds the city list for the given province; a null province clears the cities and
         * resets the heading to the prompt text.
         */
        void selectProvince(Province item) {
            if (item == null) {
                this.areaText.setText("请选择题王争霸赛区");
                this.cityAdapter.updateItems(null, -1);
                return;
            }
            List<City> cityList = item.getCityList();
            List<String> cityName = new ArrayList<>();
            UserInfo userInfo = UserInfoHelper.getUserInfo();
            int cityIndex = -1;
            for (int index = 0; index < cityList.size(); ++index) {
                cityName.add(cityList.get(index).getName());
                // If several cities share the user's city code, the last one wins because the loop
                // keeps overwriting cityIndex; no match leaves -1 and no city highlighted.
                if (cityList.get(index).getCode().equals(userInfo.getCityCode())) {
                    cityIndex = index;
                }
            }
            this.cityAdapter.updateItems(cityName, cityIndex);
            // Runs after updateItems so the heading reads the new city selectIndex.
            this.updateAreaText();

        }

        void notifyCallback(boolean isLoading) {
            if (this.callback != null) {
                this.callback.onLoadingChanged(isLoading);
            }
        }


        /**
         * Runs on every city tap and needs both a province and a city highlighted, otherwise it
         * only shows a toast.
         */
        final void submitCity() {
            int provinceIndex = this.provinceAdapter.selectIndex;
            if (provinceIndex >= 0 && this.cityAdapter.selectIndex >= 0) {
                Province province = this.provinces.get(provinceIndex);
                City city = province.getCityList().get(this.cityAdapter.selectIndex);
                this.updateAreaText();
                UserInfo userInfo = UserInfoHelper.getUserInfo();
                // The server update is sent only when the picked province or city code differs
                // from the user's stored codes, so tapping the current city makes no request; the
                // response goes to EditAreaCallback.
                if (!(userInfo.getProvinceCode().equals(province.getCode())) || !(userInfo.getCityCode().equals(city.getCode()))) {
                    this.notifyCallback(true);
                    ServerUtil.updateUserCityCheck(province.getCode(), city.getCode(), new EditAreaCallback(this));
                }
            } else {
                ToastUtils.showShortToast(this.context, "请选择一个题王争霸赛区");
            }
        }

        /**
         * Prefers provinces already set by ProvinceListCallback and falls back to
         * CQAreaUtil.getProvinceList() when that field is null or empty.
         */
        public void loadProvinces() {
            if (CollectionUtil.isEmpty(this.provinces)) {
                this.provinces = CQAreaUtil.getProvinceList();
            }
            // With no provinces from either source the dialog closes, after a toast whose text
            // depends on whether the device reports a network connection.
            if (CollectionUtil.isEmpty(this.provinces)) {
                if (DeviceUtil.isNetworkConnected(this.context)) {
                    ToastUtils.showLongToast(this.context, "赛区获取失败，请检查网络重试");
                } else {
                    ToastUtils.showShortToast(this.context, "赛区获取失败，网络列表未连接");
                }
                this.dismiss();
                return;
            }
            UserInfo userInfo = UserInfoHelper.getUserInfo();
            List<String> provinceNames = new ArrayList<>();
            int provinceIndex = -1;
            for (int index = 0; index < this.provinces.size(); ++index) {
                provinceNames.add(this.provinces.get(index).getName());
                // Same last-match rule as the city loop: provinceIndex is the last province whose
                // code equals the user's, or -1.
                if (this.provinces.get(index).getCode().equals(userInfo.getProvinceCode())) {
                    provinceIndex = index;
                }
            }
            this.provinceAdapter.updateItems(provinceNames, provinceIndex);
            this.provinceListView.smoothScrollToPositionFromTop(provinceIndex, 30);
            // An index of -1 passes null, which clears the city list and shows the prompt text.
            this.selectProvince(provinceIndex < 0 ? null : this.provinces.get(provinceIndex));
        }

        /**
         * The heading shows the province and city names joined by two spaces, only the province
         * name when no city is highlighted, or the prompt when no province is; e.g. province
         * selectIndex 2 and city selectIndex 0 show the third province's name and its first city's
         * name.
         */
        private void updateAreaText() {
            Province province = null;
            City city = null;
            if (this.provinceAdapter.selectIndex >= 0) {
                province = this.provinces.get(this.provinceAdapter.selectIndex);
                if (this.cityAdapter.selectIndex >= 0)
                    city = province.getCityList().get(this.cityAdapter.selectIndex);
            }
            if (province != null && city != null) {
                this.areaText.setText(province.getName() + "  " + city.getName());
            } else if (province != null) {
                this.areaText.setText("" + province.getName());
            } else {
                this.areaText.setText("请选择题王争霸赛区");
            }
        }

    }

    public static class ListAdapter extends BaseAdapter {
        private List<String> items;
        private Context context;

        /**
         * Row to highlight; -1, or any value outside 0 to count-1, highlights nothing.
         */
        public int selectIndex = -1;

        public ListAdapter(Context context, List<String> items, int selectIndex) {
            this.items = items;
            this.context = context;
            this.selectIndex = selectIndex;
        }

        /**
         * Replaces the list and the selection together, then redraws; a null list gives zero rows.
         */
        public void updateItems(List<String> items, int selectIndex) {
            this.items = items;
            this.selectIndex = selectIndex;
            LogUtils.debug("update curSelectIndex=" + selectIndex + "  " + items);
            this.notifyDataSetChanged();
        }

        public void updateSelectIndex(int selectIndex) {
            this.selectIndex = selectIndex;
            LogUtils.debug("updateSelectIndex curSelectIndex=" + selectIndex + "  " + items);
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items == null ? null : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.itemcq_select_area, parent, false);
                holder = new ViewHolder();
                holder.nameView = convertView.findViewById(R.id.tv_name);
                holder.selectView = convertView.findViewById(R.id.iv_select);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // getCount returns 0 for a null list, so getView is reached only when items is set.
            String value = items.get(position);
            holder.nameView.setText(value);
            // The highlighted row gets the theme color and a visible check icon; other rows get
            // grey text and an INVISIBLE icon, so every row keeps the icon's space.
            if (this.selectIndex == position) {
                holder.nameView.setTextColor(ThemeColorUtil.getThemeColor());
                holder.selectView.setVisibility(View.VISIBLE);
            } else {
                holder.nameView.setTextColor(Color.parseColor("#4e4e4e"));
                holder.selectView.setVisibility(View.INVISIBLE);
            }
            // The tint is reapplied on every bind, so recycled rows pick up the current theme
            // color.
            holder.selectView.setColorFilter(ThemeColorUtil.getThemeColor());
            return convertView;
        }


        class ViewHolder {
            TextView nameView;
            ImageView selectView;
        }

    }


    /**
     * Returns null for a null context; otherwise returns the dialog even when show() throws,
     * because that exception is only printed.
     */
    public static Dialog showDialog(Context context, DialogCallBack callback) {
        if (context == null) return null;
        EditDialog dialog = new EditDialog(context, R.style.baseMydialog);
        View view = LayoutInflater.from(context)
                .inflate(R.layout.dialogcq_select_city, null);
        dialog.setContentView(view);

        // Set after setContentView but before loadCities, which calls notifyCallback(true) at once
        // and would otherwise miss that loading event.
        dialog.callback = callback;

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

        lp.gravity = Gravity.BOTTOM; // 显示在底部
        // Full screen width and 70% of screen height; e.g. a 1920-pixel-tall screen gives
        // 1920*70/100 = 1344, and multiplying before dividing avoids integer truncation.
        lp.width = ScreenUtils.getScreenWidth(context) * 100 / 100;
        lp.height = ScreenUtils.getScreenHeight(context) * 70 / 100;

        dialog.getWindow().setAttributes(lp);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        dialog.loadCities();

        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    public interface DialogCallBack {

        /**
         * Called with true when a request starts, from loadCities or submitCity, and with false
         * when the province list response arrives.
         */
        void onLoadingChanged(boolean isLoading);


        void onDismiss();

    }

}
