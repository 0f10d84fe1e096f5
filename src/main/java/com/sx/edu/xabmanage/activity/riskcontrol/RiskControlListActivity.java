/*
 * Hosts two RiskControlListFragment pages, created with indexes 0 and 1, in a ViewPager under a
 * TabLayout whose tabs use a custom view. The tab and pager listeners keep each other in step:
 * selecting a tab moves the pager, and swiping the pager selects the matching tab.
 * changeTabLayoutTab restyles the tab being entered or left. initData builds the tabs and
 * fragments, sets the adapter and opens the page given by the "mCurrentTab" extra, which defaults
 * to 0.
 */
package com.sx.edu.xabmanage.activity.riskcontrol;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.lorbera.framework.ui.BaseActivity;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.ui.fragment.RiskControlListFragment;
import com.sx.edu.xabmanage.ui.widget.ViewPagerClearAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 风险控制
 */
public class RiskControlListActivity extends BaseActivity {

    private ViewPager viewPager;
    private TabLayout mTabLayout;
    private List<Fragment> mFragments = new ArrayList<>();
    private String title[] = {"检验管理", "监督检查"};
    /**
     * Index of the page to open first. It comes from the extras and is applied by initData after
     * the adapter is set.
     */
    private int mCurrentTab = 0;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_emergency_response;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        mCurrentTab = extras.getInt("mCurrentTab", 0);
    }

    @Override
    protected void initViewsAndEvents() {
        ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor(R.color.default_layout_background).titleBar($(R.id.titlebar)).init();
        initTitleBarTransparent("风险控制", true);
        initView();
        // The listeners are attached before initData. For example, with the extra set to 1,
        // setCurrentItem(1) fires onPageSelected(1), which selects tab 1 and restyles both tabs.
        initListener();
        initData();
    }

    private void initView() {
        viewPager = $(R.id.viewPager);
        mTabLayout = $(R.id.tabLayout);
        // The built-in indicator is hidden because each custom tab view draws its own v_line.
        mTabLayout.setSelectedTabIndicatorColor(Color.TRANSPARENT);
    }

    private void initListener() {
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab is restyled first and the pager is then moved to the same index. Tabs
                // and fragments are added in one loop, so the two indexes match.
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
                // Selecting the tab runs onTabSelected, which calls setCurrentItem on the page
                // that is already showing.
                mTabLayout.getTabAt(position).select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Expects the custom view inflated in addCustomTab, with tv_name, tv_number and v_line.
     * getCustomView returns null for a tab without one, but every tab here gets one.
     */
    private void changeTabLayoutTab(TabLayout.Tab tab, boolean selected) {
        View customView = tab.getCustomView();
        TextView tab_name = customView.findViewById(R.id.tv_name);
        TextView tab_number = customView.findViewById(R.id.tv_number);
        View tab_line = customView.findViewById(R.id.v_line);
        tab_name.getPaint().setFakeBoldText(selected);
        tab_number.getPaint().setFakeBoldText(selected);
        tab_name.setTextColor(Color.parseColor(selected ? "#4B84FF" : "#333333"));
        tab_line.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
    }

    private void initData() {
        addCustomTab();
        viewPager.setAdapter(new ViewPagerClearAdapter(getSupportFragmentManager(), mFragments));
        if (mFragments.size() > 1) {
            // With two fragments the limit is 1, so both pages stay alive while switching.
            viewPager.setOffscreenPageLimit(mFragments.size() - 1);
        }
        viewPager.setCurrentItem(mCurrentTab);
    }

    private void addCustomTab() {
        // Clears the old tabs, pager views and fragment list first, so calling this again does not
        // duplicate tabs or pages.
        mTabLayout.removeAllTabs();
        viewPager.removeAllViews();
        mFragments = new ArrayList<>();

        for (int i = 0; i < title.length; i++) {
            View customView = LayoutInflater.from(mContext).inflate(R.layout.tab_emergency_response, null);
            TabLayout.Tab tab = mTabLayout.newTab();
            TextView tab_name = customView.findViewById(R.id.tv_name);
            TextView tab_number = customView.findViewById(R.id.tv_number);
            tab_number.setVisibility(View.GONE);
            View tab_line = customView.findViewById(R.id.v_line);
            tab_name.setText(title[i]);
            // Tab 0 starts in the selected style, matching addTab(tab, true) below; the other tab
            // starts unselected.
            tab_name.getPaint().setFakeBoldText(i == 0);
            tab_name.setTextColor(Color.parseColor(i == 0 ? "#4B84FF" : "#333333"));
            tab_line.setVisibility(i == 0 ? View.VISIBLE : View.INVISIBLE);
            // The fragment index equals the tab index, so tab i always shows page i.
            mFragments.add(RiskControlListFragment.getInstance(i));
            tab.setCustomView(customView);
            mTabLayout.addTab(tab, i == 0);
        }
    }

}
