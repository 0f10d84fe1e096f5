/*
 * Shows two tabs, "执行中" and "已完成", each backed by a SupervisionInspectionListFragment, and keeps
 * the tab strip and the ViewPager in step. initViewsAndEvents styles the status bar and title,
 * then runs initView, initListener and initData in that order, because the later steps use the
 * views bound in initView. Selecting a tab moves the pager, and swiping the pager selects the
 * matching tab. changeTabLayoutTab restyles the custom view of the tab that gained or lost
 * selection.
 */
package com.sx.edu.xabmanage.activity.supervision;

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
import com.sx.edu.xabmanage.ui.fragment.SupervisionInspectionListFragment;
import com.sx.edu.xabmanage.ui.widget.ViewPagerClearAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 监督管理 - 监督检查列表
 */

public class SupervisionInspectionListActivity extends BaseActivity {

    private ViewPager viewPager;
    private TabLayout mTabLayout;
    /**
     * This initial list is replaced in addCustomTab; the adapter is built only after that, so it
     * receives the new list.
     */
    private List<Fragment> mFragments=new ArrayList<>();
    private String[] title = {"执行中", "已完成"};
    /**
     * Nothing in this class assigns this field, so it stays 0 and the pager opens on the first
     * page.
     */
    private int type;
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_supervision_inspection_list;
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {
    }

    @Override
    protected void initViewsAndEvents() {
        ImmersionBar.with(this).statusBarDarkFont(true)
                .statusBarColor(R.color.default_layout_background)
                .titleBar($(R.id.titlebar)).init();
        initTitleBarTransparent("监督检查管理",true);
        initView();
        initListener();
        initData();
    }

    private void initView() {
        viewPager=$(R.id.viewPager);
        mTabLayout=$(R.id.tabLayout);

        // The built-in indicator is hidden because each custom tab view shows its own v_line
        // underline instead.
        mTabLayout.setSelectedTabIndicatorColor(Color.TRANSPARENT);
    }

    private void initListener() {
        // This listener is registered before initData creates any tabs.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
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
                // There is one tab per fragment, so getTabAt returns a tab here. Selecting a tab
                // that is already selected goes to the empty onTabReselected, so the tab and pager
                // listeners do not call each other in a loop.
                mTabLayout.getTabAt(position).select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void changeTabLayoutTab(TabLayout.Tab tab, boolean isSelected) {
        // Only tabs built in addCustomTab carry a custom view with these child ids.
        View tabView = tab.getCustomView();
        TextView tv_name=tabView.findViewById(R.id.tv_name);
        TextView tv_number = tabView.findViewById(R.id.tv_number);
        View v_line = tabView.findViewById(R.id.v_line);
        tv_name.getPaint().setFakeBoldText(isSelected);
        // tv_number is hidden in addCustomTab but is still bolded here to match the name.
        tv_number.getPaint().setFakeBoldText(isSelected);
        // Selected tabs use blue text and unselected tabs use dark grey. tv_number's colour is not
        // changed.
        tv_name.setTextColor(Color.parseColor(isSelected? "#4B84FF":"#333333"));
        v_line.setVisibility(isSelected?View.VISIBLE:View.INVISIBLE);
    }

    private void initData() {
        addCustomTab();
        viewPager.setAdapter(new ViewPagerClearAdapter(getSupportFragmentManager(), mFragments));
        if (mFragments.size() > 1) {
            // With two fragments the limit becomes 1, so both pages stay alive instead of being
            // rebuilt on each swipe.
            viewPager.setOffscreenPageLimit(mFragments.size() - 1);
        }
        viewPager.setCurrentItem(type);
    }

    private void addCustomTab() {
        // Clearing the tabs, the pager views and the fragment list lets the tabs be rebuilt
        // without duplicates.
        mTabLayout.removeAllTabs();
        viewPager.removeAllViews();
        mFragments = new ArrayList<>();
        for (int i = 0; i < title.length; i++) {
            View tabView = LayoutInflater.from(mContext).inflate(R.layout.tab_item_purchase_task_home, null);
            TabLayout.Tab tab = mTabLayout.newTab();
            TextView tv_name = tabView.findViewById(R.id.tv_name);
            TextView tv_number = tabView.findViewById(R.id.tv_number);
            tv_number.setVisibility(View.GONE);
            View v_line = tabView.findViewById(R.id.v_line);
            tv_name.setText(title[i]);
            // Only index 0 starts styled as selected, matching the tab that addTab selects below.
            tv_name.getPaint().setFakeBoldText(i == 0);
            tv_name.setTextColor(Color.parseColor(i == 0? "#4B84FF":"#333333"));
            v_line.setVisibility(i ==0? View.VISIBLE:View.INVISIBLE);
            // The fragment argument is index + 1, so "执行中" gets 1 and "已完成" gets 2.
            mFragments.add(SupervisionInspectionListFragment.getInstance(i+1));
            tab.setCustomView(tabView);
            // Only the first tab is added as selected.
            mTabLayout.addTab(tab, i == 0);
        }
    }
}
