/*
 * Builds and shows a full-width modal where the user picks a school grade and a semester, storing
 * each choice in ZhengBaCache as soon as a button is tapped. showDialog creates a SelectDialog,
 * whose overridden setContentView looks up every button and wires its listener, and then refresh
 * paints the button states from the cache before the dialog appears. Grade taps save a stage and
 * grade, semester taps save 1 or 2, and each tap repaints its button group by reading the cache
 * back, so the cache decides what looks selected. The commit button goes through
 * DismissClickListener, which runs the caller's callback and closes the dialog.
 */
package com.brivovel.tiwang.zhengba.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.prefs.ChannelManager;
import app.ntp.time.LogUtils;
import app.image2.ScreenUtils;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.ad.AdManager;
import com.brivovel.tiwang.prefs.store.ZhengBaCache;
import com.brivovel.tiwang.user.ProvinceLookup;

import java.util.ArrayList;
import java.util.List;

public class SelecteGradeDialog {

    public static final String TAG = "SelecteGradeDialog";

    /**
     * Hook run when the commit button is tapped, before the dialog closes.
     */
    public interface DialogCallBack {
        void onCommit();
    }

    /**
     * Returns null without building anything when context is null. Otherwise it returns the dialog
     * even if show threw, so a caller can get back a dialog that never appeared.
     */
    public static Dialog showDialog(Context context, DialogCallBack callBack) {
        if (context == null) {
            return null;
        }

        final SelectDialog selectDialog = new SelectDialog(context, R.style.baseMydialog);
        // This must come before anything touches the buttons, because the overridden
        // setContentView is where they are found and wired; refresh below would otherwise hit null
        // fields.
        selectDialog.setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_select_grade, null));
        selectDialog.callBack = callBack;
        WindowManager.LayoutParams layoutParams = selectDialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        // The width works out to the full screen width: 1080 * 100 / 100 = 1080.
        layoutParams.width = ScreenUtils.getScreenWidth(context) * 100 / 100;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        selectDialog.getWindow().setAttributes(layoutParams);
        //判断是否是用户手动选择的城市，如果没有默认是无法关闭的
        boolean isUserSelectCityName = !TextUtils.isEmpty(ProvinceLookup.getUserCityName());
        // The same flag controls both back-button cancel and outside-touch cancel. With an empty
        // city name, the commit button is the only way to close the dialog.
        selectDialog.setCancelable(isUserSelectCityName);
        selectDialog.setCanceledOnTouchOutside(isUserSelectCityName);
        // Paints the cached semester and grade before showing, so the first frame already matches
        // the stored choices.
        selectDialog.refresh();

        // show can throw when the window cannot be attached. The exception is only printed.
        try {
            selectDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return selectDialog;
    }

    /**
     * Adapter that shows a list of strings, one item_area row each, and reuses row views through a
     * ViewHolder kept in the view tag.
     */
    public static class ListAdapter extends BaseAdapter {

        private List<String> items;
        private Context context;


        public ListAdapter(Context context, List<String> items) {
            this.items = items;
            this.context = context;
        }


        /**
         * Swaps in the new list by reference and redraws. Passing null shows an empty list because
         * getCount then returns 0.
         */
        public void setItems(List<String> items) {
            this.items = items;
            notifyDataSetChanged();
        }



        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns null when there is no list. With a non-null list, an out-of-range index
            // throws from List.get.
            return items == null ? null : items.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the row id, so ids do not follow an item across setItems.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // A new row is inflated only when the list view offers no recycled one. A recycled row
            // already carries its ViewHolder, which avoids repeating findViewById.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_area, viewGroup, false);
                holder = new ViewHolder();
                holder.nameView = view.findViewById(R.id.tv_name);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // items is not null-checked here because a null list gives getCount 0, so no row is
            // ever requested.
            String item = items.get(i);
            holder.nameView.setText(item);
            return view;
        }

        class ViewHolder {
            TextView nameView;
        }

    }

    /**
     * Dialog that owns the grade and semester buttons. Its view fields stay null until
     * setContentView runs.
     */
    public static class SelectDialog extends Dialog {
        private Context context;
        /**
         * Holds the nine grade buttons in order from grade 4 to grade 12. setContentView replaces
         * it with a fresh list, so repeated calls do not pile up entries.
         */
        List<Button> gradeButtons = new ArrayList<>();
        /**
         * Read by DismissClickListener when commit is tapped; null means nothing runs before
         * dismiss.
         */
        DialogCallBack callBack;

        RelativeLayout titleLayout;

        Button semesterUpButton;

        Button semesterDownButton;

        Button grade4Button;

        Button grade5Button;

        Button grade6Button;

        Button grade7Button;

        Button grade8Button;

        Button grade9Button;

        Button grade10Button;

        Button grade11Button;

        Button grade12Button;

        Button commitButton;
        TextView primaryLabel;
        TextView middleLabel;

        public SelectDialog(Context context, int theme) {
            super(context, theme);
            this.context = context;
        }

        /**
         * Besides setting the layout, this binds every view by id and attaches all listeners. The
         * view must therefore contain each id used below, or the later calls on the missing views
         * throw.
         */
        @Override
        public void setContentView(View view) {
            super.setContentView(view);

            titleLayout = findViewById(R.id.rl_title);
            semesterUpButton = findViewById(R.id.btn_semester_up);
            semesterDownButton = findViewById(R.id.btn_semester_down);
            grade4Button = findViewById(R.id.btn_grade4);
            grade5Button = findViewById(R.id.btn_grade5);
            grade6Button = findViewById(R.id.btn_grade6);
            grade7Button = findViewById(R.id.btn_grade7);
            grade8Button = findViewById(R.id.btn_grade8);
            grade9Button = findViewById(R.id.btn_grade9);
            grade10Button = findViewById(R.id.btn_grade10);
            grade11Button = findViewById(R.id.btn_grade11);
            grade12Button = findViewById(R.id.btn_grade12);
            commitButton = findViewById(R.id.btn_commit);

            primaryLabel = findViewById(R.id.tv_grade_xiaoxue);
            middleLabel = findViewById(R.id.tv_grade_chuzhong);

            // The primary and junior-middle rows (both labels and grades 4 to 9) are hidden only
            // when ads are off and the channel is xiaomi. In that case only grades 10 to 12 remain
            // visible.
            boolean openADView = AdManager.isShowADView();
            boolean isXiaoMi = !openADView && ChannelManager.getChannel().equals("xiaomi");
            primaryLabel.setVisibility(isXiaoMi ? View.GONE : View.VISIBLE);
            middleLabel.setVisibility(isXiaoMi ? View.GONE : View.VISIBLE);
            grade4Button.setVisibility(isXiaoMi ? View.GONE : View.VISIBLE);
            grade5Button.setVisibility(isXiaoMi ? View.GONE : View.VISIBLE);
            grade6Button.setVisibility(isXiaoMi ? View.GONE : View.VISIBLE);
            grade7Button.setVisibility(isXiaoMi ? View.GONE : View.VISIBLE);
            grade8Button.setVisibility(isXiaoMi ? View.GONE : View.VISIBLE);
            grade9Button.setVisibility(isXiaoMi ? View.GONE : View.VISIBLE);

            gradeButtons = new ArrayList<>();
            gradeButtons.add(grade4Button);
            gradeButtons.add(grade5Button);
            gradeButtons.add(grade6Button);
            gradeButtons.add(grade7Button);
            gradeButtons.add(grade8Button);
            gradeButtons.add(grade9Button);
            gradeButtons.add(grade10Button);
            gradeButtons.add(grade11Button);
            gradeButtons.add(grade12Button);

            // The up button stores semester 1 and the down button stores 2. Each then repaints
            // both semester buttons from the cache.
            semesterUpButton.setOnClickListener(view1 -> {
                ZhengBaCache.saveSemester(1);
                refreshSemesterSelect();

            });

            semesterDownButton.setOnClickListener(view1 -> {
                ZhengBaCache.saveSemester(2);
                refreshSemesterSelect();

            });

            // Commit saves nothing itself, because every selection is already stored when its
            // button is tapped.
            commitButton.setOnClickListener(new DismissClickListener(this));

            // All nine grade buttons share one listener body that dispatches on the tapped view's
            // id.
            for (int i = 0; i < gradeButtons.size(); i++) {
                gradeButtons.get(i).setOnClickListener(view1 -> {
                    // The stage follows the grade range: 4 to 6 give stage 1, 7 to 9 give stage 2,
                    // and 10 to 12 give stage 3. For example, tapping grade 8 saves stage 2 and
                    // grade 8.
                    switch (view1.getId()) {
                        case R.id.btn_grade4:
                            // 小四
                            ZhengBaCache.saveStage(1);
                            ZhengBaCache.saveGrade(4);
                            break;
                        case R.id.btn_grade5:
                            // 小五
                            ZhengBaCache.saveStage(1);
                            ZhengBaCache.saveGrade(5);
                            break;
                        case R.id.btn_grade6:
                            // 小六
                            ZhengBaCache.saveStage(1);
                            ZhengBaCache.saveGrade(6);
                            break;
                        case R.id.btn_grade7:
                            // 初1
                            ZhengBaCache.saveStage(2);
                            ZhengBaCache.saveGrade(7);
                            break;
                        case R.id.btn_grade8:
                            // 初2
                            ZhengBaCache.saveStage(2);
                            ZhengBaCache.saveGrade(8);
                            break;
                        case R.id.btn_grade9:
                            // 初3
                            ZhengBaCache.saveStage(2);
                            ZhengBaCache.saveGrade(9);
                            break;
                        case R.id.btn_grade10:
                            // 高1
                            ZhengBaCache.saveStage(3);
                            ZhengBaCache.saveGrade(10);
                            break;
                        case R.id.btn_grade11:
                            // 高2
                            ZhengBaCache.saveStage(3);
                            ZhengBaCache.saveGrade(11);
                            break;
                        case R.id.btn_grade12:
                            // 高3
                            ZhengBaCache.saveStage(3);
                            ZhengBaCache.saveGrade(12);
                            break;
                    }
                    // The repaint reads the grade back from the cache, so the highlight reflects
                    // what was stored rather than which view fired.
                    refreshGradeSelect();
                });
            }
        }

        /**
         * Highlights the one button whose number equals the cached grade and resets the other
         * eight. A cached grade outside 4 to 12 leaves all nine unhighlighted.
         */
        private void refreshGradeSelect() {
            int schoolStage = ZhengBaCache.getStageCode();
            int gradeNum = ZhengBaCache.getGrade();
            int semester = ZhengBaCache.getSemester();
            // The stage and semester values are read only for this debug line.
            LogUtils.debug(TAG + " setGradeSelect schoolStage=" + schoolStage + " gradeNum=" + gradeNum + " semester=" + semester);
            grade4Button.setBackgroundResource(gradeNum == 4? R.drawable.sel_diabtn_grade_select : R.drawable.sel_diabtn_grade_normal);
            grade4Button.setTextColor(gradeNum == 4 ? Color.WHITE : Color.parseColor("#252525"));

            grade5Button.setBackgroundResource(gradeNum == 5? R.drawable.sel_diabtn_grade_select : R.drawable.sel_diabtn_grade_normal);
            grade5Button.setTextColor(gradeNum == 5 ? Color.WHITE : Color.parseColor("#252525"));


            grade6Button.setBackgroundResource(gradeNum == 6? R.drawable.sel_diabtn_grade_select : R.drawable.sel_diabtn_grade_normal);
            grade6Button.setTextColor(gradeNum == 6 ? Color.WHITE : Color.parseColor("#252525"));

            grade7Button.setBackgroundResource(gradeNum == 7? R.drawable.sel_diabtn_grade_select : R.drawable.sel_diabtn_grade_normal);
            grade7Button.setTextColor(gradeNum == 7 ? Color.WHITE : Color.parseColor("#252525"));

            grade8Button.setBackgroundResource(gradeNum == 8? R.drawable.sel_diabtn_grade_select : R.drawable.sel_diabtn_grade_normal);
            grade8Button.setTextColor(gradeNum == 8 ? Color.WHITE : Color.parseColor("#252525"));

            grade9Button.setBackgroundResource(gradeNum == 9? R.drawable.sel_diabtn_grade_select : R.drawable.sel_diabtn_grade_normal);
            grade9Button.setTextColor(gradeNum == 9 ? Color.WHITE : Color.parseColor("#252525"));

            grade10Button.setBackgroundResource(gradeNum == 10? R.drawable.sel_diabtn_grade_select : R.drawable.sel_diabtn_grade_normal);
            grade10Button.setTextColor(gradeNum == 10 ? Color.WHITE : Color.parseColor("#252525"));

            grade11Button.setBackgroundResource(gradeNum == 11? R.drawable.sel_diabtn_grade_select : R.drawable.sel_diabtn_grade_normal);
            grade11Button.setTextColor(gradeNum == 11 ? Color.WHITE : Color.parseColor("#252525"));

            grade12Button.setBackgroundResource(gradeNum == 12? R.drawable.sel_diabtn_grade_select : R.drawable.sel_diabtn_grade_normal);
            grade12Button.setTextColor(gradeNum == 12 ? Color.WHITE : Color.parseColor("#252525"));

            // Writes back the same value read at the top, so the cached grade leaves this method
            // unchanged.
            ZhengBaCache.saveGrade(gradeNum);

        }

        /**
         * Applies the same pair the refresh methods set inline: the select background with white
         * text, or the normal background with dark text.
         */
        private void updateButtonStyle(Button button, boolean selected){
            button.setBackgroundResource(selected? R.drawable.sel_diabtn_grade_select : R.drawable.sel_diabtn_grade_normal);
            button.setTextColor(selected ? Color.WHITE : Color.parseColor("#252525"));
        }

        /**
         * Repaints both button groups from the cache; showDialog calls it once before showing.
         */
        public void refresh() {
            refreshSemesterSelect();
            refreshGradeSelect();
        }

        private void refreshSemesterSelect() {
            int semester = ZhengBaCache.getSemester();
            // Any semester other than 1, such as 2 or an unset default, highlights the down
            // button.
            boolean isThird = semester == 1;
            if (isThird) {
                semesterUpButton.setBackgroundResource(R.drawable.sel_diabtn_grade_select);
                semesterDownButton.setBackgroundResource(R.drawable.sel_diabtn_grade_normal);
            } else {
                semesterUpButton.setBackgroundResource(R.drawable.sel_diabtn_grade_normal);
                semesterDownButton.setBackgroundResource(R.drawable.sel_diabtn_grade_select);
            }
            // Text color follows the background, so the highlighted button gets white text and the
            // other gets dark text.
            semesterUpButton.setTextColor(isThird? Color.WHITE : Color.parseColor("#252525"));
            semesterDownButton.setTextColor(isThird? Color.parseColor("#252525") : Color.WHITE);
        }
    }
}
