/*
 * Shows a goodwill ranking in a ListView, one row per TwRankInfo. getView inflates or recycles a
 * row through a ViewHolder, forces its height and wires avatar and name taps to the user's author
 * page. bindView then fills the rank badge, name, introduction, region, level and goodwill.
 * setRanks swaps the list and redraws.
 */
package com.brivovel.tiwang.circle.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.utils.device.DeviceUtil;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.userinfo.AuthorCenterActivity;
import com.brivovel.tiwang.user.ProvinceLookup;
import com.brivovel.tiwang.model.userinfo.TwRankInfo;
import com.brivovel.tiwang.players.view.HeadImgView;

import java.util.List;

import me.grantland.widget.AutofitTextView;

public class GoodWillRankAdapter extends BaseAdapter{

	private Context context;
	private List<TwRankInfo> ranks;
	private LayoutInflater inflater;
	
	public GoodWillRankAdapter(Context context, List<TwRankInfo> ranks) {
		this.context = context;
		this.ranks = ranks;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Stores the caller's list as given; a null list yields no rows because getCount returns zero.
	 */
	public void setRanks(List<TwRankInfo> ranks){
		this.ranks = ranks;
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return ranks == null ? 0 : ranks.size();
	}

	@Override
	public Object getItem(int position) {
		return ranks == null ? null : ranks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_goodwill_rank, null);
			
			vh = new ViewHolder();
			vh.numberText = (AutofitTextView) convertView.findViewById(R.id.tv_number);
			vh.numberIcon = (ImageView) convertView.findViewById(R.id.iv_number);
			vh.headView = (HeadImgView)convertView.findViewById(R.id.iv_head);
			vh.levelText = (TextView) convertView.findViewById(R.id.tv_level);
			vh.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			vh.introduceText = (TextView) convertView.findViewById(R.id.tv_introduce);
			vh.areaText = (TextView)convertView.findViewById(R.id.tv_area);
			vh.goldText = (AutofitTextView)convertView.findViewById(R.id.tv_gold);
			// Fonts are applied once when a row is created; recycled rows keep them.
			DeviceUtil.applyFont(vh.numberText, vh.levelText, vh.nameText, vh.introduceText, vh.goldText);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		
		// Inflating with a null root discards the row layout's own root parameters, so each row is
		// given full width and the d70 dimension as its height here, on every bind.
		convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int)context.getResources().getDimension(R.dimen.d70)));
		// Listeners are reset on each bind so taps on a recycled row open the user now shown.
		final  TwRankInfo rank = (TwRankInfo) getItem(position);

		vh.headView.setOnClickListener(view -> openAuthorCenter(rank));
		vh.nameText.setOnClickListener(view -> openAuthorCenter(rank));
		bindView(vh, rank);
		return convertView;
	}

	/**
	 * Opens AuthorCenterActivity with the rank's uuid under search_user_id, the same extra the
	 * comment list uses.
	 */
	private void openAuthorCenter(final TwRankInfo rank){
		Intent intent = new Intent(context, AuthorCenterActivity.class);
		intent.putExtra("search_user_id", rank.getUuid());
		context.startActivity(intent);
	}
	
	private void bindView(ViewHolder vh, final TwRankInfo rank){

		// Ranks are strings: "1" to "3" show a top icon and hide the number, while any other
		// value, including null, shows the number instead; for example, "4" shows the text 4.
		// Putting the constant first avoids dereferencing a null rank.
		if("1".equals(rank.getRank())) {
			vh.numberIcon.setImageResource(R.drawable.icon_top_1);
            vh.numberText.setVisibility(View.GONE);
            vh.numberIcon.setVisibility(View.VISIBLE);
        } else if("2".equals(rank.getRank())) {
            vh.numberIcon.setImageResource(R.drawable.icon_top_2);
            vh.numberText.setVisibility(View.GONE);
            vh.numberIcon.setVisibility(View.VISIBLE);
        }else if("3".equals(rank.getRank())) {
            vh.numberIcon.setImageResource(R.drawable.icon_top_3);
            vh.numberText.setVisibility(View.GONE);
            vh.numberIcon.setVisibility(View.VISIBLE);
        }else {

            // Both visibilities are set in every branch because a recycled row may have shown the
            // other one.
            vh.numberText.setVisibility(View.VISIBLE);
            vh.numberIcon.setVisibility(View.GONE);

        }
        vh.numberText.setText(rank.getRank());
		vh.nameText.setText(rank.getName());
		// An empty or null introduction hides the view and clears its text, so a recycled row
		// shows nothing stale.
		final String introduce = rank.getIntroduce();
		if(!TextUtils.isEmpty(introduce)){
			vh.introduceText.setVisibility(View.VISIBLE);
			vh.introduceText.setText(rank.getIntroduce());
		}else {
			vh.introduceText.setVisibility(View.GONE);
			vh.introduceText.setText("");
		}
		// Region text is the province name, a space and the city name, both looked up from codes;
		// the city lookup takes the province code as well.
		vh.areaText.setText(ProvinceLookup.getProvinceName(rank.getProvinceCode()) + " " + ProvinceLookup.getCityName(rank.getProvinceCode(), rank.getCityCode()));


		vh.headView.setUser(rank, true);
		vh.levelText.setText("lv." + rank.getLevel());
		// Appending an empty string converts the goodwill value to its string form for display.
		vh.goldText.setText(rank.getGoodwill() + "");
	}
	
	/**
	 * Views looked up once per inflated row and kept as that row's tag.
	 */
	class ViewHolder {
		public AutofitTextView numberText;
		public ImageView numberIcon;
		public HeadImgView headView;
		public TextView levelText;
		public TextView nameText;
		public TextView introduceText;
		public TextView areaText;
		public AutofitTextView goldText;
	}
	
	
}
