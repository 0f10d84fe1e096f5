/*
 * Shows a paged, filterable list of satisfaction surveys in a lazily loaded fragment. Pages come
 * from ApiSatisfaction.getSatisfactionList, which receives the page, the unit id, the status id,
 * the type id, the fragment's type argument plus one, and the trimmed name text. Each filter
 * change, search, pull-to-refresh, completed status change and SatisfactionListEvent sets page
 * back to 1 before calling update(). On page 1, update() clears the list; each non-empty page is
 * then appended and page is advanced. The unit picker list is fetched once through
 * ApiUser.getCateringTree and kept in ckModels, with an added "all" entry of id 0 at the front.
 */
package com.sx.edu.xabmanage.ui.fragment;

import android.app.AlertDialog;
import android.content.Intent;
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

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseLazyFragment;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.lorbera.framework.utils.ArrayUtil;
import com.lorbera.framework.utils.KeyboardUtil;
import com.lorbera.framework.utils.NoDoubleListener;
import com.lorbera.framework.utils.PickerViewUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.activity.notice.NoticeAddActivity;
import com.sx.edu.xabmanage.activity.satisfaction.SatisfactionAddActivity;
import com.sx.edu.xabmanage.activity.satisfaction.SatisfactionDetailActivity;
import com.sx.edu.xabmanage.activity.satisfaction.SatisfactionSecondAddActivity;
import com.sx.edu.xabmanage.api.ApiSatisfaction;
import com.sx.edu.xabmanage.api.ApiUser;
import com.sx.edu.xabmanage.eventbus.SatisfactionListEvent;
import com.sx.edu.xabmanage.model.CateringTreeModel;
import com.sx.edu.xabmanage.model.PageBean;
import com.sx.edu.xabmanage.model.SatisfactionListModel;
import com.sx.edu.xabmanage.ui.adapter.SatisfactionListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class SatisfactionListFragment extends BaseLazyFragment {

    /**
     * Read from the "type" argument; 0 shows the type filter and the four-option status list. It
     * is sent to the server as type + 1.
     */
    private int type;
    private RecyclerView recyclerView;
    private MultiStateView multiStateView;
    private SmartRefreshLayout refreshLayout;
    private RelativeLayout rl_search_clear;

    /**
     * Next page to request. It is incremented only after a non-empty page arrives, so a load-more
     * after an empty or failed result asks for the same page again.
     */
    private int page = 1;
    private SatisfactionListAdapter adapter;
    /**
     * The adapter is built on this same list, so the code changes it in place and then calls
     * notifyDataSetChanged rather than handing over a new list.
     */
    private List<SatisfactionListModel> listModels = new ArrayList<>();


    //  筛选布局
    private LinearLayout ll_type, ll_status, ll_ckName;
    //  筛选文本
    private TextView tv_type, tv_status, tv_ckName;
    private EditText et_name;
    private TextView tv_search;

    /**
     * Picker positions, reused as each picker's initial selection so it reopens on the last
     * choice.
     */
    private int typePosition = 0, statusPosition = 0;
    /**
     * typeId -1 and statusId 0 both mean no filter; these are the values sent before any picker is
     * used.
     */
    private int typeId = -1, statusId = 0;

    /**
     * Stays 0 until a unit is chosen; the added "all" entry also carries id 0.
     */
    private long ckId;
    /**
     * Empty until the first successful fetch; after that, index 0 is the "all" entry and the rest
     * is the server list.
     */
    private List<CateringTreeModel> ckModels = new ArrayList<>();
    private int ckPosition;

    /**
     * Stores type in the arguments Bundle, which keeps the value when the fragment is recreated.
     */
    public static SatisfactionListFragment getInstance(int type) {
        SatisfactionListFragment fragment = new SatisfactionListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_satisfaction_list;
    }

    @Override
    protected void initViewsAndEvents() {
        // type must be set before initView(), because initView() uses it to decide whether the
        // type filter is visible.
        if (getArguments() != null)
            type = getArguments().getInt("type");

        initView();
        initListener();
    }


    private void initView() {
        refreshLayout = $(R.id.refreshLayout);
        rl_search_clear = $(R.id.rl_search_clear);
        ll_type = $(R.id.ll_type);
        ll_status = $(R.id.ll_status);
        ll_ckName = $(R.id.ll_ckName);
        tv_type = $(R.id.tv_type);
        tv_status = $(R.id.tv_status);
        tv_ckName = $(R.id.tv_ckName);
        et_name = $(R.id.et_name);
        tv_search = $(R.id.tv_search);

        multiStateView = $(R.id.multiStateView);
        TextView emptyMsg = multiStateView.getView(MultiStateView.VIEW_STATE_EMPTY).findViewById(R.id.emptyMsg);
        emptyMsg.setText("暂无满意度");

        recyclerView = $(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter = new SatisfactionListAdapter(listModels));
        // The first/second survey type filter exists only for type 0.
        ll_type.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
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
                // The clear button is visible only while the search box holds text.
                rl_search_clear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        rl_search_clear.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Clearing only empties the box and does not reload; the list keeps its old
                // results until the next search.
                et_name.setText("");
                et_name.setSelection(et_name.getText().length());
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                KeyboardUtil.hideSoftKeyboard(mContext, et_name);
                // Only items with fromType 1 open the detail screen; tapping any other item only
                // hides the keyboard.
                if (listModels.get(position).getFromType() == 1)
                    startActivity(new Intent(mContext, SatisfactionDetailActivity.class).putExtra("model", listModels.get(position)));
            }
        });
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                KeyboardUtil.hideSoftKeyboard(mContext, et_name);
                // Publish and finish use the same confirm dialog. The status sent to the server is
                // 1 for publish and 0 for finish.
                if (view.getId() == R.id.tv_publish || view.getId() == R.id.tv_finish) {
                    View dialogView = View.inflate(mContext, R.layout.dialog_deployment_point_list, null);
                    AlertDialog dialog = new AlertDialog.Builder(mContext).setView(dialogView).create();
                    dialog.show();
                    dialog.setCanceledOnTouchOutside(false);
                    // Removes the window's default background so only the inflated layout's own
                    // drawing shows.
                    dialog.getWindow().setBackgroundDrawable(null);
                    TextView tv_content = dialogView.findViewById(R.id.tv_content);
                    tv_content.setText(view.getId() == R.id.tv_publish ? "确定进行发布调查操作?" : "确定进行结束调查操作?");
                    TextView tv_cancel = dialogView.findViewById(R.id.tv_cancel);
                    TextView tv_yes = dialogView.findViewById(R.id.tv_yes);

                    tv_cancel.setOnClickListener(new NoDoubleListener() {
                        @Override
                        protected void onNoDoubleClick(View v) {
                            dialog.cancel();
                        }
                    });
                    tv_yes.setOnClickListener(new NoDoubleListener() {
                        @Override
                        protected void onNoDoubleClick(View v) {
                            mDialog.showLoadingDialog();
                            // position is the one captured when the button was clicked, so the
                            // request targets the item that was shown at that index.
                            ApiSatisfaction.changeSurveyStatus(mContext, listModels.get(position).getId(), view.getId() == R.id.tv_publish ? 1 : 0,
                                    new ApiBase.ResponseModel<Object>() {
                                        @Override
                                        public void onFailure(String error_code, String error_message) {
                                            // On failure the confirm dialog stays open, so the
                                            // user can press confirm again.
                                            mDialog.closeDialog();
                                            mToast.showMessage(error_message);
                                        }

                                        @Override
                                        public void onSuccess(Object resultBeans) {
                                            dialog.cancel();
                                            mDialog.closeDialog();
                                            // Reloads from page 1 so the item shows its new
                                            // status.
                                            page = 1;
                                            update();
                                            mToast.showMessage(view.getId() == R.id.tv_publish ? "发布调查成功" : "结束调研成功");
                                        }
                                    });
                        }
                    });
                } else if (view.getId() == R.id.tv_notification) {
                    startActivity(new Intent(mContext, NoticeAddActivity.class)
                            .putExtra("SatisfactionId", listModels.get(position).getId())
                            .putExtra("SatisfactionName", listModels.get(position).getName()));
                } else if (view.getId() == R.id.tv_second) {
                    startActivity(new Intent(mContext, SatisfactionSecondAddActivity.class).putExtra("model", listModels.get(position)));
                } else {
                    // Any other child view opens the edit screen. isFirst 1 picks the first-survey
                    // editor; any other value picks the second-survey editor.
                    startActivity(new Intent(mContext, listModels.get(position).getIsFirst() == 1 ? SatisfactionAddActivity.class : SatisfactionSecondAddActivity.class)
                            .putExtra("model", listModels.get(position)).putExtra("isEdit", true));
                }
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more keeps page as it is, because the last successful load already advanced
                // it.
                update();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts from page 1, and update() then clears the list before
                // the request.
                page = 1;
                update();
            }
        });

        tv_search.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                KeyboardUtil.hideSoftKeyboard(mContext, et_name);
                // A search resets to page 1 so its results replace the list instead of being
                // appended.
                page = 1;
                update();
            }
        });

        ll_ckName.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The first tap fetches the unit list; later taps reuse the cached ckModels.
                if (!ArrayUtil.isEmpty(ckModels))
                    getCkDialog();
                else
                    getCkList();
            }
        });
        ll_status.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Type 0 has a draft option; other types do not, so the same position means
                // different statuses depending on type.
                String[] arr = type == 0 ? new String[]{"全部", "草稿", "调查进行中", "已结束"} : new String[]{"全部", "调查进行中", "已结束"};
                List<String> options = new ArrayList<>(Arrays.asList(arr));

                PickerViewUtil<String> pickerViewUtil = new PickerViewUtil<>();
                pickerViewUtil.showOptionsPickerViewT(mContext, options, "选择状态", statusPosition, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View view) {
                        statusPosition = options1;
                        // This maps picker positions to a shared status id. Type 0 uses the
                        // position directly. For other types, positions above 0 are shifted up by
                        // one to skip draft: "in progress" at position 1 becomes 2, and "ended" at
                        // position 2 becomes 3, which matches the type 0 ids. Position 0 stays 0.
                        statusId = type == 0 ? options1 : (options1 > 0 ? options1 + 1 : options1);
                        // "All" clears the label and leaves the hint text showing.
                        tv_status.setText(statusPosition == 0 ? "" : options.get(options1));
                        page = 1;
                        update();
                    }
                });
            }
        });
        ll_type.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                List<String> options = new ArrayList<>(Arrays.asList(new String[]{"全部", "首次调查", "二次调查"}));
                PickerViewUtil<String> pickerViewUtil = new PickerViewUtil<>();
                pickerViewUtil.showOptionsPickerViewT(mContext, options, "选择类型", typePosition, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View view) {
                        typePosition = options1;
                        // Picker position to server type: 0 becomes -1 (all), 1 stays 1 (first
                        // survey), 2 becomes 0 (second survey).
                        typeId = options1 == 0 ? -1 : options1 == 1 ? 1 : 0;
                        tv_type.setText(typePosition == 0 ? "" : options.get(options1));
                        page = 1;
                        update();
                    }
                });
            }
        });
    }

    /**
     * Requests the current page using every active filter. On page 1 it resets the list and the
     * no-more-data flag first, so a new query never mixes with old rows.
     */
    private void update() {
        if (page == 1) {
            listModels.clear();
            adapter.notifyDataSetChanged();
            // Re-enables load-more, which an earlier empty page may have switched off.
            refreshLayout.setNoMoreData(false);
        }

        mDialog.showLoadingDialog();
        ApiSatisfaction.getSatisfactionList(mContext, page, ckId, statusId, typeId,
                type + 1, et_name.getText().toString().trim(), new ApiBase.ResponseModel<PageBean<SatisfactionListModel>>() {
                    @Override
                    public void onFailure(String error_code, String error_message) {
                        mDialog.closeDialog();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // Errors switch to the error view even while items are loaded. Retry calls
                        // update() again with page unchanged.
                        multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                        TextView errorMsg = multiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.errorMsg);
                        errorMsg.setText(error_message);
                        // The retry listener is set again on each failure; the new one replaces
                        // the previous one.
                        multiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                update();
                            }
                        });
                    }

                    @Override
                    public void onSuccess(PageBean<SatisfactionListModel> resultBeans) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // A null or empty page shows the empty view only on page 1. On later pages
                        // the loaded items stay, and only further load-more is stopped.
                        if (resultBeans == null || ArrayUtil.isEmpty(resultBeans.getList())) {
                            if (page == 1)
                                multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                            refreshLayout.setNoMoreData(true);
                        } else {
                            multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                            listModels.addAll(resultBeans.getList());
                            adapter.notifyDataSetChanged();
                            // Advanced only here, so page always points to the first page not yet
                            // loaded.
                            page++;
                        }
                        mDialog.closeDialog();
                    }
                });
    }

    private void getCkDialog() {
        // Guard for direct calls; getCkList() only calls this after filling ckModels.
        if (ArrayUtil.isEmpty(ckModels)) {
            mToast.showMessage("暂无可选通报单位");
            return;
        }
        PickerViewUtil<CateringTreeModel> pickerViewUtil = new PickerViewUtil<>();
        pickerViewUtil.showOptionsPickerViewT(mContext, ckModels, "选择通报单位", ckPosition, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View view) {
                ckPosition = options1;
                ckId = ckModels.get(ckPosition).getCkId();
                // Choosing the "all" entry (id 0) clears the label and drops the unit filter.
                tv_ckName.setText(ckId == 0 ? "" : ckModels.get(ckPosition).getName());
                page = 1;
                update();
            }
        });
    }

    /**
     * Fetches the unit tree and fills ckModels. It is reached only while ckModels is empty, so the
     * "all" entry is added once.
     */
    private void getCkList() {
        mDialog.showLoadingDialog();
        ApiUser.getCateringTree(mContext, new ApiBase.ResponseModel<List<CateringTreeModel>>() {
            @Override
            public void onFailure(String error_code, String error_message) {
                mDialog.closeDialog();
                mToast.showMessage(error_message);
            }

            @Override
            public void onSuccess(List<CateringTreeModel> resultBeans) {
                mDialog.closeDialog();
                // An empty or null result leaves ckModels empty with no message, so the next tap
                // fetches again.
                if (!ArrayUtil.isEmpty(resultBeans)) {
                    ckModels.add(new CateringTreeModel(0L, "全部"));
                    ckModels.addAll(resultBeans);
                    // Starts the picker on "all" the first time it opens.
                    ckPosition = 0;
                    getCkDialog();
                }
            }
        });
    }

    /**
     * Any SatisfactionListEvent reloads from page 1. This handler needs the base class to have
     * registered the fragment with EventBus.
     */
    @Subscribe
    public void onEventMainThread(SatisfactionListEvent event) {
        page = 1;
        update();
    }

    @Override
    protected void onFirstUserVisible() {
        update();
    }

    @Override
    protected void onUserVisible() {
    }

    @Override
    protected void onUserInvisible() {
    }
}
