/*
 * Shows a paged list of retained food samples that can be filtered by date, meal type, state,
 * abnormal type and keyword, and lets the user flag a sample with an abnormal reason or send a
 * warning for it. The filters live in fields, and every filter change sets page to 1 and calls
 * update(), which empties the list and fetches the first page; load-more calls update() with the
 * page left by the last success. Abnormal reasons and meal types are fetched lazily on first use
 * and then reused. The overlay ll_info is opened from a row's child click, offers only reasons the
 * row does not already carry, and is submitted through commitAbnormal(), which reloads the list.
 */
package com.sx.edu.xabmanage.activity.sampleretention;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.lorbera.framework.utils.ArrayUtil;
import com.lorbera.framework.utils.KeyboardUtil;
import com.lorbera.framework.utils.NoDoubleListener;
import com.lorbera.framework.utils.PickerViewUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.api.ApiFoodMenu;
import com.sx.edu.xabmanage.api.ApiSampleRetention;
import com.sx.edu.xabmanage.eventbus.SampleRetentionListEvent;
import com.sx.edu.xabmanage.model.PackageTypeModel;
import com.sx.edu.xabmanage.model.PageBean;
import com.sx.edu.xabmanage.model.SampleRetentionInvalidModel;
import com.sx.edu.xabmanage.model.SampleRetentionListModel;
import com.sx.edu.xabmanage.model.WarningInfosModel;
import com.sx.edu.xabmanage.ui.adapter.sampleretention.SampleRetentionListAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;

/**
 * 留样管理首页
 */
