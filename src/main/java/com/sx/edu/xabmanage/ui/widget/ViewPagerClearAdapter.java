/*
 * Pages a fixed list of fragments through FragmentPagerAdapter and can remove every fragment it
 * has attached from the FragmentManager in one immediate transaction. clear rebuilds each page's
 * tag the way FragmentPagerAdapter names them, then looks up and removes each match.
 */
package com.sx.edu.xabmanage.ui.widget;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

public class ViewPagerClearAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments;
    private FragmentTransaction mCurTransaction;
    private FragmentManager mFragmentManger;

    public ViewPagerClearAdapter(FragmentManager manager, List<Fragment> list) {
        this(manager, list, FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT);
    }

    public ViewPagerClearAdapter(FragmentManager fm, List<Fragment> fragments, int behavior) {
        super(fm, behavior);
        // The list is stored by reference, so getItem and getCount follow later changes to it.
        mFragments = fragments;
        mFragmentManger = fm;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }


    public void clear(ViewGroup container) {
        if (this.mCurTransaction == null) {
            this.mCurTransaction = this.mFragmentManger.beginTransaction();
        }
        for (int i = 0; i < mFragments.size(); i++) {
            final long itemId = getItemId(i);
            // Do we already have this fragment?
            String name = makeFragmentName(container.getId(), itemId);
            Fragment fragment = mFragmentManger.findFragmentByTag(name);
            if (fragment != null) {
                    this.mCurTransaction.remove(fragment);
            }
        }
        // Commits synchronously even after state is saved, then drops the transaction so the next
        // clear starts a new one.
        this.mCurTransaction.commitNowAllowingStateLoss();
        this.mCurTransaction = null;
    }

    private static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }
}
