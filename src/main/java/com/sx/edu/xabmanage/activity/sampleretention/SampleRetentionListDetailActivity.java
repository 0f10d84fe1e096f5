/*
 * Shows one sample-retention record as two tabbed pages. The record id comes from the launch
 * extras. initViewsAndEvents binds the views and listeners, then update requests the record and
 * moves the MultiStateView through loading, error, empty or content. On success the tabs are
 * rebuilt and a new pager adapter is set, holding two fragments made from the same response. A tab
 * listener and a page listener keep the selected tab and the visible page in step, and each custom
 * tab's underline marks the selection.
 */
package com.sx.edu.xabmanage.activity.sampleretention;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.lorbera.framework.utils.NoDoubleListener;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.api.ApiSampleRetention;
import com.sx.edu.xabmanage.model.SampleRetentionListDetailModel;
import com.sx.edu.xabmanage.ui.fragment.SampleRetentionListDetailLeftFragment;
import com.sx.edu.xabmanage.ui.fragment.SampleRetentionListDetailRightFragment;
import com.sx.edu.xabmanage.ui.widget.ViewPagerClearAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 留样列表
 * 详情页面
 */

public class SampleRetentionListDetailActivity extends BaseActivity {

    private ImageView iv_bg;
    private ViewPager viewPager;
    private TabLayout mTabLayout;
    private MultiStateView multiStateView;
    private List<Fragment> mFragments = new ArrayList<>();
    /**
     * Set to 0 when the extras lack the "id" key, and passed unchanged to the detail request.
     */
    private long id;

    /**
     * Tab labels in page order: index 0 goes with the left fragment and index 1 with the right one
     * added in onSuccess.
     */
    private String[] title = {"基础信息", "食品信息"};

    /**
     * Held so that a reload can clear the previous adapter's fragments before a new adapter
     * replaces it.
     */
    private ViewPagerClearAdapter adapter;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Called with the launch extras; the whole screen works only on this id.
        id= extras.getLong("id", 0);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_sample_retention_list_detail;
    }

    @Override
    protected void initViewsAndEvents() {


        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .transparentBar()
                .titleBar($(R.id.titlebar))
                .init();

        initTitleBarTransparentWhite("详情", true);
        initView();
        initListener();
        initData();

        update();
    }


    private void initView() {
        iv_bg = $(R.id.iv_bg);
        viewPager = $(R.id.viewPager);
        mTabLayout = $(R.id.tabLayout);
        multiStateView = $(R.id.multiStateView);
        multiStateView.getView(MultiStateView.VIEW_STATE_EMPTY).setBackgroundResource(R.color.white);
        multiStateView.getView(MultiStateView.VIEW_STATE_ERROR).setBackgroundResource(R.color.white);
        TextView tvEmpty = multiStateView.getView(MultiStateView.VIEW_STATE_EMPTY).findViewById(R.id.emptyMsg);
        tvEmpty.setText("暂无详情");

        // The built-in indicator is hidden because each custom tab's v_line view shows the
        // selection instead.
        mTabLayout.setSelectedTabIndicatorColor(Color.TRANSPARENT);

    }

    private void initListener() {
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                changeTabLayoutTab(tab, true);
                int position = tab.getPosition();
                // Moving the pager fires onPageSelected, which selects this tab again. TabLayout
                // reports that as a reselect, which does nothing here, so the two listeners don't
                // loop.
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
                // Assumes a tab exists at every page position, since both come from the two-entry
                // title list.
                mTabLayout.getTabAt(position).select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void changeTabLayoutTab(TabLayout.Tab tab, boolean isSelected) {
        // Every tab gets its custom view in addCustomTab, so v_line is found here.
        View view = tab.getCustomView();
        view.findViewById(R.id.v_line).setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
    }

    private void addCustomTab() {
        // Tabs and fragments from an earlier load are dropped so a retry doesn't add a second set.
        mTabLayout.removeAllTabs();
        viewPager.removeAllViews();
        mFragments = new ArrayList<>();

        for (int i = 0; i < title.length; i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.tab_item_sample_retention_list_detail, null);
            TabLayout.Tab tab = mTabLayout.newTab();
            TextView nameView = view.findViewById(R.id.tv_name);
            View lineView = view.findViewById(R.id.v_line);
            nameView.setText(title[i]);
            // Only the first underline starts visible, matching the tab that addTab selects below.
            lineView.setVisibility(i == 0 ? View.VISIBLE : View.INVISIBLE);
            tab.setCustomView(view);
            mTabLayout.addTab(tab, i == 0);
        }
    }

    private void update() {
        // The dialog is closed at the start of both callbacks, so it never stays open after a
        // reply.
        multiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        mDialog.showLoadingDialog();
        ApiSampleRetention.getSampleRetentionInfo(mContext, id, new ApiBase.ResponseModel<SampleRetentionListDetailModel>() {
            @Override
            public void onFailure(String statusCode, String errorMsg) {
                mDialog.closeDialog();
                multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                ((TextView)multiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.errorMsg)).setText(errorMsg);
                // The retry button runs the whole request again through update.
                multiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.retry).setOnClickListener(new NoDoubleListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        update();
                    }
                });

            }

            @Override
            public void onSuccess(SampleRetentionListDetailModel response) {
                mDialog.closeDialog();

                // A null response shows the empty view with the "no details" text set in initView.
                if (response != null) {
                    iv_bg.setVisibility(View.VISIBLE);
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                    addCustomTab();
                    mFragments.add(SampleRetentionListDetailLeftFragment.getInstance(response));
                    mFragments.add(SampleRetentionListDetailRightFragment.getInstance(response));
                    // On a first load adapter is still null, so there is nothing to clear.
                    if (adapter != null) {
                        adapter.clear(viewPager);
                    }
                    // Clearing the adapter first detaches the old pages before the new adapter,
                    // built from this response's fragments, is attached.
                    viewPager.setAdapter(null);
                    viewPager.setAdapter(adapter = new ViewPagerClearAdapter(getSupportFragmentManager(), mFragments));
                } else {
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                }
            }
        });
    }


    /**
     * Has no body; the data is loaded by update, which runs right after it.
     */
    private void initData() {

    }


}
