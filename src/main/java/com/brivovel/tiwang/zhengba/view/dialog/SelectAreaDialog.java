/*
 * Shows a full-width dialog anchored to the bottom of the screen, where the user picks a
 * competition area as a province and then one of its cities, and sends that choice to the server.
 * showSelectAreaDialog builds an EditDialog, sizes it and calls loadCityList, which flags loading
 * and hands the dialog to ServerUtil.getCitys. loadProvinces fills the province list with the
 * user's stored province preselected, and updateCityList then fills the cities of the selected
 * province. Both lists show plain names, and the current choice lives only in each adapter's
 * selectIndex, resolved back through the provinces field.
 */
package com.brivovel.tiwang.zhengba.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.image2.ScreenUtils;
import app.ntp.time.CollectionUtil;
import app.ntp.time.LogUtils;
import app.ntp.time.ToastUtils;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.model.tiwang.City;
import com.brivovel.tiwang.model.tiwang.Province;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.user.ProvinceLookup;
import com.brivovel.tiwang.user.UserInfoHelper;

import app.utils.device.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectAreaDialog {

    public interface DialogCallBack {
        void onLoadingChanged(boolean loading);

        void onDismiss();
    }

    /**
     * Returns null only for a null context; otherwise the dialog is returned even when show()
     * throws, as that exception is printed and swallowed.
     */
    public static Dialog showSelectAreaDialog(Context context, DialogCallBack callBack) {
        if (context == null) return null;
        EditDialog dialog = new EditDialog(context, R.style.baseMydialog);
        View dialogContentView = LayoutInflater.from(context).inflate(R.layout.dia_update_city, null);
        dialog.setContentView(dialogContentView);
        dialog.callBack = callBack;
        //获取Dialog所在的窗体
        Window dialogWindow = dialog.getWindow();
        //设置Dialog从窗体底部弹出
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.gravity = Gravity.BOTTOM;
        //获得窗体的宽高
        int deviceWidth = ScreenUtils.getScreenWidth(context);
        int deviceHeight = ScreenUtils.getScreenHeight(context);
        //设置Dialog的宽为屏幕宽度，高为屏幕高度的70%
        int width = deviceWidth * 100 / 100;
        // For a 1080 by 1920 screen the window is 1080 wide and 1344 high.
        int height = deviceHeight * 70 / 100;
        params.width = width;
        params.height = height;
        dialogWindow.setAttributes(params);
        dialog.setCancelable(true);  //设置dialog可以取消
        dialog.setCanceledOnTouchOutside(true);  //设置可以点击旁边取消
        // callBack is assigned above before this call, because loadCityList reports the loading
        // state through it straight away.
        dialog.loadCityList();
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    public static class EditDialog extends Dialog {
        DialogCallBack callBack;

        public EditDialog(Context context, int theme) {
            super(context, theme);
            this.context = context;
        }

        public ListView provinceListView;
        ListAdapter provinceAdapter;
        public ListView cityListView;
        ListAdapter cityAdapter;
        public Context context;
        /**
         * Order must match the names passed to provinceAdapter, because selections are stored as
         * indices into the name lists and turned back into Province objects through this list.
         */
        List<Province> provinces;
        public TextView areaText;

        @Override
        public void setContentView(View view) {
            super.setContentView(view);
            areaText = findViewById(R.id.tv_cur_area);
            provinceListView = findViewById(R.id.lv_province);
            cityListView = findViewById(R.id.lv_city);
            provinceAdapter = new ListAdapter(context, null, -1);
            cityAdapter = new ListAdapter(context, null, -1);
            provinceListView.setAdapter(provinceAdapter);
            cityListView.setAdapter(cityAdapter);
            provinceListView.setOnItemClickListener(new ProvinceItemClickListener(this));
            cityListView.setOnItemClickListener(new AreaItemClickListener(this));
        }

        /**
         * Needs both a province and a city; with either index at -1 only a toast is shown. The
         * city index is read against the selected province's city list, which holds because
         * updateCityList replaces the city names and the city index together.
         */
        final void submitSelection() {
            int provinceIndex = provinceAdapter.selectIndex;
            int cityIndex = cityAdapter.selectIndex;
            if (provinceIndex < 0 || cityIndex < 0) {
                ToastUtils.showShortToast(context, "请选择一个题王争霸赛区");
                return;
            }
            Province selectProvince = provinces.get(provinceIndex);
            City selectCity = selectProvince.getCityList().get(cityIndex);
            refreshSelectedText();

            UserInfo userInfo = UserInfoHelper.getUserInfo();
            // If the user already has exactly these province and city codes, nothing is sent and
            // no loading state is signalled; when either stored code is null, the request is
            // always sent.
            if (userInfo.getProvinceCode() != null && userInfo.getCityCode() != null) {
                if (userInfo.getProvinceCode().equals(selectProvince.getCode()) &&
                        userInfo.getCityCode().equals(selectCity.getCode())) {
                    return;
                }
            }
            notifyLoading(true);
            ServerUtil.updateUserCityCheck(selectProvince.getCode(), selectCity.getCode(), new UserInfoCallback(this));
        }

        /**
         * The label shows both names, the province alone when no city is picked, or a prompt. A
         * city index is read only once a province is selected, so province index 2 with city index
         * -1 shows just that province's name.
         */
        private void refreshSelectedText() {
            int provinceIndex = provinceAdapter.selectIndex;
            int cityIndex = cityAdapter.selectIndex;
            Province p = null;
            City c = null;
            if (provinceIndex >= 0) {
                p = provinces.get(provinceIndex);
                if (cityIndex >= 0) {
                    c = p.getCityList().get(cityIndex);
                }
            }

            if (p != null && c != null) {
                areaText.setText(p.getName() + "  " + c.getName());
            } else if (p != null) {
                areaText.setText("" + p.getName());
            } else {
                areaText.setText("请选择题王争霸赛区");
            }
        }

        /**
         * Reuses provinces already held, else asks ProvinceLookup; if both are empty, the user
         * gets a toast that depends on network state and the dialog closes.
         */
        public void loadProvinces() {
            if (CollectionUtil.isEmpty(provinces)) {
                provinces = ProvinceLookup.getProvinceList();
            }
            if (CollectionUtil.isEmpty(provinces)) {
                if (DeviceUtil.isNetworkConnected(context)) {
                    ToastUtils.showLongToast(context, "赛区获取失败，请检查网络重试");
                } else {
                    ToastUtils.showShortToast(context, "赛区获取失败，网络列表未连接");
                }
                dismiss();
                return;
            }
            UserInfo userInfo = UserInfoHelper.getUserInfo();
            List<String> provinceNames = new ArrayList<>();
            int curIndex = -1;
            for (int i = 0; i < provinces.size(); i++) {
                provinceNames.add(provinces.get(i).getName());
                // Each province code is compared with equals, so every province needs a non-null
                // code. If several match, the last one wins; if none matches, curIndex stays -1,
                // nothing is highlighted and the city list is cleared.
                if (provinces.get(i).getCode().equals(userInfo.getProvinceCode())) {
                    curIndex = i;
                }
            }
            provinceAdapter.updateItems(provinceNames, curIndex);
            provinceListView.smoothScrollToPositionFromTop(curIndex, 30);
            updateCityList(curIndex < 0 ? null : provinces.get(curIndex));
        }

        void notifyLoading(boolean loading) {
            if (callBack != null) {
                callBack.onLoadingChanged(loading);
            }
        }

        public void loadCityList() {
            notifyLoading(true);
            ServerUtil.getCitys(new ProvinceListCallback(this));
        }

        /**
         * A null province clears the city list and resets the label. Otherwise the city names are
         * rebuilt and the city index is set in the same call, so an index left over from another
         * province is not carried over: it becomes the user's stored city if that city belongs
         * here, else -1.
         */
        void updateCityList(Province province) {
            if (province == null) {
                areaText.setText("请选择题王争霸赛区");
                cityAdapter.updateItems(null, -1);
                return;
            }
            List<City> cityList = province.getCityList();
            List<String> citys = new ArrayList<>();
            int curIndex = -1;
            UserInfo userInfo = UserInfoHelper.getUserInfo();
            for (int i = 0; i < cityList.size(); i++) {
                citys.add(cityList.get(i).getName());
                if (cityList.get(i).getCode().equals(userInfo.getCityCode())) {
                    curIndex = i;
                }
            }
            // The label is refreshed after the city index is set, so it reflects the new pair.
            cityAdapter.updateItems(citys, curIndex);
            refreshSelectedText();
        }
    }

    public static class ListAdapter extends BaseAdapter {
        private Context context;
        private List<String> items;
        /**
         * -1 means nothing is selected; submitSelection and refreshSelectedText read this field
         * directly.
         */
        public int selectIndex = -1;

        public ListAdapter(Context context, List<String> items, int selectIndex) {
            this.items = items;
            this.context = context;
            this.selectIndex = selectIndex;
        }

        /**
         * Keeps the current names and only moves the selection.
         */
        public void setSelectedPosition(int selectIndex) {
            updateItems(items, selectIndex);
        }

        public void updateItems(List<String> items, int selectIndex) {
            this.items = items;
            this.selectIndex = selectIndex;
            LogUtils.debug("update curSelectIndex=" + selectIndex + "  " + items);
            notifyDataSetChanged();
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
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_area, null);
                holder = new ViewHolder();
                holder.nameView = convertView.findViewById(R.id.tv_name);
                holder.selectIcon = convertView.findViewById(R.id.iv_select);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String name = items.get(position);
            holder.nameView.setText(name);
            // Both branches set the color and the icon, so a recycled row never keeps the look of
            // a selected position it showed earlier.
            if (selectIndex == position) {
                holder.nameView.setTextColor(Color.parseColor("#3fb28e"));
                holder.selectIcon.setVisibility(View.VISIBLE);
            } else {
                holder.nameView.setTextColor(Color.parseColor("#4e4e4e"));
                holder.selectIcon.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Same effect as setSelectedPosition; only the log text differs.
         */
        public void updateSelectIndex(int selectIndex) {
            this.selectIndex = selectIndex;
            LogUtils.debug("updateSelectIndex curSelectIndex=" + selectIndex + "  " + items);
            notifyDataSetChanged();
        }

        class ViewHolder {
            TextView nameView;
            ImageView selectIcon;
        }
    }


}
