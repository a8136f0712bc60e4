/*
 * Shows a centred dialog with a grid of avatars for the messages ArticleEventReporter returns for
 * an article, with the boolean choosing which of the two lists is loaded. showUsersDialog inflates
 * the layout through the overridden setContentView, which creates the adapter and listeners; it
 * then sizes the window, loads data with loadUsers and shows the dialog. Grid taps go to
 * HaoPinItemClickListener, which may call payToViewInfo. Confirming that prompt runs
 * UnlockCallback, which spends gold, updates the message and reloads the list using the haoPin and
 * keyword fields kept here.
 */
package com.brivovel.tiwang.circle.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.image2.ScreenUtils;
import app.ntp.time.CollectionUtil;
import app.ntp.time.ToastUtils;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.article.db.ArticleEventReporter;
import com.brivovel.tiwang.circle.model.ArticleAuthor;
import com.brivovel.tiwang.circle.model.MessageInfo;
import com.brivovel.tiwang.players.view.HeadImgView;
import com.brivovel.tiwang.ui.dialog.DialogHelper;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.util.aumeng.UMUseFunction;
import com.brivovel.tiwang.util.aumeng.UmengEventTracker;

import java.util.List;
import java.util.Objects;

/**
 * 好评点评点赞人列表
 */
public class HaoPinUsersDialog {

    /**
     * Called only from the submit button, after dismiss; cancelling or touching outside the dialog
     * does not call it.
     */
    public interface DialogCallBack {
        void onConfirm();
    }

