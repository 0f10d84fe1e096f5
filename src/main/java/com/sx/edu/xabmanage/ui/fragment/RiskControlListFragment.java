/*
 * Hosts three tabs over a ViewPager, labelled pending, under rectification and completed. Each
 * page is a child list fragment chosen by the "type" argument: type 0 gives
 * RiskControlListStateFragment, and any other value gives SupervisionInspectionStateFragment. Each
 * child is created with state 1, 2 or 3, taken from its tab index. Tabs use a custom view whose
 * bold text, colour and underline show which tab is selected, and a tab listener and a page
 * listener keep the tabs and the pager in step. initViewsAndEvents reads the argument before
 * building tabs, because addCustomTab branches on type.
 */
package com.sx.edu.xabmanage.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lorbera.framework.ui.BaseLazyFragment;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.ui.widget.ViewPagerClearAdapter;

import java.util.ArrayList;
import java.util.List;

public class RiskControlListFragment extends BaseLazyFragment {

    private TabLayout mTabLayout;
    private ViewPager viewPager;
    private List<Fragment> mFragments = new ArrayList<>();
    /**
     * The array length sets how many tabs and pages are built, and index i maps to child state i +
     * 1.
     */
    private String[] title = new String[]{"待处理", "整改中", "已完成"};
    /**
     * Stays 0 when the fragment has no arguments, which selects RiskControlListStateFragment
     * pages.
     */
    private int type;
    /**
     * The type is stored in the arguments bundle rather than in a field, so the framework restores
     * it when the fragment is recreated.
     */
    public static RiskControlListFragment getInstance(int type) {
        RiskControlListFragment riskControlListFragment = new RiskControlListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        riskControlListFragment.setArguments(bundle);
        return riskControlListFragment;
    }
    @Override
    protected void initViewsAndEvents() {
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
        initView();
        initListener();
        initData();
    }
    private void initView() {
        viewPager = $(R.id.viewPager);
        mTabLayout = $(R.id.tabLayout);
        // The built-in indicator is hidden because selection is drawn by the v_line view inside
        // each custom tab.
        mTabLayout.setSelectedTabIndicatorColor(Color.TRANSPARENT);
    }
    private void initListener() {
        // The two listeners call each other, but the loop ends after one round. A swipe selects
        // the tab, onTabSelected then asks for the page that is already current, and ViewPager
        // returns without changing pages. Selecting a tab that is already selected goes to the
        // empty onTabReselected.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                changeTabLayoutTab(tab, true);
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                changeTabLayoutTab(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Tabs and fragments are added in the same loop, so every page position has a
                // matching tab.
                mTabLayout.getTabAt(position).select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void changeTabLayoutTab(TabLayout.Tab selectTab, boolean isSelect) {
        // Every tab built in addCustomTab has its custom view set, so this lookup is non-null for
        // those tabs.
        View view = selectTab.getCustomView();

        TextView tv_name = view.findViewById(R.id.tv_name);
        TextView tv_number = view.findViewById(R.id.tv_number);
        View v_line = view.findViewById(R.id.v_line);

        tv_name.getPaint().setFakeBoldText(isSelect);
        tv_number.getPaint().setFakeBoldText(isSelect);
        // Example: the selected tab's name turns #4B84FF and shows its underline, while the tab it
        // replaces reverts to #333333 with the line kept INVISIBLE so its height is kept.
        tv_name.setTextColor(Color.parseColor(isSelect ? "#4B84FF":"#333333"));
        v_line.setVisibility(isSelect ? View.VISIBLE : View.INVISIBLE);
    }

    private void initData() {
        addCustomTab();
        // Pages are created with the child fragment manager, so the lists belong to this fragment.
        viewPager.setAdapter(new ViewPagerClearAdapter(getChildFragmentManager(), mFragments));
        if (mFragments.size() > 1) {
            // With three pages the limit is 2, which keeps all three pages alive when tabs are
            // switched.
            viewPager.setOffscreenPageLimit(mFragments.size() - 1);
        }
    }
    private void addCustomTab() {
        mTabLayout.removeAllTabs();
        viewPager.removeAllViews();
        // mFragments is replaced by a new list rather than cleared, and the adapter set afterwards
        // receives this new instance.
        mFragments = new ArrayList<>();
        for (int i = 0; i < title.length; i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.tab_emergency_response, null);
            TabLayout.Tab tab = mTabLayout.newTab();
            TextView tv_name = view.findViewById(R.id.tv_name);
            TextView tv_number = view.findViewById(R.id.tv_number);
            View v_line = view.findViewById(R.id.v_line);

            tv_name.setText(title[i]);
            tv_name.getPaint().setFakeBoldText(i==0);
            tv_name.setTextColor(Color.parseColor(i==0?"#4B84FF":"#333333"));
            v_line.setVisibility(i == 0 ? View.VISIBLE : View.INVISIBLE);
            tv_number.setVisibility(View.GONE);

            if (type == 0) {
                mFragments.add(RiskControlListStateFragment.getInstance(1 + i));
            }else {
                mFragments.add(SupervisionInspectionStateFragment.getInstance(1 + i));
            }
            // The custom view has to be set before addTab. The tab listener is already attached,
            // so selecting the first tab calls changeTabLayoutTab, which reads this view. That
            // happens before the pager has an adapter, and setCurrentItem then does nothing.
            tab.setCustomView(view);
            mTabLayout.addTab(tab, i == 0);
        }
    }
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_risk_control_list;
    }
    @Override
    protected void onUserVisible() {

    }
    @Override
    protected void onUserInvisible() {

    }
    @Override
    protected void onFirstUserVisible() {

    }
}
