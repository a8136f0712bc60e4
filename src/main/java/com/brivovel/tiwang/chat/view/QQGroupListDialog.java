/*
 * Builds and shows a centred, cancellable dialog that lists groups and lets the user join one.
 * showDialog passes the inflated layout to the overridden setContentView. That method finds the
 * views, creates the adapter with a still-null group list, and wires the cancel button and
 * GroupItemClickListener. Only afterwards does loadGroups fetch the list from QQGroupProvider and
 * hand it to the adapter. The order matters: loadGroups uses the adapter, so calling it before
 * setContentView would hit a null adapter. After loadGroups, EditDialog.groups and the adapter
 * hold the same list reference, so click positions line up with rows.
 */
package com.brivovel.tiwang.chat.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.binding.BindView;
import app.binding.ViewBinder;
import app.image2.ScreenUtils;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.service.config.QQGroupProvider;
import com.brivovel.tiwang.model.setmodel.QQGroup;

import java.util.List;

public class QQGroupListDialog {


	public static Dialog showDialog(Context context) {
		// A null context returns null without building anything, so callers must handle a null
		// dialog.
		if (context == null ){
			return null ;
		}
		EditDialog dialog = new EditDialog(context, R.style.baseMydialog);
		dialog.setContentView(LayoutInflater.from(context).inflate(R.layout.dia_qqgrouplist, null));
		android.view.WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
		wmlp.gravity = Gravity.CENTER;
		// Width is 80% of the screen, e.g. a 1080 px screen gives 1080*80/100 = 864 px;
		// multiplying before dividing keeps integer precision.
		wmlp.width = ScreenUtils.getScreenWidth(context)*80/100;
		wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(wmlp);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true) ;
		dialog.loadGroups();
		// A failure to show is only printed; the dialog is still returned and may not be on
		// screen.
		try {
			dialog.show();
		} catch (Exception ee) {
			ee.printStackTrace();
		}
		return dialog;
	}


	public static class EditDialog extends Dialog {

		RelativeLayout titleLayout;
		public Button cancelButton;
		public ListView listView ;

		public Context context;
		private GroupListAdapter adapter ;
		/**
		 * Null until loadGroups runs; package-private so GroupItemClickListener can read it by
		 * position.
		 */
		List<QQGroup> groups ;

		public EditDialog(Context context, int themeResId) {
			super(context, themeResId);
			this.context = context;
		}

		@Override
		public void setContentView(View view) {
			super.setContentView(view);
			titleLayout = findViewById(R.id.rl_title);
			cancelButton = findViewById(R.id.btn_cancel);
			listView = findViewById(R.id.lv_qq_group) ;
			// Under showDialog, groups is still null here, so the adapter starts with zero rows
			// until loadGroups replaces the list.
			adapter = new GroupListAdapter(context,groups) ;
			listView.setAdapter(adapter);
			cancelButton.setOnClickListener(v -> EditDialog.this.dismiss());
			listView.setOnItemClickListener(new GroupItemClickListener(this));
		}



		public void loadGroups(){
			groups  = QQGroupProvider.getShowQQGroups() ;
			adapter.setGroups(groups);
		}
	}

	public static class GroupListAdapter extends BaseAdapter {

		private Context context ;
		private List<QQGroup> groups ;

		public GroupListAdapter(Context context, List<QQGroup> groups) {
			this.context = context;
			this.groups = groups;
		}

		public void setGroups(List<QQGroup> groups) {
			this.groups = groups;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows, so the list shows nothing instead of throwing.
			return groups == null ? 0 :groups.size() ;
		}

		@Override
		public Object getItem(int position) {
			return groups == null ? null :groups.get(position)  ;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null ;
			if (convertView == null) {
				// A row is inflated only when no recycled view is offered; a recycled view reuses
				// the ViewHolder stored in its tag.
				convertView = LayoutInflater.from(context).inflate(R.layout.item_qqqun, null);
				viewHolder = new ViewHolder(convertView) ;
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			bindView(viewHolder,position);
			return convertView;
		}


		class ViewHolder{
			@BindView(R.id.tv_qqgroup_name)
			TextView nameText ;


			@BindView(R.id.tv_join_qqgroup)
			TextView joinText ;


			ViewHolder(View view){
				ViewBinder.bind(this,view);
			}
		}

		private void bindView(ViewHolder viewHolder,int position){
			QQGroup group =(QQGroup) getItem(position) ;
			// Each row shows the group name and number joined by a separator character.
			viewHolder.nameText.setText(group.getGroupName() + "\uff1a"+ group.getGroupNumber() );
			// Full groups get a different label and gray text.
			if( group.isFull() ){
				viewHolder.joinText.setTextColor(Color.GRAY);
				viewHolder.joinText.setText("\u6ee1\u5458");
			}else{
				viewHolder.joinText.setText("\u8fdb\u5165\u7fa4\u804a");
			}

		}
	}
}