    /**
     * Returns null for a null activity; otherwise returns the dialog even when show threw.
     */
    public static Dialog showUsersDialog(Activity context, boolean haopin, String articleId, DialogCallBack callBack) {
        if (context == null) {
            return null;
        }
        ThemeColorsDialog dia = new ThemeColorsDialog(context, R.style.baseMydialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dia_haopin_user_list, null);
        // Must precede loadUsers, because setContentView creates the adapter and noDataView that
        // loadUsers writes to.
        dia.setContentView(view);
        dia.callBack = callBack;
        try {
            dia.titleLayout.setBackgroundResource(R.drawable.shape_bg_dialog_title);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The window is 85 percent of the screen width and 50 percent of its height; a 1080x1920
        // px screen gives 918x960 px after integer division.
        Window w = dia.getWindow();
        WindowManager.LayoutParams params = w.getAttributes();
        params.gravity = Gravity.CENTER;
        //设置尺寸
        params.width = ScreenUtils.getScreenWidth(context) * 85 / 100;
        params.height = ScreenUtils.getScreenHeight(context) * 50 / 100;
        dia.getWindow().setAttributes(params);
        dia.setCancelable(true);
        dia.setCanceledOnTouchOutside(true);

        dia.loadUsers(haopin, articleId);

        try {
            dia.show();
            // The usage event is logged only when show returns normally, with a label chosen by
            // the haopin flag.
            UMUseFunction function = haopin ? UMUseFunction.ARTICLE_HAOPIN_LIST : UMUseFunction.ARTICLE_CHAPIN_LIST;
            UmengEventTracker.logPushFunctionUse(function.getLabel(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dia;
    }

    /**
     * Holds the list state that HaoPinItemClickListener and UnlockCallback read and replace
     * through package-visible fields.
     */
    public static class ThemeColorsDialog extends Dialog {
        public Button submitButton;
        public GridView gridView;
        public DialogCallBack callBack;
        Activity activity;
        RelativeLayout titleLayout;
        /**
         * Null until loadUsers runs; it is swapped for a fresh query result on each reload, not
         * edited in place.
         */
        List<MessageInfo> messages;
        UserListAdapter adapter;
        private TextView noDataView;
        boolean haoPin;
        /**
         * Holds the article id given to loadUsers, so that UnlockCallback can repeat the same
         * query.
         */
        String keyword;

        public ThemeColorsDialog(Activity context, int theme) {
            super(context, theme);
            this.activity = context;
        }

        @Override
        public void setContentView(View view) {
            super.setContentView(view);
            titleLayout = (RelativeLayout) this.findViewById(R.id.rl_title);
            gridView = (GridView) view.findViewById(R.id.grid_view);

            submitButton = (Button) view.findViewById(R.id.btn_submit);
            noDataView = (TextView) view.findViewById(R.id.tv_nodata);

            // messages is still null at this point, so the adapter reports zero items until
            // loadUsers calls setItems.
            adapter = new UserListAdapter(activity, messages);
            gridView.setAdapter(adapter);

            gridView.setOnItemClickListener(new HaoPinItemClickListener(this));

            submitButton.setOnClickListener(v -> finishWithCallback());
        }

        /**
         * Stores the flag and id before querying so that UnlockCallback can run the same query
         * later. The no-data label is shown when CollectionUtil.isEmpty reports the result empty.
         */
        public void loadUsers(boolean haopin, String articleId) {
            this.haoPin = haopin;
            this.keyword = articleId;
            messages = ArticleEventReporter.getInstance(activity).getMessages(haoPin, articleId);
            adapter.setItems(messages);
            noDataView.setVisibility(CollectionUtil.isEmpty(messages) ? View.VISIBLE : View.GONE);
        }

        /**
         * Dismisses first, so the callback runs while the dialog is already closing.
         */
        private void finishWithCallback() {
            dismiss();
            if (callBack != null) {
                callBack.onConfirm();
            }
        }

        /**
         * 付金币才能看到隐私头像
         */
        final void payToViewInfo(MessageInfo messageInfo) {
            // The price is fixed at 100 gold. With fewer than 100, only a toast appears. Otherwise
            // a confirmation alert appears, and its positive action, UnlockCallback, deducts the
            // price without checking the balance again.
            String userId = messageInfo.getFromUserInfo().getUserId();
            int needPrice = 100;
            int totalGold = UserInfoHelper.getGold2();
            if (totalGold < needPrice) {
                ToastUtils.showShortToast(activity, "金币不足，需要金币" + needPrice + "查看");
                return;
            }
            String str = "差评的人保密，花费" + needPrice + "金币可以查看，\n您确定要查看吗？";
            DialogHelper.DialogContent dialogContent = new DialogHelper.DialogContent(str, true, true, new UnlockCallback(this, needPrice, userId, messageInfo));
            DialogHelper.showAlert(activity, dialogContent);
        }
    }

    /**
     * Adapter over MessageInfo items; a null list counts as zero items.
     */
    public static class UserListAdapter extends BaseAdapter {
        private Context context;
        private List<MessageInfo> items;

        public UserListAdapter(Context c, List<MessageInfo> messages) {
            this.context = c;
            this.items = messages;
        }

        /**
         * Keeps the given reference instead of copying it, then asks the grid to redraw.
         */
        public void setItems(List<MessageInfo> items) {
            this.items = items;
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
            // Reuses the holder stored on a recycled row, so findViewById runs only when a new row
            // is inflated.
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.dia_haopin_user_item, parent, false);
                holder.headImgView = convertView.findViewById(R.id.head_img_view);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            MessageInfo message = items.get(position);
            ArticleAuthor fromUserInfo = message.getFromUserInfo();

            // These defaults are used only for a message with no sender, and then only by the
            // showHead branch.
            String face = "";
            String name = "游客";
            if (null != fromUserInfo) {
                face = fromUserInfo.getHeadThumbImgUrl();
                name = fromUserInfo.getName();
            }

            // viewType 2 selects the placeholder avatar unless UserInfoHelper.isWriteBlocked() is
            // true. UnlockCallback sets viewType to 1, which turns the placeholder off for that
            // message after the reload.
            boolean isShowAlterContent = false;
            if (message.viewType == 2 && !UserInfoHelper.isWriteBlocked()) {
                isShowAlterContent = true;
            }

            if (isShowAlterContent) { // 隐藏身份时显示占位头像
                holder.headImgView.setHead("密", "");
            } else if (Objects.nonNull(fromUserInfo)) {
                holder.headImgView.setUser(fromUserInfo, true);
            } else {
                holder.headImgView.showHead(name, face, 0, 0, true);
            }

            return convertView;
        }

        class ViewHolder {
            HeadImgView headImgView;
        }
    }
}
