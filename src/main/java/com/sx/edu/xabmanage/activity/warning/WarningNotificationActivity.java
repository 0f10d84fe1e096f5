/*
 * Shows a paged, filterable list of warning notifications and lets the user open an item's details
 * or trigger a send action on it. The type id, status, date range and trimmed keyword, together
 * with the page counter, form the shared state that update() reads on each request. Every filter
 * change resets page to 1 before calling update(), which then clears the list and refetches.
 * Pull-to-refresh also restarts at page 1, while load-more reuses the current page, which update()
 * advances only after a non-empty result. Warning types are fetched on the first type tap and
 * cached, and the date-range picker keeps pending start and end calendars apart from the committed
 * range until its confirm button passes the order check.
 */
package com.sx.edu.xabmanage.activity.warning;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.lorbera.framework.utils.ArrayUtil;
import com.lorbera.framework.utils.DateUtil;
import com.lorbera.framework.utils.KeyboardUtil;
import com.lorbera.framework.utils.NoDoubleListener;
import com.lorbera.framework.utils.PickerViewUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.api.ApiWarning;
import com.sx.edu.xabmanage.eventbus.WarningNotificationEvent;
import com.sx.edu.xabmanage.model.PageBean;
import com.sx.edu.xabmanage.model.WarningNotificationListModel;
import com.sx.edu.xabmanage.model.WarningNotificationTypeModel;
import com.sx.edu.xabmanage.ui.adapter.WarningNotificationAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class WarningNotificationActivity extends BaseActivity {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private MultiStateView multiStateView;

    private RelativeLayout rl_search_clear;
    private LinearLayout ll_type, ll_status, ll_time;
    private TextView tv_type, tv_status, tv_time;
    private EditText et_name;
    private TextView tv_search;

    private WarningNotificationAdapter adapter;
    /**
     * Next page number to request. It starts at 1, is reset to 1 by filter changes, refresh,
     * search, the send action and events, and grows by one after each response that carries items.
     */
    private int page = 1;
    /**
     * Backing list handed to the adapter, so it is mutated in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<WarningNotificationListModel> listModels = new ArrayList<>();

    /**
     * Empty until the first type fetch succeeds. After that it holds a leading entry with value 0
     * followed by the server's types, and its non-emptiness is what skips a second fetch.
     */
    private List<WarningNotificationTypeModel> typeModels = new ArrayList<>();
    /**
     * Type filter sent with each list request: -1 whenever the first picker entry is selected,
     * otherwise the chosen model's value.
     */
    private long typeId = -1;
    /**
     * Status filter sent with each request, equal to the picked index: 0, 1 or 2 for the three
     * options built in the status listener.
     */
    private int status;
    /**
     * Date-range filter: null until a choice is made, empty after choosing the first time option,
     * or two yyyy-MM-dd strings joined by a comma after a confirmed custom range.
     */
    private String selectTime;
    /**
     * This and the next field hold the last picked indexes and are passed back as the initial
     * selection, so each picker reopens on the previous choice.
     */
    private int typePosition = 0;
    private int statusPosition = 0;
    /**
     * Time option index: 0 after choosing the first option and set to 1 only when a custom range
     * is confirmed, so choosing the custom option and then cancelling leaves the previous value.
     */
    private int timeSelectPos;

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_warning_notification;
    }

    /**
     * Order matters: initView creates the adapter and calendars that initListener and the time
     * picker use, and update() needs those views in place for the first page request.
     */
    @Override
    protected void initViewsAndEvents() {
        initTitleBar("预警通报", true);
        initView();
        initListener();
        update();
    }

    private void initView() {
        refreshLayout = $(R.id.refreshLayout);
        rl_search_clear = $(R.id.rl_search_clear);
        ll_type = $(R.id.ll_type);
        ll_status = $(R.id.ll_status);
        ll_time = $(R.id.ll_time);
        tv_type = $(R.id.tv_type);
        tv_status = $(R.id.tv_status);
        tv_time = $(R.id.tv_time);
        et_name = $(R.id.et_name);
        tv_search = $(R.id.tv_search);

        multiStateView = $(R.id.multiStateView);
        // The empty-state message is set once here and reused whenever a first-page response comes
        // back empty.
        TextView emptyMsg = multiStateView.getView(MultiStateView.VIEW_STATE_EMPTY).findViewById(R.id.emptyMsg);
        emptyMsg.setText("暂无预警通报");

        recyclerView = $(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new WarningNotificationAdapter(listModels);
        recyclerView.setAdapter(adapter);

        // The committed range starts with the current time as its end and the calendar from
        // DateUtil.subtractionCalendar(7) as its start; the picker labels and the initial wheel
        // position come from these.
        endDate = Calendar.getInstance();
        startDate = DateUtil.subtractionCalendar(7);

        // Separate instances for the pending range, so wheel edits do not touch the committed
        // range until confirm copies them over.
        endTemporarilyDate = Calendar.getInstance();
        startTemporarilyDate = DateUtil.subtractionCalendar(7);
    }

    private void initListener() {
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only toggles the clear button. Typing alone does not reload; the keyword is sent
                // on the next update() call, for example from the search button.
                rl_search_clear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });

        rl_search_clear.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                et_name.setText("");
                // After clearing, the cursor goes to position 0 and the watcher above hides the
                // clear button; the list is not reloaded.
                et_name.setSelection(et_name.getText().length());
            }
        });

        ll_type.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                KeyboardUtil.hideSoftKeyboard(mContext, et_name);
                // Types are fetched once; after a successful fetch, the cached list opens the
                // picker directly.
                if (!ArrayUtil.isEmpty(typeModels)) {
                    getTypeDialog();
                } else {
                    getWarningType();
                }
            }
        });

        ll_status.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                KeyboardUtil.hideSoftKeyboard(mContext, et_name);
                // The picked index is stored as the status value, so reordering these strings
                // changes what is sent.
                final List<String> list = new ArrayList<>(Arrays.asList("全部", "待处理", "已处理"));
                PickerViewUtil.showOptionsPickerView(mContext, list, "选择处理状态", statusPosition, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        statusPosition = options1;
                        // The first option leaves the label blank instead of showing its text.
                        tv_status.setText("全部".equals(list.get(statusPosition)) ? "" : list.get(statusPosition));
                        status = statusPosition;
                        page = 1;
                        update();
                    }
                });
            }
        });

        ll_time.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                KeyboardUtil.hideSoftKeyboard(mContext, et_name);
                ArrayList<String> arrayList = new ArrayList<>(Arrays.asList("全部", "自定义"));
                PickerViewUtil.showOptionsPickerView(mContext, arrayList, "选择时间", timeSelectPos, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // Index 0 clears the date filter and reloads at once. Index 1 only opens
                        // the range picker, and nothing changes until its confirm button succeeds.
                        if (options1 == 0) {
                            tv_time.setText("");
                            timeSelectPos = options1;
                            selectTime = "";
                            page = 1;
                            update();
                        } else {
                            initCustomTimePicker();
                        }
                    }
                });
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                KeyboardUtil.hideSoftKeyboard(mContext, et_name);
                // The whole list model is passed to the detail screen under the key "model".
                startActivity(new Intent(mContext, WarningNotificationDetailActivity.class).putExtra("model", listModels.get(position)));
            }
        });

        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                KeyboardUtil.hideSoftKeyboard(mContext, et_name);
                // Only the tv_detail child opens details. Any other child click the adapter
                // reports sends the item's id through putFinishWarning.
                if (view.getId() == R.id.tv_detail) {
                    startActivity(new Intent(mContext, WarningNotificationDetailActivity.class).putExtra("model", listModels.get(position)));
                } else {
                    putFinishWarning(listModels.get(position).getId());
                }
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more does not touch page, so it requests the page that update() advanced to
                // after the last non-empty response. After a failure, the same page is requested
                // again.
                update();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting page makes update() clear the list and the no-more-data flag before
                // the request.
                page = 1;
                update();
            }
        });

        tv_search.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                KeyboardUtil.hideSoftKeyboard(mContext, et_name);
                page = 1;
                update();
            }
        });
    }

    /**
     * Fetches one page using the current filters and page counter. For page 1 the list is cleared
     * first; a non-empty result is appended and advances page, and an empty result marks no more
     * data. Example: a call with page 1 returns items, so page becomes 2. The next load-more asks
     * for page 2, and if that comes back empty, load-more is disabled while the loaded content
     * stays shown.
     */
    private void update() {
        if (page == 1) {
            listModels.clear();
            adapter.notifyDataSetChanged();
            // Re-enables load-more, which an earlier empty page may have turned off.
            refreshLayout.setNoMoreData(false);
        }
        mDialog.showLoadingDialog();
        // Filters are read at call time. The keyword is trimmed, so a whitespace-only entry sends
        // an empty string.
        ApiWarning.getWarningNotificationList(mContext, page, typeId, status ,selectTime, et_name.getText().toString().trim(), new ApiBase.ResponseModel<PageBean<WarningNotificationListModel>>() {
            @Override
            public void onSuccess(PageBean<WarningNotificationListModel> result) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (result == null || ArrayUtil.isEmpty(result.getList())) {
                    // Only the first page shows the empty state; an empty later page keeps the
                    // loaded items visible.
                    if (page == 1) {
                        multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                    }
                    refreshLayout.setNoMoreData(true);
                } else {
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                    listModels.addAll(result.getList());
                    adapter.notifyDataSetChanged();
                    // Because page advances only here, failed or empty responses leave it
                    // unchanged.
                    page++;
                }
                mDialog.closeDialog();
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                mDialog.closeDialog();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // The error view replaces the list. Its retry button calls update() with page
                // unchanged, so a failed first page retries page 1 and a failed load-more retries
                // that same page.
                multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                TextView errorMsg = multiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.errorMsg);
                errorMsg.setText(errMsg);
                // setOnClickListener replaces the previous listener on each failure, so repeated
                // failures do not stack retries.
                multiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        update();
                    }
                });
            }
        });
    }

    private void getWarningType() {
        mDialog.showLoadingDialog();
        ApiWarning.getWarningType(mContext, new ApiBase.ResponseModel<List<WarningNotificationTypeModel>>() {
            @Override
            public void onSuccess(List<WarningNotificationTypeModel> result) {
                mDialog.closeDialog();
                // A fresh list is built on each successful fetch, with a synthetic leading entry
                // of value 0 so index 0 always stands for no type filter.
                typeModels = new ArrayList<>();
                typeModels.add(new WarningNotificationTypeModel(0L, "全部"));
                typeModels.addAll(result);
                typePosition = 0;
                getTypeDialog();
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                mDialog.closeDialog();
                mToast.showMessage(errMsg);
            }
        });
    }

    private void getTypeDialog() {
        // Shows a toast and returns when there are no types; from the type tap, this method is
        // reached only after the list is non-empty.
        if (ArrayUtil.isEmpty(typeModels)) {
            mToast.showMessage("暂无可选预警类型");
            return;
        }
        new PickerViewUtil<WarningNotificationTypeModel>().showOptionsPickerViewT(mContext, typeModels, "选择预警类型", typePosition, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                typePosition = options1;
                tv_type.setText("全部".equals(typeModels.get(typePosition).getDesc()) ? "" : typeModels.get(typePosition).getDesc());
                // Index 0 maps to -1 instead of the entry's own value 0. Example: with two server
                // types, picking index 2 sends the second server type's value, and picking index 0
                // sends -1.
                typeId = (typePosition == 0) ? -1 : typeModels.get(typePosition).getValue();
                page = 1;
                update();
            }
        });
    }

    /**
     * Sends the action for the item with this id. On success, the list reloads from page 1 and a
     * confirmation dialog opens that only its own button closes; on failure, the server's message
     * is shown as a toast.
     */
    private void putFinishWarning(long id) {
        mDialog.showLoadingDialog();
        ApiWarning.sendMessage(mContext, id, new ApiBase.ResponseModel<Object>() {
            @Override
            public void onSuccess(Object result) {
                mDialog.closeDialog();
                // The reload starts before the dialog is built, so the refreshed list loads behind
                // it.
                page = 1;
                update();
                View view = View.inflate(mContext, R.layout.dialog_warning_notification_send_success, null);
                final AlertDialog dialog = new AlertDialog.Builder(mContext).setView(view).create();
                dialog.show();
                // Called after show(), so these settings apply to the dialog already on screen:
                // outside taps do not close it, and the inflated layout alone draws its
                // background.
                dialog.setCanceledOnTouchOutside(false);
                dialog.getWindow().setBackgroundDrawable(null);
                TextView tv_yes = view.findViewById(R.id.tv_yes);
                tv_yes.setOnClickListener(new NoDoubleListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        dialog.cancel();
                    }
                });
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                mDialog.closeDialog();
                mToast.showMessage(errMsg);
            }
        });
    }

    /**************************************** 选择时间 ************************************************/

    private Calendar endDate, startDate, endTemporarilyDate, startTemporarilyDate;

    /**
     * Built on the first custom-range choice and reused afterwards. Its custom layout supplies
     * tv_start_time and tv_end_time, which stay null until then.
     */
    private TimePickerView timePickerView;
    private TextView tv_start_time, tv_end_time;
    /**
     * Selects which pending date the wheels edit: true for start, false for end. It is reset to
     * start each time the picker reopens.
     */
    private boolean isSelectedStart = true;

    /**
     * Opens the date-range picker. The first call builds it with a custom layout, and later calls
     * reset the highlighting and pending dates from the committed range. Wheel movements update
     * the pending date chosen by isSelectedStart and its label; only the confirm button writes the
     * committed range and selectTime and then reloads.
     */
    private void initCustomTimePicker() {
        if (timePickerView == null) {
            // Left empty; the range is committed from the tv_confirm listener below.
            timePickerView = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {

                }
            }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                @Override
                public void onTimeSelectChanged(Date date) {
                    // Fires on each wheel change, so the pending date and its label follow the
                    // wheels before any confirm.
                    if (isSelectedStart) {
                        tv_start_time.setText(dateToStr(date));
                        startTemporarilyDate.setTime(date);
                    } else {
                        tv_end_time.setText(dateToStr(date));
                        endTemporarilyDate.setTime(date);
                    }
                }
            })
                    .setType(new boolean[]{true, true, true, false, false, false})
                    .setLineSpacingMultiplier(2f)
                    .setItemVisibleCount(7)
                    .setTextColorCenter(Color.parseColor("#000000"))
                    .setTextColorOut(Color.parseColor("#C6C4BF"))
                    .setLabel("年", "月", "日", "时", "分", "秒")
                    .isCenterLabel(false)
                    .setDate(startDate)
                    .setLayoutRes(R.layout.dialog_oa_approve, new CustomListener() {
                        @Override
                        public void customLayout(View rootView) {
                            TextView tv_confirm = rootView.findViewById(R.id.tv_confirm);
                            TextView tv_cancel = rootView.findViewById(R.id.tv_cancel);
                            tv_cancel.setOnClickListener(new NoDoubleListener() {
                                @Override
                                protected void onNoDoubleClick(View v) {
                                    // Cancel only hides the picker; pending edits remain until the
                                    // next open resets them.
                                    timePickerView.dismiss();
                                }
                            });
                            tv_confirm.setOnClickListener(new NoDoubleListener() {
                                @Override
                                protected void onNoDoubleClick(View v) {
                                    // Equal dates pass. Only an end strictly before the start is
                                    // rejected, and the picker stays open with a toast.
                                    if (endTemporarilyDate.before(startTemporarilyDate)) {
                                        mToast.showMessage("结束时间必须大于开始时间");
                                        return;
                                    }
                                    // setTime copies the instant, so the committed and pending
                                    // calendars stay separate objects.
                                    startDate.setTime(startTemporarilyDate.getTime());
                                    endDate.setTime(endTemporarilyDate.getTime());
                                    timeSelectPos = 1;
                                    // The same two dates appear twice: in the label as
                                    // MM/dd-MM/dd, and in selectTime as yyyy-MM-dd,yyyy-MM-dd.
                                    tv_time.setText(dateToStrMMdd(startDate.getTime()) + "-" + dateToStrMMdd(endDate.getTime()));
                                    selectTime = dateToStr(startDate.getTime()) + "," + dateToStr(endDate.getTime());
                                    page = 1;
                                    update();
                                    timePickerView.dismiss();
                                }
                            });


                            // This listener reads tv_start_time, which is assigned a few lines
                            // below; it is read only on click, after both are set.
                            tv_end_time = rootView.findViewById(R.id.tv_end_time);
                            tv_end_time.setText(dateToStr(endDate.getTime()));
                            tv_end_time.setOnClickListener(new NoDoubleListener() {
                                @Override
                                protected void onNoDoubleClick(View v) {
                                    // Switching to the end date highlights its label, dims the
                                    // start label and moves the wheels to the pending end date, so
                                    // later wheel changes write into endTemporarilyDate.
                                    isSelectedStart = false;
                                    tv_end_time.setBackgroundResource(R.drawable.round_white_22dp_stroke_4b84ff_1dp);
                                    tv_end_time.setTextColor(Color.parseColor("#4B84FF"));
                                    tv_start_time.setBackgroundResource(R.drawable.round_f5f7f9_18dp_stroke_cccccc_1dp);
                                    tv_start_time.setTextColor(Color.parseColor("#333333"));
                                    timePickerView.setDate(endTemporarilyDate);
                                }
                            });
                            tv_start_time = rootView.findViewById(R.id.tv_start_time);
                            tv_start_time.setText(dateToStr(startDate.getTime()));
                            tv_start_time.setOnClickListener(new NoDoubleListener() {
                                @Override
                                protected void onNoDoubleClick(View v) {
                                    isSelectedStart = true;
                                    tv_start_time.setBackgroundResource(R.drawable.round_white_22dp_stroke_4b84ff_1dp);
                                    tv_start_time.setTextColor(Color.parseColor("#4B84FF"));
                                    tv_end_time.setBackgroundResource(R.drawable.round_f5f7f9_18dp_stroke_cccccc_1dp);
                                    tv_end_time.setTextColor(Color.parseColor("#333333"));
                                    timePickerView.setDate(startTemporarilyDate);
                                }
                            });
                        }
                    })
                    .isDialog(false)
                    .isCyclic(false)
                    .build();
            // The back key does not dismiss the picker; only the custom cancel and confirm buttons
            // do.
            timePickerView.setKeyBackCancelable(false);

        } else {
            // A reopened picker always starts on the start date, with the start label highlighted.
            isSelectedStart = true;
            tv_start_time.setBackgroundResource(R.drawable.round_white_22dp_stroke_4b84ff_1dp);
            tv_start_time.setTextColor(Color.parseColor("#4B84FF"));
            tv_end_time.setBackgroundResource(R.drawable.round_f5f7f9_18dp_stroke_cccccc_1dp);
            tv_end_time.setTextColor(Color.parseColor("#333333"));
            // Edits left by a cancel are dropped: the pending dates and labels start again from
            // the committed range.
            startTemporarilyDate.setTime(startDate.getTime());
            endTemporarilyDate.setTime(endDate.getTime());
            tv_start_time.setText(dateToStr(startDate.getTime()));
            tv_end_time.setText(dateToStr(endDate.getTime()));
            // The wheels are placed on the committed start date to match isSelectedStart being
            // true.
            timePickerView.setDate(startDate);
        }
        KeyboardUtil.hideSoftKeyboard(mContext, tv_time);
        timePickerView.show();
    }

    /**
     * Creates a new SimpleDateFormat on each call, using the default locale and time zone; the
     * result feeds both the labels and the selectTime string.
     */
    public static String dateToStr(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(date);
    }

    /**
     * Month/day form used only for the compact range shown in tv_time.
     */
    public static String dateToStrMMdd(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd");
        return formatter.format(date);
    }

    /**
     * Any posted WarningNotificationEvent, whatever its content, reloads the list from page 1 with
     * the current filters.
     */
    @Subscribe
    public void onEventMainThread(WarningNotificationEvent event) {
        page = 1;
        update();
    }
}
