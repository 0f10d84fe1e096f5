/*
 * Hosts three EmergencyResponseFragment pages in a ViewPager under a TabLayout whose tabs use
 * custom inflated views. initViewsAndEvents runs initView, initListener and initData in that
 * order. Two listeners keep the selected tab and the visible page in step. changeTabLayoutTab
 * restyles a tab's custom view whenever its selection changes.
 */
package com.sx.edu.xabmanage.activity.emergency;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.lorbera.framework.ui.BaseActivity;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.ui.fragment.EmergencyResponseFragment;
import com.sx.edu.xabmanage.ui.widget.ViewPagerClearAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 应急处置方案
 */

public class EmergencyResponseActivity extends BaseActivity {

    private ViewPager viewPager;
    private TabLayout mTabLayout;
    private List<Fragment> mFragments = new ArrayList<>();
    /**
     * The order of titles fixes each tab's index and the argument i + 1 that its fragment is
     * created with.
     */
    private String[] title = {"待审核", "已通过", "已驳回"};

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_emergency_response;
    }

    @Override
    protected void initViewsAndEvents() {
        ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor(R.color.default_layout_background).titleBar($(R.id.titlebar)).init();
        initTitleBarTransparent("应急处置方案", true);

        initView();

        initListener();

        initData();
    }

    private void initView() {
        viewPager = $(R.id.viewPager);
        mTabLayout = $(R.id.tabLayout);
        // The built-in indicator is hidden because each custom tab view draws its own v_line
        // underline.
        mTabLayout.setSelectedTabIndicatorColor(Color.TRANSPARENT);
    }

    private void initListener() {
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
                // Selecting a tab that is already selected goes to onTabReselected, which is
                // empty, so the two listeners do not call each other in a loop.
                mTabLayout.getTabAt(position).select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Expects a tab carrying the view inflated in addCustomTab; a tab without a custom view
     * returns null here.
     */
    private void changeTabLayoutTab(TabLayout.Tab tab, boolean isSelect) {
        View customView = tab.getCustomView();
        TextView tvName = customView.findViewById(R.id.tv_name);
        TextView tvNumber = customView.findViewById(R.id.tv_number);
        View v_line = customView.findViewById(R.id.v_line);

        TextPaint paint = tvName.getPaint();
        paint.setFakeBoldText(isSelect);
        paint = tvNumber.getPaint();
        paint.setFakeBoldText(isSelect);

        tvName.setTextColor(Color.parseColor(isSelect ? "#4B84FF" : "#333333"));
        v_line.setVisibility(isSelect ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * addCustomTab must run before setAdapter, because it replaces mFragments with a new filled
     * list that the adapter must receive.
     */
    private void initData() {
        //添加TabLayout自定义tab
        addCustomTab();
        //创建ViewPager适配器
        viewPager.setAdapter(new ViewPagerClearAdapter(getSupportFragmentManager(), mFragments));
        //预加载多个页面
        if (mFragments.size() > 1) {
            // With three fragments the limit is 2, so all pages stay loaded while swiping.
            viewPager.setOffscreenPageLimit(mFragments.size() - 1);
        }

    }

    private void addCustomTab() {
        mTabLayout.removeAllTabs();
        viewPager.removeAllViews();
        // A fresh list is built on each call, so calling it again does not stack duplicate
        // fragments.
        mFragments = new ArrayList<>();

        for (int i = 0; i < title.length; i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.tab_emergency_response, null);

            TabLayout.Tab tab = mTabLayout.newTab();

            TextView tv_name = view.findViewById(R.id.tv_name);
            TextView tv_number = view.findViewById(R.id.tv_number);
            View v_line = view.findViewById(R.id.v_line);

            tv_number.setVisibility(View.GONE);

            tv_name.setText(title[i]);
            TextPaint paint = tv_name.getPaint();
            paint.setFakeBoldText(i == 0);
            tv_name.setTextColor(Color.parseColor(i == 0 ? "#4B84FF" : "#333333"));
            v_line.setVisibility(i == 0 ? View.VISIBLE : View.INVISIBLE);

            // The fragments receive 1, 2 and 3 for the three titles in order.
            mFragments.add(EmergencyResponseFragment.getInstance(i + 1));

            //将tab添加到tabLayout
            tab.setCustomView(view);
            // Only the first tab is added as selected; its styling set above matches what
            // changeTabLayoutTab applies on selection.
            mTabLayout.addTab(tab, i == 0);
        }
    }

}
