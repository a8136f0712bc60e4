/*
 * Opens ZsdListActivity for the tapped subject in a ZSDFragment list, passing that subject's JSON
 * path as zsd_json_path.
 */
package com.brivovel.tiwang.activity.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brivovel.tiwang.activity.zsd.ZsdListActivity;
import com.brivovel.tiwang.model.zhishidian.ZSDSubject;

class ZsdItemClickListener implements AdapterView.OnItemClickListener
{
	final ZSDFragment	this_act;

	ZsdItemClickListener(ZSDFragment activity)
	{
		this_act = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Position indexes the fragment's subjects list directly, so the adapter must show the
		// subjects in that same order.
		ZSDSubject selectItem = this_act.subjects.get(position);

		Intent intent = new Intent(this_act.activity, ZsdListActivity.class);
		intent.putExtra("zsd_json_path", selectItem.getJsonPath());
		this_act.startActivity(intent);
	}
}
