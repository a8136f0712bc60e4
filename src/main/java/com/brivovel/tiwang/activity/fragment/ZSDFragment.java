/*
 * Builds a fixed list of six subjects when the view is made and shows their names in a grid
 * through the inner SubjectAdapter, which reads the fragment's subjects list directly. Clicks go
 * to ZsdItemClickListener, which is given the fragment, whose list also backs the adapter.
 */
package com.brivovel.tiwang.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.base.BaseTabFragment;
import com.brivovel.tiwang.model.zhishidian.ZSDSubject;

import java.util.ArrayList;
import java.util.List;

/**
 * 知识点：学科列表，点击进入该学科的知识点目录。
 */
public class ZSDFragment extends BaseTabFragment {

    List<ZSDSubject> subjects = new ArrayList<>();
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_zhishidian, null, false);
        // Clearing first stops a recreated view from adding a second set of six to the list, which
        // the fragment keeps across views.
        subjects.clear();
        // Each entry pairs a ZSDSubject key with a display name and a json path, plus three flags
        // that are not read here. The order here is the order in the grid.
        subjects.add(new ZSDSubject(ZSDSubject.key_wuli, "物理", "zsd/wuli.json", false, true, true));
        subjects.add(new ZSDSubject(ZSDSubject.key_huaxue, "化学", "zsd/huaxue.json", false, false, true));
        subjects.add(new ZSDSubject(ZSDSubject.key_shengwu, "生物", "zsd/shengwu.json", true, true, false));
        subjects.add(new ZSDSubject(ZSDSubject.key_dili, "地理", "zsd/dili.json", true, true, false));
        subjects.add(new ZSDSubject(ZSDSubject.key_lishi, "历史", "zsd/lishi.json", true, true, true));
        subjects.add(new ZSDSubject(ZSDSubject.key_zhengzhi, "政治", "zsd/zhengzhi.json", true, true, true));
        GridView gridView = rootView.findViewById(R.id.gv_subjects);
        gridView.setAdapter(new SubjectAdapter());
        gridView.setOnItemClickListener(new ZsdItemClickListener(this));
        return rootView;
    }

    class SubjectAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return subjects.size();
        }

        @Override
        public Object getItem(int position) {
            return subjects.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position also serves as the id, since the list does not change while the grid
            // shows it.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as it is and only its name text is set, so any other view
            // in the row keeps whatever the layout gives it.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_zsd_subject, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(subjects.get(position).getName());
            return convertView;
        }
    }
}
