/*
 * Shows one inspection record in two swipeable tabs, a sample page and a result page, with
 * loading, empty and error states around them. initViewsAndEvents wires the views and then the
 * listeners, builds the custom tabs and both fragments, and then calls update. update fetches the
 * report for the id from the extras and hands the same model to both fragments. Tab selection and
 * page selection drive each other: picking a tab moves the pager and restyles the tabs, and
 * swiping the pager selects the matching tab.
 */
package com.sx.edu.xabmanage.activity.inspection;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.lorbera.framework.utils.NoDoubleListener;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.api.ApiInspection;
import com.sx.edu.xabmanage.model.InspectionReportModel;
import com.sx.edu.xabmanage.ui.fragment.InspectionManagementRecordResultFragment;
import com.sx.edu.xabmanage.ui.fragment.InspectionManagementRecordSampleFragment;
import com.sx.edu.xabmanage.ui.widget.ViewPagerClearAdapter;

import java.util.ArrayList;
import java.util.List;

public class InspectionManagementRecordDetailActivity extends BaseActivity {
    private ViewPager viewPager;
    private TabLayout mTabLayout;
    private MultiStateView multiStateView;

    private long id;
    private List<Fragment> mFragments = new ArrayList<>();
    /**
     * Tab labels, one tab per entry in this order; the order must match the fragments added in
     * initData, sample first and result second.
     */
    private String[] title = {"样品信息", "检验结果"};

    private InspectionManagementRecordSampleFragment sampleFragment;
    private InspectionManagementRecordResultFragment resultFragment;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_inspection_management_record_detail;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // getLong yields 0 when the "id" extra is absent, and that 0 is then sent in the report
        // request.
        id = extras.getLong("id");

    }

    @Override
    protected void initViewsAndEvents() {
        initTitleBar("检验结果", true);
        initView();
        initListener();
        initData();
        // Must run after initData, because onSuccess calls setModel on sampleFragment and
        // resultFragment, which initData creates.
        update();
    }

    private void initView() {
        viewPager = $(R.id.viewPager);
        mTabLayout = $(R.id.tabLayout);
        multiStateView = $(R.id.multiStateView);
        ((TextView) multiStateView.getView(MultiStateView.VIEW_STATE_EMPTY).findViewById(R.id.emptyMsg)).setText("暂无检验结果");

        // Hides the built-in indicator; the selected tab is marked instead by the v_line view
        // inside each custom tab.
        mTabLayout.setSelectedTabIndicatorColor(Color.TRANSPARENT);
    }

    private void initListener() {
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //变成选中的颜色
                changeTabLayoutTab(tab, true);
                int position = tab.getPosition();
                // Keeps the pager on the page of the chosen tab.
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                //变成未选中的颜色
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
                // Keeps the tabs in step with swipes; getTabAt returns null past the last tab, so
                // the tab count must equal the page count (two of each here). Selecting a tab that
                // is already selected goes to onTabReselected, which does nothing, so the two
                // listeners do not call each other endlessly.
                mTabLayout.getTabAt(position).select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Restyles one tab: bold or plain name and number, a blue or dark grey name, and an underline
     * that is shown or INVISIBLE, which keeps its space so the tab height does not change. It
     * reads the custom view set in addCustomTab, so a tab without one would throw at findViewById.
     */
    private void changeTabLayoutTab(TabLayout.Tab tab, boolean isSelected) {
        View customView = tab.getCustomView();
        TextView tvName = customView.findViewById(R.id.tv_name);
        TextView tvNumber = customView.findViewById(R.id.tv_number);
        View vLine = customView.findViewById(R.id.v_line);
        TextPaint paint = tvName.getPaint();
        paint.setFakeBoldText(isSelected);
        paint = tvNumber.getPaint();
        paint.setFakeBoldText(isSelected);

        tvName.setTextColor(Color.parseColor(isSelected ? "#4B84FF" : "#333333"));
        vLine.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
    }

    private void initData() {
        addCustomTab();
        sampleFragment = new InspectionManagementRecordSampleFragment();
        mFragments.add(sampleFragment);
        resultFragment = new InspectionManagementRecordResultFragment();
        mFragments.add(resultFragment);
        ViewPagerClearAdapter pagerAdapter = new ViewPagerClearAdapter(getSupportFragmentManager(), mFragments);
        viewPager.setAdapter(pagerAdapter);
        // A limit of size - 1 (here 1) keeps every page attached, so neither fragment is torn down
        // when the user swipes away from it.
        if(mFragments.size() > 1){
            viewPager.setOffscreenPageLimit(mFragments.size() - 1);
        }
    }

    private void addCustomTab() {
        mTabLayout.removeAllTabs();
        viewPager.removeAllViews();
        // Replaces the list field. initData adds the fragments only after this call; fragments
        // added earlier would sit in the discarded list and never reach the adapter.
        mFragments = new ArrayList<>();
        for (int i = 0; i < title.length; i++) {
            View tabItem = LayoutInflater.from(mContext).inflate(R.layout.tab_item_purchase_task_home, null);
            TabLayout.Tab tab = mTabLayout.newTab();
            TextView tvName = tabItem.findViewById(R.id.tv_name);
            TextView tvNumber = tabItem.findViewById(R.id.tv_number);
            View vLine = tabItem.findViewById(R.id.v_line);
            tvName.setText(title[i]);
            TextPaint paint = tvName.getPaint();
            // Only the first tab starts styled as selected, and it is added with setSelected true,
            // matching the pager's initial page 0. The number view is hidden on every tab here,
            // although changeTabLayoutTab still toggles its bold.
            paint.setFakeBoldText(i == 0);
            tvNumber.setVisibility(View.GONE);
            tvName.setTextColor(Color.parseColor(i == 0 ? "#4B84FF" : "#333333"));
            vLine.setVisibility(i == 0 ? View.VISIBLE : View.INVISIBLE);
            // The custom view must be set before addTab, because the tab listener is already
            // registered and changeTabLayoutTab reads this view.
            tab.setCustomView(tabItem);
            mTabLayout.addTab(tab, i == 0);
        }
    }

    private void update() {
        // Both the loading view and a dialog are shown; each callback closes the dialog before it
        // sets the final state.
        multiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        mDialog.showLoadingDialog();
        ApiInspection.getInspectionReportInfo(mContext,id, new ApiBase.ResponseModel<InspectionReportModel>() {
            @Override
            public void onFailure(String code, String message) {
                mDialog.closeDialog();
                multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                ((TextView) multiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.errorMsg)).setText(message);
                // Retry re-runs update, which resets to loading and resends the same id;
                // NoDoubleListener filters rapid repeated taps.
                multiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.retry).setOnClickListener(new NoDoubleListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        update();
                    }
                });
            }

            @Override
            public void onSuccess(InspectionReportModel data) {
                mDialog.closeDialog();
                // A null body counts as empty, not as an error; on success both fragments receive
                // the same model instance.
                if(data != null){
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                    sampleFragment.setModel(data);
                    resultFragment.setModel(data);
                }else{
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                }
            }
        });
    }

}
