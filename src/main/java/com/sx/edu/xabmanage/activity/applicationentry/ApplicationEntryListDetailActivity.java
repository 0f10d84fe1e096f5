/*
 * Shows one application's review screen with two tabs, basic and business information, each backed
 * by a fragment in a ViewPager, plus pass and reject buttons. The id and status from the launch
 * extras feed both fragments and the audit calls. Setup runs views, then listeners, then data, so
 * the tab listener is already attached when the first tab is added as selected. Tab and page
 * selection mirror each other, and changeTabLayoutTab restyles the custom tab views to match. A
 * successful pass or reject posts an ApplicationEntryListEvent on the default EventBus and closes
 * the screen.
 */
package com.sx.edu.xabmanage.activity.applicationentry;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.lorbera.framework.utils.NoDoubleListener;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.api.ApiEnter;
import com.sx.edu.xabmanage.eventbus.ApplicationEntryListEvent;
import com.sx.edu.xabmanage.ui.fragment.EntryBasicInformationFragment;
import com.sx.edu.xabmanage.ui.fragment.EntryBusinessInformationFragment;
import com.sx.edu.xabmanage.ui.widget.ViewPagerClearAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ApplicationEntryListDetailActivity extends BaseActivity {

    private MultiStateView multiStateView;
    private TabLayout mTabLayout;
    private ViewPagerClearAdapter adapter;
    private ViewPager viewPager;

    private long id;// 申请id
    private int status; // 状态

    private TextView tv_reject;
    private TextView tv_pass;

    /**
     * Tab labels in display order: index i labels tab i. They must match the order in which
     * initData adds fragments, basic first and business second.
     */
    private String[] title = {"基本信息", "工商信息"};

    /**
     * addCustomTab replaces this with a fresh list, so fragments must be added only after that
     * call. The list is then handed to the adapter as the page source.
     */
    private List<Fragment> mFragments = new ArrayList<>();

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_application_entry_list_detail;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Bundle.getLong and getInt return 0 when a key is missing, so a screen opened without
        // extras works with id 0 and status 0.
        id = extras.getLong("id");
        status = extras.getInt("status");
    }

    @Override
    protected void initViewsAndEvents() {

        initTitleBar("审核", true);

        initView();

        initListener();

        // initData runs last so that adding the first tab as selected already passes through the
        // tab listener registered in initListener.
        initData();
    }

    private void initView() {

        viewPager = $(R.id.viewPager);
        mTabLayout = $(R.id.tabLayout);
        tv_reject = $(R.id.tv_reject);
        tv_pass = $(R.id.tv_pass);

        multiStateView = $(R.id.multiStateView);
        multiStateView.getView(MultiStateView.VIEW_STATE_EMPTY).setBackgroundResource(R.color.white);
        multiStateView.getView(MultiStateView.VIEW_STATE_ERROR).setBackgroundResource(R.color.white);
        ((TextView) multiStateView.getView(MultiStateView.VIEW_STATE_EMPTY).findViewById(R.id.emptyMsg)).setText("暂无详情");

        // The built-in indicator is hidden. Each custom tab draws its own v_line underline
        // instead, and changeTabLayoutTab toggles it.
        mTabLayout.setSelectedTabIndicatorColor(Color.TRANSPARENT);
    }

    private void initListener() {

        // Tab and page stay in step both ways: picking a tab moves the pager, and swiping selects
        // the tab. The loop stops because selecting an already selected tab only reaches
        // onTabReselected, which does nothing.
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
                // getTabAt finds a tab for every page because title and mFragments each hold two
                // entries.
                mTabLayout.getTabAt(position).select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Opens a confirmation dialog, and only its yes button sends the pass request.
        tv_pass.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                View inflate = View.inflate(mContext, R.layout.dialog_application_entry_list_detail_pass, null);
                final AlertDialog dialog = new AlertDialog.Builder(mContext).setView(inflate).create();
                dialog.show();
                // Touching outside does not dismiss the dialog, so the cancel button or a
                // successful submit closes it.
                dialog.setCanceledOnTouchOutside(false);
                // Clears the dialog window's default background so only the inflated layout draws.
                dialog.getWindow().setBackgroundDrawable(null);

                TextView tv_cancel = inflate.findViewById(R.id.tv_cancel);
                TextView tv_yes = inflate.findViewById(R.id.tv_yes);

                tv_cancel.setOnClickListener(new NoDoubleListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        dialog.cancel();
                    }
                });

                tv_yes.setOnClickListener(new NoDoubleListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        // On failure the confirmation dialog stays open, so the user can press yes
                        // again after the error toast.
                        mDialog.showLoadingDialog();
                        ApiEnter.auditPass(mContext, id, new ApiBase.ResponseModel<Object>() {
                            @Override
                            public void onFailure(String errorCode, String errorMsg) {
                                mDialog.closeDialog();
                                mToast.showMessage(errorMsg);
                            }

                            @Override
                            public void onSuccess(Object res) {
                                // The event is posted before finish so that subscribers to
                                // ApplicationEntryListEvent can refresh their lists.
                                EventBus.getDefault().post(new ApplicationEntryListEvent());
                                dialog.cancel();
                                mDialog.closeDialog();
                                mToast.showMessage("审核通过提交成功");
                                finish();
                            }
                        });
                    }
                });
            }
        });

        tv_reject.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                View inflate = View.inflate(mContext, R.layout.dialog_application_entry_list_detail_reject, null);
                final AlertDialog dialog = new AlertDialog.Builder(mContext).setView(inflate).create();
                dialog.show();
                dialog.setCanceledOnTouchOutside(false);
                dialog.getWindow().setBackgroundDrawable(null);

                TextView tv_cancel = inflate.findViewById(R.id.tv_cancel);
                TextView et_content = inflate.findViewById(R.id.et_content);
                TextView tv_yes = inflate.findViewById(R.id.tv_yes);

                tv_cancel.setOnClickListener(new NoDoubleListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        dialog.cancel();
                    }
                });

                tv_yes.setOnClickListener(new NoDoubleListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        // TextUtils.isEmpty checks only for null or zero length, so a reason made
                        // only of spaces still goes to the server.
                        if (TextUtils.isEmpty(et_content.getText().toString())) {
                            mToast.showMessage("请输入驳回理由");
                            return;
                        }
                        mDialog.showLoadingDialog();
                        ApiEnter.audit(mContext, id, et_content.getText().toString(), new ApiBase.ResponseModel<Object>() {
                            @Override
                            public void onFailure(String errorCode, String errorMsg) {
                                mDialog.closeDialog();
                                mToast.showMessage(errorMsg);
                            }

                            @Override
                            public void onSuccess(Object res) {
                                // Same ordering as the pass path: notify subscribers, close both
                                // dialogs, then leave the screen.
                                EventBus.getDefault().post(new ApplicationEntryListEvent());
                                dialog.cancel();
                                mDialog.closeDialog();
                                mToast.showMessage("审核驳回提交成功");
                                finish();
                            }
                        });
                    }
                });
            }
        });
    }

    private void initData() {
        // addCustomTab must come first: it rebuilds the tabs and replaces mFragments with an empty
        // list, which the two adds below then fill.
        addCustomTab();

        mFragments.add(EntryBasicInformationFragment.getInstance(id));
        // Only the business fragment receives status.
        mFragments.add(EntryBusinessInformationFragment.getInstance(id, status));

        // If initData runs again, the old adapter first clears its fragments from the pager. The
        // pager is then detached before the new adapter is attached.
        if (adapter != null) {
            adapter.clear(viewPager);
        }
        viewPager.setAdapter(null);
        viewPager.setAdapter(adapter = new ViewPagerClearAdapter(getSupportFragmentManager(), mFragments));
    }

    // 自定义tabLayout选中
    private void changeTabLayoutTab(TabLayout.Tab tab, boolean selected) {
        // Relies on the custom view that addCustomTab set on the tab. Selected means a visible
        // underline, bold text and blue text colour. Unselected means an invisible underline that
        // still keeps its space, normal weight and the circle text colour.
        View customView = tab.getCustomView();
        View v_line = customView.findViewById(R.id.v_line);
        TextView tv_name = customView.findViewById(R.id.tv_name);
        LinearLayout linearLayout = customView.findViewById(R.id.linearLayout);
        v_line.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        tv_name.getPaint().setFakeBoldText(selected);
        tv_name.setTextColor(ContextCompat.getColor(mContext, selected ? R.color.app_default_blue : R.color.text_circle_color));
    }

    // 设置自定义tab
    private void addCustomTab() {
        // Tabs, pager children and the fragment list are all reset, so repeated calls do not stack
        // duplicate tabs or pages.
        mTabLayout.removeAllTabs();
        viewPager.removeAllViews();
        mFragments = new ArrayList<>();
        for (int i = 0; i < title.length; i++) {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.tab_item_application_entry_list_detail, null);
            TabLayout.Tab tab = mTabLayout.newTab();
            LinearLayout linearLayout = inflate.findViewById(R.id.linearLayout);
            TextView tv_name = inflate.findViewById(R.id.tv_name);
            View v_line = inflate.findViewById(R.id.v_line);
            tv_name.setText(title[i]);
            // The first tab starts in the selected style, matching addTab(tab, i == 0) below. For
            // i = 1 the tab starts unselected.
            v_line.setVisibility(i == 0 ? View.VISIBLE : View.INVISIBLE);
            tv_name.getPaint().setFakeBoldText(i == 0);
            tv_name.setTextColor(ContextCompat.getColor(mContext, i == 0 ? R.color.app_default_blue : R.color.text_circle_color));
            tab.setCustomView(inflate);
            // Only index 0 is added as selected, which fires onTabSelected for it through the
            // listener already attached.
            mTabLayout.addTab(tab, i == 0);
        }
    }

}
