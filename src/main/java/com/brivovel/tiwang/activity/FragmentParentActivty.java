/*
 * Hosts one titled fragment chosen by the KEY_TYPE extra: ZSDFragment for "zhishidian",
 * CrazyQaFragment for TYPE_CRAZYQA, or MoreGameFragment for TYPE_MORE_GAME. Each one replaces
 * whatever is in rl_fragment_container. Any other value leaves the container empty.
 */
package com.brivovel.tiwang.activity;

import android.os.Bundle;
import android.widget.RelativeLayout;

import app.binding.BindView;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.fragment.MoreGameFragment;
import com.brivovel.tiwang.activity.fragment.ZSDFragment;
import com.brivovel.tiwang.activity.parent.MyParentActivity;
import com.brivovel.tiwang.base.BaseTabFragment;
import com.brivovel.tiwang.crazyqa.activity.CrazyQaFragment;

public class FragmentParentActivty extends MyParentActivity {
    public static final String KEY_TYPE = "key_type";
    public static final String TYPE_CRAZYQA = "type_crazyqa";
    public static final String TYPE_MORE_GAME = "type_more_game";
    @BindView(R.id.rl_fragment_container)
    RelativeLayout rlFragmentContainer;


    @Override
    protected int getLayoutId() {
        return R.layout.act_fragment_parent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String type = getIntent().getStringExtra(KEY_TYPE);
        // The knowledge-point type is matched by the literal "zhishidian", which has no constant.
        // setTitle is called before each transaction commits.
        if (type.equals("zhishidian")) {
            BaseTabFragment page = new ZSDFragment();
            page.setTitle("知识点");
            getFragmentManager().beginTransaction().replace(R.id.rl_fragment_container, page).commit();
        } else if (type.equals(TYPE_CRAZYQA)) {
            BaseTabFragment fragment = new CrazyQaFragment();
            fragment.setTitle("强化训练");
            getFragmentManager().beginTransaction().replace(R.id.rl_fragment_container, fragment).commit();
        } else if (type.equals(TYPE_MORE_GAME)) {
            BaseTabFragment fragment = new MoreGameFragment();
            fragment.setTitle("更多答题");
            getFragmentManager().beginTransaction().replace(R.id.rl_fragment_container, fragment).commit();
        }
    }

}
