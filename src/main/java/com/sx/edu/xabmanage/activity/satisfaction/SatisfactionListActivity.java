/*
 * Hosts the satisfaction survey centre: a tab strip over a ViewPager of SatisfactionListFragment
 * pages, one per title entry, plus a title-bar action that opens SatisfactionAddActivity.
 * initViewsAndEvents sets up the views, then the listeners, then the tabs and pages. addCustomTab
 * creates each tab and its fragment in the same loop, so their indices match. The tab and page
 * listeners keep the selection in sync, with changeTabLayoutTab restyling the custom tab views.
 */
package com.sx.edu.xabmanage.activity.satisfaction;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.utils.NoDoubleListener;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.ui.fragment.SatisfactionListFragment;
import com.sx.edu.xabmanage.ui.widget.ViewPagerClearAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 满意度调查中心
 */
public class SatisfactionListActivity extends BaseActivity {
    private ViewPager viewPager;
    private TabLayout mTabLayout;

    private List<Fragment> mFragments = new ArrayList<>();
    /**
     * Holds one entry per tab and page; with a single title, the strip shows one tab and the pager
     * one page.
     */
    private String[] title = new String[]{"教育局调研"};

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_satisfaction_list;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void initViewsAndEvents() {
        initTitleBar("满意度调查中心", true);
        initView();
        initListener();
        initData();
    }

    private void initView() {
        viewPager = $(R.id.viewPager);
        mTabLayout = $(R.id.tabLayout);
        // The indicator is made transparent because the custom tab layout supplies its own v_line
        // underline.
        mTabLayout.setSelectedTabIndicatorColor(Color.TRANSPARENT);
    }

    private void initListener() {
        // The title bar's right-hand "新建" text opens SatisfactionAddActivity when clicked.
        mTitleBarView.setRightText("新建", new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                startActivity(new Intent(mContext, SatisfactionAddActivity.class));
            }
        });
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab is restyled first and the pager moved second; after a swipe, the pager
                // is already on this position.
                changeTabLayoutTab(tab, true);
                int position = tab.getPosition();
                viewPager.setCurrentItem(position);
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
                // Mirrors swipes onto the tab strip. Selecting the tab that is already selected
                // counts as a reselection, which is ignored, so the listeners do not loop.
                mTabLayout.getTabAt(position).select();

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    /**
     * Applies selected or unselected styling: bold name and number text, a name colour of #4B84FF
     * or #333333, and the underline shown or hidden. This depends on the custom view that
     * addCustomTab sets on each tab.
     */
    private void changeTabLayoutTab(TabLayout.Tab tab, boolean selected) {
        View viewTab = tab.getCustomView();
        TextView mName = viewTab.findViewById(R.id.tv_name);
        TextView mTvNumber = viewTab.findViewById(R.id.tv_number);
        View mViewLine = viewTab.findViewById(R.id.v_line);

        mName.getPaint().setFakeBoldText(selected);
        mTvNumber.getPaint().setFakeBoldText(selected);
        mName.setTextColor(Color.parseColor(selected ? "#4B84FF" : "#333333"));
        mViewLine.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
    }

    private void initData() {
        addCustomTab();
        viewPager.setAdapter(new ViewPagerClearAdapter(getSupportFragmentManager(), mFragments));
        // The limit is raised only when there is more than one page; with the single current
        // title, size - 1 would be 0, which is below ViewPager's minimum of 1.
        if (mFragments.size() > 1)
            viewPager.setOffscreenPageLimit(mFragments.size() - 1);
    }

    private void addCustomTab() {
        mTabLayout.removeAllTabs();
        viewPager.removeAllViews();
        // A new list is built here, and initData passes it to the adapter immediately afterwards,
        // so the adapter sees exactly the fragments created in this loop.
        mFragments = new ArrayList<>();
        for (int i = 0; i < title.length; i++) {
            View customTab = LayoutInflater.from(mContext).inflate(R.layout.tab_item_purchase_task_home, null);
            TabLayout.Tab tab = mTabLayout.newTab();
            TextView mName = customTab.findViewById(R.id.tv_name);
            TextView mTvNumber = customTab.findViewById(R.id.tv_number);
            // The count view is hidden on this screen, leaving only the name and the underline.
            mTvNumber.setVisibility(View.GONE);
            View mViewLine = customTab.findViewById(R.id.v_line);
            mName.setText(title[i]);
            mName.getPaint().setFakeBoldText(i == 0);
            mName.setTextColor(Color.parseColor(i == 0 ? "#4B84FF" : "#333333"));
            mViewLine.setVisibility(i == 0 ? View.VISIBLE : View.INVISIBLE);
            // Each page receives its tab index, so the fragment at position i belongs to the tab
            // at position i.
            mFragments.add(SatisfactionListFragment.getInstance(i));
            tab.setCustomView(customTab);
            mTabLayout.addTab(tab, i == 0);
        }
    }

}