public class SampleRetentionListActivity extends BaseActivity {
    /**
     * Next page number to request: update() treats 1 as a fresh load, and the success callback
     * increments it only when the page returned rows, so after a non-empty page 1 the next
     * load-more asks for page 2.
     */
    private int page = 1;
    private RecyclerView recyclerView;
    private MultiStateView multiStateView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Same instance the adapter is built on, so clear/addAll followed by notifyDataSetChanged
     * keeps the two in step; the click listeners index into it by adapter position.
     */
    private List<SampleRetentionListModel> list = new ArrayList<>();
    private SampleRetentionListAdapter adapter;
    private EditText et_search;
    private RelativeLayout rl_search_clear;
    private LinearLayout ll_abnormal, ll_time, ll_state, ll_meal;
    private RelativeLayout rl_clear;
    private TextView tv_abnormal, tv_time, tv_state, tv_meal, tv_search;
    /**
     * 开始时间 yyyy-MM-dd
     */
    private String startTime;
    /**
     * 餐别id
     */
    private int menuTypeId;
    /**
     * 异常类型position
     */
    private int abnormalTypePos;
    /**
     * 状态position
     */
    private int statePos;
    /**
     * 餐别list
     */
    private ArrayList<PackageTypeModel> packageTypeModels = new ArrayList<>();
    /**
     * 菜品餐别position
     */
    private int menuPosition = 0;
    private LinearLayout ll_info;
    private TextView tv_cancel, tv_confirm, tv_select;
    // 异常原因集合
    private List<SampleRetentionInvalidModel> abnormalReasons = new ArrayList<>();
    // 异常原因选择 position
    private int abnormalReasonsPosition;
    // 异常类型ID
    private int abnormalType;
    /**
     * Row the abnormal overlay is open for; set on the tv_add_abnormal click before either branch
     * runs, then read by the tv_select filter for its existing warnings and by commitAbnormal()
     * for its id.
     */
    private SampleRetentionListModel sampleRetentionListModel;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_sample_retention_list;
    }

    /**
     * Order matters: views must be bound before listeners are attached, and update() comes last
     * because it reads et_search and uses refreshLayout, adapter and mDialog.
     */
    @Override
    protected void initViewsAndEvents() {
        initTitleBar("留样管理", true);
        initView();
        initListener();
        update();
    }

    private void initView() {
        ll_info = $(R.id.ll_info);
        rl_search_clear = $(R.id.rl_search_clear);
        tv_cancel = $(R.id.tv_cancel);
        tv_confirm = $(R.id.tv_confirm);
        tv_select = $(R.id.tv_select);
        ll_abnormal = $(R.id.ll_abnormal);
        tv_abnormal = $(R.id.tv_abnormal);
        ll_time = $(R.id.ll_time);
        tv_time = $(R.id.tv_time);
        rl_clear = $(R.id.rl_clear);
        ll_state = $(R.id.ll_state);
        tv_state = $(R.id.tv_state);
        ll_meal = $(R.id.ll_meal);
        tv_meal = $(R.id.tv_meal);
        et_search = $(R.id.et_search);
        tv_search = $(R.id.tv_search);
        recyclerView = $(R.id.recyclerView);
        refreshLayout = $(R.id.refreshLayout);
        multiStateView = $(R.id.multiStateView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter keeps a reference to list rather than a copy of its rows, which is why
        // update() mutates list in place instead of reassigning it.
        adapter = new SampleRetentionListAdapter(list);
        recyclerView.setAdapter(adapter);
        TextView tvEmptyMsg = multiStateView.getView(MultiStateView.VIEW_STATE_EMPTY).findViewById(R.id.emptyMsg);
        tvEmptyMsg.setText("暂无留样");
    }

    private void initListener() {
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear button shows only while the keyword is non-empty.
                rl_search_clear.setVisibility(editable.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });

        rl_search_clear.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Clearing the text does not reload; the shown rows keep the old keyword until
                // search, refresh or another filter triggers update().
                et_search.setText("");
                et_search.setSelection(et_search.getText().length());
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts from page 1 so update() discards the current rows.
                KeyboardUtil.hideSoftKeyboard(mContext, et_search);
                page = 1;
                update();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more leaves page unchanged, because the last successful non-empty load
                // already advanced it to the next page.
                update();
            }
        });

        // 选择时间
        ll_time.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The picker opens on the saved date; when startTime is empty (never chosen or
                // cleared by rl_clear) or cannot be parsed, the swallowed exception leaves it on
                // the current time.
                Calendar selectedDate = Calendar.getInstance();//系统当前时间
                if (!TextUtils.isEmpty(startTime)) {
                    try {
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        Date date = format.parse(startTime);
                        selectedDate.setTime(date);
                    } catch (Exception e) {

                    }
                }
                PickerViewUtil.getYYMMDDickerView(mContext, selectedDate, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        // Stored as a yyyy-MM-dd string and passed unchanged to
                        // getSampleRetentionList; the clear button appears so the date filter can
                        // be removed.
                        startTime = format.format(date);
                        rl_clear.setVisibility(View.VISIBLE);
                        tv_time.setText(startTime);
                        KeyboardUtil.hideSoftKeyboard(mContext, et_search);
                        page = 1;
                        update();
                    }
                }).show();
            }
        });

        // 选择餐别
        ll_meal.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                KeyboardUtil.hideSoftKeyboard(mContext, et_search);
                // The first tap finds no meal types and calls updatePackageType(true), which opens
                // the dialog once the list arrives; later taps reuse the cached list.
                if (!ArrayUtil.isEmpty(packageTypeModels)) {
                    getMenuDialog();
                } else {
                    updatePackageType(true);
                }
            }
        });

        // 状态
        ll_state.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The chosen index is kept in statePos and sent to the list API as-is, so this
                // string order defines the state codes; index 0, "全部", means no filter and blanks
                // the label.
                List<String> optionStr = new ArrayList<>(Arrays.asList("全部", "未留样", "已留样", "已销毁", "异常待处理", "已作废", "异常已处理"));
                new PickerViewUtil<String>().showOptionsPickerViewT(mContext, optionStr, "选择状态", statePos, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        statePos = options1;
                        tv_state.setText(statePos == 0 ? "" : optionStr.get(options1));
                        KeyboardUtil.hideSoftKeyboard(mContext, et_search);
                        page = 1;
                        update();
                    }
                });
            }
        });

        // 异常类型
        ll_abnormal.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Same scheme as the state picker: the index goes into abnormalTypePos and to the
                // API unchanged, from 0 "全部" (no filter) to 7 "正常", so reordering these strings
                // changes what is queried.
                List<String> optionStr = new ArrayList<>(Arrays.asList("全部", "未留样", "重量不足", "留样延迟", "温度异常", "异常菜品", "信息不符", "正常"));
                new PickerViewUtil<String>().showOptionsPickerViewT(mContext, optionStr, "选择异常类型", abnormalTypePos, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        abnormalTypePos = options1;
                        tv_abnormal.setText(abnormalTypePos == 0 ? "" : optionStr.get(options1));
                        KeyboardUtil.hideSoftKeyboard(mContext, et_search);
                        page = 1;
                        update();
                    }
                });
            }
        });

        // 关键词搜索
        tv_search.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                KeyboardUtil.hideSoftKeyboard(mContext, et_search);
                page = 1;
                update();
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            // 留样管理列表列表
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Opens the detail screen, passing the row's id under the extra key "id".
                startActivity(new Intent(mContext, SampleRetentionListDetailActivity.class).putExtra("id", list.get(position).getId()));
            }
        });

        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            // 留样管理列表 子项点击
            @Override
            public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                KeyboardUtil.hideSoftKeyboard(mContext, view);
                // 异常说明
                if (view.getId() == R.id.tv_add_abnormal) {
                    // Both branches depend on this row: the fetch path opens the overlay from
                    // getAbnormalReasons() on success, the other opens it directly.
                    sampleRetentionListModel = list.get(position);
                    // Reasons are fetched only while the cache is empty; otherwise the selection
                    // is reset so a reason picked for a previous row does not carry over.
                    if (ArrayUtil.isEmpty(abnormalReasons)) {
                        getAbnormalReasons();
                    } else {
                        tv_select.setText("");
                        abnormalType = 0;
                        abnormalReasonsPosition = 0;
                        // The overlay is shown with a transparent status bar; every closing path
                        // (background tap, cancel, successful commit) restores a white one.
                        ImmersionBar.with(activity)
                                .transparentStatusBar()
                                .statusBarDarkFont(true)
                                .titleBar($(R.id.titlebar))
                                .init();
                        ll_info.setVisibility(View.VISIBLE);
                    }
                }
                if (view.getId() == R.id.tv_send) {
                    // Sends a warning for the tapped row; on success the list reloads from page 1
                    // and a confirmation dialog is shown.
                    mDialog.showLoadingDialog();
                    ApiSampleRetention.sendSampleWarning(mContext, list.get(position).getId(), new ApiBase.ResponseModel<Object>() {
                        @Override
                        public void onFailure(String errorCode, String errorMsg) {
                            mDialog.closeDialog();
                            mToast.showMessage(errorMsg);
                        }

                        @Override
                        public void onSuccess(Object response) {
                            mDialog.closeDialog();
                            page = 1;
                            update();
                            // 成功界面
                            View dialogView = View.inflate(mContext, R.layout.dialog_sample_retention_send_success, null);
                            AlertDialog dialog = new AlertDialog.Builder(mContext)
                                    .setView(dialogView)
                                    .create();
                            dialog.show();
                            // Touches outside do not close the confirmation; it is dismissed
                            // through tv_yes, which cancels it.
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.getWindow().setBackgroundDrawable(null);
                            dialogView.findViewById(R.id.tv_yes).setOnClickListener(new NoDoubleListener() {
                                @Override
                                protected void onNoDoubleClick(View v) {
                                    dialog.cancel();
                                }
                            });
                        }
                    });
                }
            }
        });

        // Tapping the overlay background closes it without submitting; the selection stays in
        // tv_select until the next opening resets it.
        ll_info.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                ImmersionBar.with(activity)
                        .statusBarDarkFont(true)
                        .statusBarColor(R.color.white)
                        .titleBar($(R.id.titlebar))
                        .init();
                ll_info.setVisibility(View.GONE);
            }
        });

        // 选择异常说明
        tv_select.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Offers only reasons not already recorded on the row: a reason is dropped when
                // any of the row's warnings has a warningType equal to its id. Example: reasons 1,
                // 2, 3 and a row with warning type 2 give choices 1 and 3.
                List<SampleRetentionInvalidModel> listWarnings = new ArrayList<>();
                for (SampleRetentionInvalidModel model : abnormalReasons) {
                    boolean isExist = false;
                    if (!ArrayUtil.isEmpty(sampleRetentionListModel.getWarningInfos()))
                        for (WarningInfosModel infos : sampleRetentionListModel.getWarningInfos()) {
                            if (infos.getWarningType() == model.getId()) {
                                // 存在重复项
                                isExist = true;
                            }
                        }
                    if (!isExist) {
                        listWarnings.add(model);
                    }
                }
                abnormalReasonsPosition = 0;
                // Preselects the reason chosen earlier in this opening; with the list above and
                // abnormalType 3, the picker starts at index 1, and with no earlier choice it
                // starts at 0.
                if (!ArrayUtil.isEmpty(listWarnings) && abnormalType != 0) {
                    // 默认选中上次选择的异常说明
                    for (int i = 0; i < listWarnings.size(); i++) {
                        if (listWarnings.get(i).getId() == abnormalType) {
                            abnormalReasonsPosition = i;
                        }
                    }
                }
                new PickerViewUtil<SampleRetentionInvalidModel>().showOptionsPickerViewT(mContext,
                        listWarnings,
                        "添加异常",
                        abnormalReasonsPosition,
                        new OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                                abnormalReasonsPosition = options1;
                                // The label fills tv_select, which the confirm button uses as the
                                // "something selected" check, and the id goes into abnormalType
                                // for commitAbnormal().
                                tv_select.setText(listWarnings.get(abnormalReasonsPosition).getValue());
                                abnormalType = listWarnings.get(abnormalReasonsPosition).getId();
                            }
                        });
            }
        });

        tv_confirm.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // An empty tv_select means no reason was picked, since every opening of the
                // overlay clears it.
                if (TextUtils.isEmpty(tv_select.getText().toString())) {
                    mToast.showMessage("请选择添加异常");
                    return;
                }
                commitAbnormal();
            }
        });

        tv_cancel.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                ImmersionBar.with(activity)
                        .statusBarDarkFont(true)
                        .statusBarColor(R.color.white)
                        .titleBar($(R.id.titlebar))
                        .init();
                ll_info.setVisibility(View.GONE);
            }
        });

        rl_clear.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Clearing sets startTime to an empty string, which the date picker treats as
                // unset, and reloads without the date filter.
                rl_clear.setVisibility(View.GONE);
                tv_time.setText("");
                startTime = "";
                page = 1;
                update();
            }
        });

    }

    /**
     * Loads the reason list once, then opens the overlay. The map key is the reason id as a string
     * and the value its label; LinkedHashMap keeps the server's order, so the picker lists them in
     * that order.
     */
    private void getAbnormalReasons() {
        mDialog.showLoadingDialog();
        ApiSampleRetention.getAbnormalReasons(mContext, new ApiBase.ResponseModel<LinkedHashMap<String, String>>() {
            @Override
            public void onFailure(String errorCode, String errorMsg) {
                mDialog.closeDialog();
                mToast.showMessage(errorMsg);
            }

            @Override
            public void onSuccess(LinkedHashMap<String, String> response) {
                mDialog.closeDialog();
                if (response != null && response.size() > 0) {
                    try {
                        // Each key is parsed with Integer.valueOf, so key "3" becomes id 3. A
                        // non-numeric key throws inside the try and the empty catch leaves the
                        // overlay closed; abnormalReasons keeps the entries parsed before it,
                        // since it was replaced before the loop.
                        abnormalReasons = new ArrayList<>();
                        Set<String> keySet = response.keySet();
                        for (String key : keySet) {
                            String value = response.get(key);
                            SampleRetentionInvalidModel model = new SampleRetentionInvalidModel(Integer.valueOf(key), value);
                            abnormalReasons.add(model);
                        }
                        tv_select.setText("");
                        abnormalType = 0;
                        abnormalReasonsPosition = 0;
                        ImmersionBar.with(activity)
                                .transparentStatusBar()
                                .statusBarDarkFont(true)
                                .titleBar($(R.id.titlebar))
                                .init();
                        ll_info.setVisibility(View.VISIBLE);
                    } catch (Exception e) {

                    }
                }
            }
        });
    }

    /**
     * Submits abnormalType for the remembered row; on success it closes the overlay, clears
     * abnormalType and reloads from page 1 so the row shows the new warning.
     */
    private void commitAbnormal() {
        mDialog.showLoadingDialog();
        ApiSampleRetention.commitDishSampleWarning(mContext, sampleRetentionListModel.getId(), abnormalType, new ApiBase.ResponseModel<Object>() {
            @Override
            public void onFailure(String errorCode, String errorMsg) {
                mDialog.closeDialog();
                mToast.showMessage(errorMsg);
            }

            @Override
            public void onSuccess(Object response) {
                mDialog.closeDialog();
                ImmersionBar.with(activity)
                        .statusBarDarkFont(true)
                        .statusBarColor(R.color.white)
                        .titleBar($(R.id.titlebar))
                        .init();
                ll_info.setVisibility(View.GONE);
                abnormalType = 0;
                mDialog.closeDialog();
                mToast.showMessage("异常类型添加成功~！");
                page = 1;
                update();
            }
        });

    }

    /**
     * Fetches one page with the current filters. A page-1 call empties the list first; a non-empty
     * result is appended and advances page, and an empty one marks no more data. Example: page 1
     * returns rows so page becomes 2, then an empty page 2 stops load-more while page stays 2.
     */
    private void update() {
        if (page == 1) {
            // Resetting the no-more-data flag re-enables load-more that an earlier empty page
            // turned off, and clearing here keeps a refresh from appending to old rows.
            refreshLayout.setNoMoreData(false);
            list.clear();
            adapter.notifyDataSetChanged();
        }
        mDialog.showLoadingDialog();
        // Filter values go straight through: menuTypeId 0 and positions 0 mean "all", and the
        // keyword is trimmed.
        ApiSampleRetention.getSampleRetentionList(mContext,
                page,
                startTime,
                menuTypeId,
                abnormalTypePos,
                statePos,
                et_search.getText().toString().trim(),
                new ApiBase.ResponseModel<PageBean<SampleRetentionListModel>>() {
                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        mDialog.closeDialog();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // Only a first-page failure replaces the list with the error view; its
                        // retry calls update() with page unchanged. Later failures keep the rows
                        // and show a toast.
                        if (page == 1) {
                            multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                            TextView tvErrorMsg = multiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.errorMsg);
                            tvErrorMsg.setText(errorMsg);
                            multiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    update();
                                }
                            });
                        } else {
                            mToast.showMessage(errorMsg);
                        }
                    }

                    @Override
                    public void onSuccess(PageBean<SampleRetentionListModel> model) {
                        mDialog.closeDialog();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        if (!ArrayUtil.isEmpty(model.getList())) {
                            multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                            list.addAll(model.getList());
                            adapter.notifyDataSetChanged();
                            page++;
                        } else {
                            // The empty view is shown only when page 1 itself had no rows; an
                            // empty later page just ends load-more.
                            if (page == 1) {
                                multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                            }
                            refreshLayout.setNoMoreData(true);
                        }
                    }
                });
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    /**
     * 获取餐别
     */
    private void updatePackageType(boolean isShow) {
        // Prepends an entry "全部" with meal type id 0 before the server's types, so picking
        // position 0 sets menuTypeId to 0 and clears the meal label.
        ApiFoodMenu.getPackageTypeOnline(mContext, new ApiBase.ResponseModel<List<PackageTypeModel>>() {
            @Override
            public void onFailure(String errorCode, String errorMsg) {
                mDialog.closeDialog();
                mToast.showMessage(errorMsg);
            }

            @Override
            public void onSuccess(List<PackageTypeModel> packageTypes) {
                mDialog.closeDialog();
                PackageTypeModel model = new PackageTypeModel();
                model.setMealTypeId(0);
                model.setName("全部");
                packageTypeModels.add(model);
                packageTypeModels.addAll(packageTypes);
                menuPosition = 0;
                if (isShow) {
                    getMenuDialog();
                }
            }
        });
    }

    /**
     * 展示选择餐别dialog
     */
    private void getMenuDialog() {
        // Guards the case where the fetch returned no types and nothing was ever added to the
        // list.
        if (ArrayUtil.isEmpty(packageTypeModels)) {
            mToast.showMessage("暂无可选餐别");
            return;
        }
        new PickerViewUtil<PackageTypeModel>().showOptionsPickerViewT(mContext,
                packageTypeModels,
                "选择餐别",
                menuPosition,
                new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        menuPosition = options1;
                        // The meal type id, not the picker position, is what update() sends to the
                        // list API.
                        menuTypeId = packageTypeModels.get(menuPosition).getMealTypeId();
                        tv_meal.setText(menuTypeId == 0 ? "" : packageTypeModels.get(menuPosition).getName());
                        KeyboardUtil.hideSoftKeyboard(mContext, et_search);
                        page = 1;
                        update();
                    }
                });
    }

    /**
     * 合并两个List并去重，保持原有顺序
     *
     * @param list1 第一个List
     * @param list2 第二个List
     * @return 合并后的List
     */
    public static List<SampleRetentionInvalidModel> mergeAndDeduplicateInOrder(List<SampleRetentionInvalidModel> list1, List<SampleRetentionInvalidModel> list2) {
        // 使用LinkedHashSet保持插入顺序
        Set<SampleRetentionInvalidModel> set = new LinkedHashSet<>();

        // 添加第一个List的所有元素
        set.addAll(list1);

        // 添加第二个List的所有元素（自动去重）
        set.addAll(list2);

        // 转换回List
        return new ArrayList<>(set);
    }

    /**
     * 根据id手动去重
     *
     * @param list1 第一个集合
     * @param list2 第二个集合
     * @return 去重后的列表
     */
    public static List<SampleRetentionInvalidModel> deduplicateByIdManual(List<SampleRetentionInvalidModel> list1, List<SampleRetentionInvalidModel> list2) {
        // Keeps the first item seen for each id, taking list1 before list2 and preserving order.
        // Example: ids [1, 2] and [2, 3] give [1, 2, 3], where the id-2 item is the one from
        // list1.
        List<SampleRetentionInvalidModel> result = new ArrayList<>();
        Set<Integer> seenIds = new HashSet<>();

        for (SampleRetentionInvalidModel item : list1) {
            if (!seenIds.contains(item.getId())) {
                seenIds.add(item.getId());
                result.add(item);
            }
        }

        for (SampleRetentionInvalidModel item : list2) {
            if (!seenIds.contains(item.getId())) {
                seenIds.add(item.getId());
                result.add(item);
            }
        }

        return result;
    }

    /**
     * When a SampleRetentionListEvent reaches this activity, it reloads from page 1 with the
     * current filters.
     */
    @Subscribe
    public void onEventMainThread(SampleRetentionListEvent event) {
        KeyboardUtil.hideSoftKeyboard(mContext, et_search);
        page = 1;
        update();
    }
}
