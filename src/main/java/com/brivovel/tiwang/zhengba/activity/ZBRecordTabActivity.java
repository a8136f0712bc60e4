/*
 * Shows the user's answered, wrong and collected question records in one list under three tabs,
 * with an empty-state message for each tab. onCreate builds a single adapter before any data
 * exists, and onResume reloads all three lists from the record DAO. Each tab click sets
 * currentTab, restyles the tabs and swaps the matching list into the adapter. Tapping a row opens
 * the detail screen with the current tab and the record's id.
 */
package com.brivovel.tiwang.zhengba.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import app.binding.BindView;
import app.binding.OnClick;
import app.binding.ViewBinder;
import app.ntp.time.CollectionUtil;
import app.ntp.time.LogUtils;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.parent.MyParentActivity;
import com.brivovel.tiwang.qarecord.dao.ZBQaRecordDao;
import com.brivovel.tiwang.zhengba.model.ZBQaRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ZBRecordTabActivity extends MyParentActivity {


	/**
	 * Tab ids; the value of currentTab is also passed to the detail screen as the record type
	 * extra.
	 */
	public static final int TAB_RECORD=0;
	public static final int TAB_WRONG=1;
	public static final int TAB_COLLECT=2;
	@BindView(R.id.btn_tab_record)
	Button recordTabButton;
	@BindView(R.id.btn_tab_wrong)
	Button wrongTabButton;
	@BindView(R.id.btn_tab_collect)
	Button collectTabButton;
	@BindView(R.id.tv_error)
	TextView errorText;
	@BindView(R.id.list_view)
	ListView listView;

	
	/**
	 * Filled only in onResume, so they are still null while onCreate runs, and they are reloaded
	 * on every resume rather than kept from the first load.
	 */
	private List<ZBQaRecord> recordList;
	private List<ZBQaRecord> wrongList;
	private List<ZBQaRecord> collectList;
	
	/**
	 * Selects which list the adapter shows and which list getRecordAt reads; starts on the
	 * answered-records tab.
	 */
	private int currentTab=TAB_RECORD;

	
	
	@Override
	protected int getLayoutId() {
		return R.layout.act_zb_recordtab;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setupList();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		checkPrivacyPermissions();
	}
	
	private void checkPrivacyPermissions(){
	
		// Queries the DAO three times and then pushes the current tab's list into the adapter; the
		// adapter already exists here because onCreate runs before onResume.
		recordList = ZBQaRecordDao.getInstance(activity).getAnsweredRecords();
		wrongList = ZBQaRecordDao.getInstance(activity).getWrongRecords();
		collectList = ZBQaRecordDao.getInstance(activity).getCollectedRecords();
		updateEmptyView();
	}
	
	private void setupList() {
		// recordList is still null at this point; the adapter reports zero rows for a null list
		// until onResume supplies data.
		adapter = new ItemAdapter(recordList);
		listView.setAdapter(adapter);

		ZBRecordTabActivity activity = this;
		listView.setOnItemClickListener((parent1, view, position, id) -> {
			// position indexes straight into the current tab's list, which matches the shown rows
			// because every tab change goes through updateEmptyView, which gives the adapter that
			// same list.
			ZBQaRecord record = getRecordAt(position);
			LogUtils.debug(tag + " record=" + record);

			Intent intent = new Intent(activity.activity, ZBRecordDetailActivity.class);
			intent.putExtra("key_record_type", currentTab);
			intent.putExtra("key_selectd_id", record.getId());
			startActivity(intent);
		});

		listView.setOnLongClickListener(new RecordTabLongClickListener(this));

		updateTabStyles();
	}


	ItemAdapter adapter;

	/**
	 * Besides the message, this is where the adapter gets its list: each case hands it the current
	 * tab's list, then shows that tab's empty text when CollectionUtil reports the list empty and
	 * hides the text otherwise.
	 */
	private void updateEmptyView() {
		switch (currentTab) {
		case TAB_RECORD:
			adapter.updateRecords(recordList);
			if(CollectionUtil.isEmpty(recordList)){
				errorText.setVisibility(View.VISIBLE);
				errorText.setText("暂时还没有答题记录，赶快去题王争霸答题吧");
			}else{
				errorText.setVisibility(View.GONE);
			}
			break;
		case TAB_WRONG:
			adapter.updateRecords(wrongList);
			if(CollectionUtil.isEmpty(wrongList)){
				errorText.setVisibility(View.VISIBLE);
				errorText.setText("暂时还没有错题记录，赶快去题王争霸答题吧");
			}else{
				errorText.setVisibility(View.GONE);
			}
			break;
		case TAB_COLLECT:
			adapter.updateRecords(collectList);
			if (CollectionUtil.isEmpty(collectList)) {
				errorText.setVisibility(View.VISIBLE);
				errorText.setText("暂时还没有收藏记录，题王争霸赛答题点击收藏按钮即可收藏哟");
			} else {
				errorText.setVisibility(View.GONE);
			}
			break;
		}
	}

	/**
	 * Returns null if currentTab holds none of the three tab values; an index past the list's end
	 * throws from List.get.
	 */
	private ZBQaRecord getRecordAt(int index) {
		ZBQaRecord record = null;
		if (currentTab == TAB_RECORD) {
			record = recordList.get(index);
		} else if (currentTab == TAB_WRONG) {
			record = wrongList.get(index);
		}else if(currentTab==TAB_COLLECT){
			record=collectList.get(index);
		}
		return record;
	}
	
	
	/**
	 * The selected tab gets the pressed background and text color and the other two get the normal
	 * ones, with left, middle and right images by button position.
	 */
	private void updateTabStyles() {
		switch (currentTab) {
		case TAB_RECORD:
			recordTabButton.setBackgroundResource(R.drawable.img_rank_left_pressed);
			wrongTabButton.setBackgroundResource(R.drawable.img_rank_middle_normal);
			collectTabButton.setBackgroundResource(R.drawable.img_rank_right_normal);
			
			recordTabButton.setTextColor(getResources().getColor(R.color.textcolor_tank_tab_pressed));
			wrongTabButton.setTextColor(getResources().getColor(R.color.textcolor_tank_tab_normal));
			collectTabButton.setTextColor(getResources().getColor(R.color.textcolor_tank_tab_normal));
			
		
			break;
		case TAB_WRONG:
			recordTabButton.setBackgroundResource(R.drawable.img_rank_left_normal);
			wrongTabButton.setBackgroundResource(R.drawable.img_rank_middle_pressed);
			collectTabButton.setBackgroundResource(R.drawable.img_rank_right_normal);
			
			recordTabButton.setTextColor(getResources().getColor(R.color.textcolor_tank_tab_normal));
			wrongTabButton.setTextColor(getResources().getColor(R.color.textcolor_tank_tab_pressed));
			collectTabButton.setTextColor(getResources().getColor(R.color.textcolor_tank_tab_normal));
			break;
		case TAB_COLLECT:
			recordTabButton.setBackgroundResource(R.drawable.img_rank_left_normal);
			wrongTabButton.setBackgroundResource(R.drawable.img_rank_middle_normal);
			collectTabButton.setBackgroundResource(R.drawable.img_rank_right_pressed);
			
			recordTabButton.setTextColor(getResources().getColor(R.color.textcolor_tank_tab_normal));
			wrongTabButton.setTextColor(getResources().getColor(R.color.textcolor_tank_tab_normal));
			collectTabButton.setTextColor(getResources().getColor(R.color.textcolor_tank_tab_pressed));
			
			
			break;
		}
	}

	/**
	 * Each tab button sets currentTab first, because both updateTabStyles and updateEmptyView read
	 * it.
	 */
	@OnClick({R.id.btn_tab_record,R.id.btn_tab_wrong,R.id.btn_tab_collect})
	public void onClick(View v){

	
		switch (v.getId()) {
		case R.id.btn_tab_record:
			currentTab=TAB_RECORD;
			updateTabStyles();
			updateEmptyView();
			break;
		case R.id.btn_tab_wrong:
			currentTab=TAB_WRONG;
			updateTabStyles();
			updateEmptyView();
			break;
		case R.id.btn_tab_collect:
			currentTab=TAB_COLLECT;
			updateTabStyles();
			updateEmptyView();
			break;
		}
	}


	/**
	 * List adapter over a list reference that it does not copy; updateRecords replaces the
	 * reference and triggers a redraw.
	 */
	private class ItemAdapter extends BaseAdapter {

		private List<ZBQaRecord> records = new ArrayList<>();

		public ItemAdapter(List<ZBQaRecord> records) {
			this.records = records;
		}

		public void updateRecords(List<ZBQaRecord> records) {
			this.records = records;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// A null list yields zero rows, which keeps the first layout pass working before any
			// data loads.
			return records == null ? 0 : records.size();
		}

		@Override
		public Object getItem(int i) {
			return records == null ? null : records.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup parent) {
			// Recycles row views: a fresh view is inflated and gets a ViewHolder stored as its
			// tag, and a reused view gets its holder back from the tag.
			ViewHolder holder;
			if (view == null) {
				view = LayoutInflater.from(appContext).inflate(R.layout.item_zbrecord, parent, false);
				holder = new ViewHolder(view);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			ZBQaRecord record = records.get(i);
			// Row numbers are 1-based, so position 0 shows 1.
			holder.indexView.setText("" + (i + 1));
			holder.courseView.setText("“" + record.getCourseCn() + "”");
			holder.timeView.setText(formatTime(record.getTime()));
			// The question string goes through Html.fromHtml, so markup in it is rendered rather
			// than shown as text.
			holder.questionView.setText(Html.fromHtml(record.getQuestion()));
			return view;
		}

		/**
		 * Creates a new formatter on each call and formats epoch milliseconds as year-month-day
		 * hour:minute in the default time zone.
		 */
		public String formatTime(long time) {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			return format.format(time);
		}

		class ViewHolder {
			@BindView(R.id.tv_index)
			TextView indexView;
			@BindView(R.id.tv_course)
			TextView courseView;
			@BindView(R.id.tv_time)
			TextView timeView;
			@BindView(R.id.tv_question)
			TextView questionView;

			ViewHolder(View view) {
				ViewBinder.bind(this, view);
			}
		}
	}
}
