/*
 * During an update the pager calls instantiateItem and destroyItem, then setPrimaryItem and
 * finishUpdate. All adds, attaches and detaches of one pass go into a single transaction that is
 * committed in finishUpdate. primaryItem holds the fragment in front, so the visibility hints move
 * from the old fragment to the new one.
 */
package com.brivovel.tiwang.ui.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Pages of a ViewPager that are (framework) fragments. Each page's fragment is added once under a
 * tag of the pager and position; a page that leaves the pager's range is detached, not destroyed,
 * and attached again when it comes back. The page in front gets the visible hint.
 */
public abstract class BaseFragmentAdapter extends PagerAdapter {
    private final FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private Fragment primaryItem;

    public BaseFragmentAdapter(FragmentManager fm) {
        this.fragmentManager = fm;
    }

    /**
     * The fragment of the page at index.
     */
    public abstract Fragment getFragment(int index);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        // The container id is part of the tag, so the same position in two pagers with different
        // ids maps to different fragments. Position 2 in a pager with id 7 gives "tab:7:2".
        String name = "tab:" + container.getId() + ":" + position;
        Fragment fragment = fragmentManager.findFragmentByTag(name);
        // A fragment already under the tag is attached again without calling getFragment, so
        // getFragment runs once per page while the fragment stays in the manager.
        if (fragment != null) {
            transaction.attach(fragment);
        } else {
            fragment = getFragment(position);
            transaction.add(container.getId(), fragment, name);
        }
        if (fragment != primaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        // Detaching keeps the fragment and its tag in the manager, which lets instantiateItem find
        // it again.
        transaction.detach((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != primaryItem) {
            if (primaryItem != null) {
                primaryItem.setMenuVisibility(false);
                primaryItem.setUserVisibleHint(false);
            }
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            primaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            // Allowing state loss avoids an exception when the pager updates after the activity
            // state is saved. Running the transaction at once means the fragments' views exist
            // before isViewFromObject is asked.
            transaction.commitAllowingStateLoss();
            transaction = null;
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page matches when it is the fragment's view; a fragment whose view is not created yet
        // matches nothing.
        return ((Fragment) object).getView() == view;
    }
}
