/*
 * Shows one satisfaction survey as three swipeable pages (basic survey, results, statistics) under
 * a tab strip with custom tab views. The survey model arrives through the "model" extra.
 * initViewsAndEvents then sets up the views, attaches the listeners and builds the tabs and
 * fragments, in that order. Tab selection and page selection drive each other through the two
 * listeners, and changeTabLayoutTab restyles the custom tab views as the selection moves.
 */
package com.sx.edu.xabmanage.activity.satisfaction;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.model.SatisfactionListModel;
import com.sx.edu.xabmanage.ui.fragment.SatisfactionDetailBasicFragment;
import com.sx.edu.xabmanage.ui.fragment.SatisfactionDetailResultFragment;
import com.sx.edu.xabmanage.ui.fragment.SatisfactionDetailStatisticsFragment;
import com.sx.edu.xabmanage.ui.widget.ViewPagerClearAdapter;

import java.util.ArrayList;
import java.util.List;

public class SatisfactionDetailActivity extends BaseActivity {
    private MultiStateView multiStateView;
    private ViewPager viewPager;
    private TabLayout mTabLayout;
    private List<Fragment> mFragments = new ArrayList<>();
    /**
     * Tab labels in page order. addCustomTab makes one tab per entry, and initData adds the same
     * number of fragments, so tab positions and page indices line up.
     */
    private String[] title = new String[]{"基础调查", "调查结果", "数据统计"};
    private ViewPagerClearAdapter adapter;

    private int status;
    private SatisfactionListModel model;
    private long id;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // The basic page receives this model whole, while the result and statistics pages get only
        // its id.
        model = extras.getParcelable("model");
    }


    @Override
    protected void initViewsAndEvents() {
        initTitleBar("详情", true);
        initView();
        initListener();
        initData();
    }

    private void initView() {
        viewPager = $(R.id.viewPager);
        mTabLayout = $(R.id.tabLayout);
        multiStateView = $(R.id.multiStateView);
        // The empty and error state views get a white background, and the empty view's emptyMsg
        // text is replaced with the no-details message.
        multiStateView.getView(MultiStateView.VIEW_STATE_EMPTY).setBackgroundResource(R.color.white);
        multiStateView.getView(MultiStateView.VIEW_STATE_ERROR).setBackgroundResource(R.color.white);
        ((TextView) multiStateView.getView(MultiStateView.VIEW_STATE_EMPTY).findViewById(R.id.emptyMsg)).setText("暂无详情");

        // The built-in indicator is made transparent because each custom tab view draws its own
        // underline (v_line), which changeTabLayoutTab toggles.
        mTabLayout.setSelectedTabIndicatorColor(Color.TRANSPARENT);
    }

    private void initListener() {
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab is restyled first and the pager moved second; when the change came from
                // a swipe, the pager is already on this position.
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
                // Keeps the tab strip in step with swipes. Selecting a tab that is already
                // selected is reported as a reselection, which is ignored, so the two listeners do
                // not bounce back and forth.
                mTabLayout.getTabAt(position).select();


            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    private void initData() {
        // This must run before the fragments are added, because addCustomTab replaces mFragments
        // with a new empty list and would discard anything added earlier.
        addCustomTab();
        mFragments.add(SatisfactionDetailBasicFragment.getInstance(model));
        mFragments.add(SatisfactionDetailResultFragment.getInstance(model.getId()));
        mFragments.add(SatisfactionDetailStatisticsFragment.getInstance(model.getId()));

        // If initData has run before, the old adapter is cleared against the pager and detached
        // before the new one is set.
        if (adapter != null) {
            adapter.clear(viewPager);
        }
        viewPager.setAdapter(null);
        adapter = new ViewPagerClearAdapter(getSupportFragmentManager(), mFragments);
        viewPager.setAdapter(adapter);
        // With three fragments the limit is 2, so all pages stay created while the user switches
        // tabs.
        viewPager.setOffscreenPageLimit(mFragments.size() - 1);
    }

    /**
     * Selected tabs get a visible underline, bold text and the app_default_blue colour; unselected
     * tabs get a hidden underline, normal weight and text_circle_color. This depends on the custom
     * view that addCustomTab sets on every tab.
     */
    private void changeTabLayoutTab(TabLayout.Tab tab, boolean selected) {
        View viewTab = tab.getCustomView();
        View mViewLine = viewTab.findViewById(R.id.v_line);
        TextView mTvName = viewTab.findViewById(R.id.tv_name);
        mViewLine.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        mTvName.getPaint().setFakeBoldText(selected);
        mTvName.setTextColor(ContextCompat.getColor(mContext, selected ? R.color.app_default_blue : R.color.text_circle_color));
    }

    private void addCustomTab() {
        mTabLayout.removeAllTabs();
        viewPager.removeAllViews();
        mFragments = new ArrayList<>();
        for (int i = 0; i < title.length; i++) {
            View customTab = LayoutInflater.from(mContext).inflate(R.layout.tab_item_application_entry_list_detail, null);
            TabLayout.Tab tab = mTabLayout.newTab();
            TextView mTvName = customTab.findViewById(R.id.tv_name);
            View mViewLine = customTab.findViewById(R.id.v_line);
            mTvName.setText(title[i]);
            // Index 0 is styled as selected up front and added with setSelected true, so the first
            // tab looks selected and is selected from the start.
            mViewLine.setVisibility(i == 0 ? View.VISIBLE : View.INVISIBLE);
            mTvName.getPaint().setFakeBoldText(i == 0);
            mTvName.setTextColor(ContextCompat.getColor(mContext, i == 0 ? R.color.app_default_blue : R.color.text_circle_color));
            tab.setCustomView(customTab);
            mTabLayout.addTab(tab, i == 0);
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_satisfaction_detail;
    }
}
