/*
 * Shows the education bureau's announcements as a paged list with pull-to-refresh, load-more, an
 * add button, a detail screen per row and a confirmed delete. The list field backs the adapter,
 * and page holds the number of the next page to fetch. Every path that starts over sets page to 1
 * before calling update, and update then clears the list. Deleting an item, pulling down, retrying
 * after a first-page failure or receiving an AnnouncementListEvent all reload from page one.
 */
package com.sx.edu.xabmanage.activity.announcement;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.lorbera.framework.utils.ArrayUtil;
import com.lorbera.framework.utils.NoDoubleListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.api.ApiAnnouncement;
import com.sx.edu.xabmanage.eventbus.AnnouncementListEvent;
import com.sx.edu.xabmanage.model.AnnouncementListModel;
import com.sx.edu.xabmanage.model.PageBean;
import com.sx.edu.xabmanage.ui.adapter.AnnouncementListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

//教育局公告列表
public class AnnouncementListActivity extends BaseActivity {
    private MultiStateView multiStateView;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;

    private AnnouncementListAdapter listAdapter;
    /**
     * Backs the adapter directly: update clears or appends to this same instance and then notifies
     * the adapter, so the field must not be reassigned.
     */
    private List<AnnouncementListModel> list = new ArrayList<>();
    /**
     * Page number to request next; starts at 1 and is advanced only after a non-empty page
     * arrives, with no page-size check.
     */
    private int page = 1;

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_announcement_list;
    }

    @Override
    protected void initViewsAndEvents() {
        initTitleBar("教育局公告", true);
        // initView must run first because it creates listAdapter and looks up refreshLayout and
        // multiStateView, which initListener and update both use.
        initView();
        initListener();
        update();
    }

    private void initView() {
        recyclerView = $(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(listAdapter = new AnnouncementListAdapter(list));

        refreshLayout = $(R.id.refreshLayout);
        multiStateView = $(R.id.multiStateView);
        // Sets the empty-state text once, so it reads as no announcements whenever update switches
        // to that state.
        TextView emptyMsg = multiStateView.getView(MultiStateView.VIEW_STATE_EMPTY).findViewById(R.id.emptyMsg);
        emptyMsg.setText("暂无公告");
    }

    private void initListener() {
        mTitleBarView.getRightTextView().setTextColor(ContextCompat.getColor(mContext, R.color.app_default_blue));
        mTitleBarView.setRightText("新增", new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                startActivity(new Intent(mContext, AnnouncementAddActivity.class));
            }
        });
        listAdapter.setOnItemClickListener((adapter, view, position) -> {
        });
        listAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // A tap on the delete view asks for confirmation in a custom dialog; any other
            // registered child view opens the detail screen.
            if (view.getId() == R.id.tv_delete) {
                View dialogView = View.inflate(mContext, R.layout.dialog_announcement_list_del, null);
                AlertDialog dialog = new AlertDialog.Builder(mContext).setView(dialogView).create();
                dialog.show();
                // Touching outside does not dismiss, so the dialog closes through cancel, a
                // successful delete or the back key.
                dialog.setCanceledOnTouchOutside(false);
                // Removes the dialog window's default background so only the inflated layout is
                // drawn.
                dialog.getWindow().setBackgroundDrawable(null);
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
                        // The message id is read from the row at the position captured when the
                        // delete view was tapped.
                        ApiAnnouncement.delete(mContext, list.get(position).getMessageId(), new ApiBase.ResponseModel<Object>() {
                            @Override
                            public void onSuccess(Object object) {
                                dialog.cancel();
                                mDialog.closeDialog();
                                // A successful delete reloads from page one so the removed row
                                // disappears from the rebuilt list.
                                page = 1;
                                update();
                                mToast.showMessage("公告删除成功");
                            }

                            @Override
                            public void onFailure(String errorCode, String errorMsg) {
                                // The confirm dialog stays open here, so the user can confirm
                                // again or cancel.
                                mDialog.closeDialog();
                                mToast.showMessage(errorMsg);
                            }
                        });
                    }
                });
            } else {
                // Title and content travel as extras, so the detail screen shows the row's own
                // text without a new request.
                startActivity(new Intent(mContext, AnnouncementDetailActivity.class)
                        .putExtra("title", list.get(position).getTitle())
                        .putExtra("content", list.get(position).getContent()));
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more fetches the current page, which the last non-empty response already
                // advanced.
                update();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                update();
            }
        });
    }

    private void update() {
        // Starting over: re-enable load-more that an earlier empty page turned off and empty the
        // list before the request, so new rows are not appended to old ones.
        if (page == 1) {
            refreshLayout.setNoMoreData(false);
            list.clear();
            listAdapter.notifyDataSetChanged();
        }
        mDialog.showLoadingDialog();
        ApiAnnouncement.getAnnouncementList(mContext, page, new ApiBase.ResponseModel<PageBean<AnnouncementListModel>>() {
            @Override
            public void onSuccess(PageBean<AnnouncementListModel> model) {
                mDialog.closeDialog();
                // Both indicators are finished because either gesture may have started this
                // request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (!ArrayUtil.isEmpty(model.getList())) {
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                    list.addAll(model.getList());
                    listAdapter.notifyDataSetChanged();
                    // Example: pages 1 and 2 return rows and page becomes 3; if page 3 comes back
                    // empty, load-more is turned off and the shown rows stay.
                    page++;
                } else {
                    if (page == 1) {
                        // An empty first page means there are no announcements, so the empty-state
                        // view replaces the list.
                        multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                    }
                    refreshLayout.setNoMoreData(true);
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                mDialog.closeDialog();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // On page 1 the list is already cleared, so the full error view with a retry is
                // shown; a later page keeps its rows and only shows a toast.
                if (page == 1) {
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                    TextView errorMsgs = multiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.errorMsg);
                    errorMsgs.setText(errorMsg);
                    View retry = multiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.retry);
                    retry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retry runs update with page still 1, which clears the list again
                            // before the request.
                            update();
                        }
                    });
                } else {
                    mToast.showMessage(errorMsg);
                }
            }
        });
    }

    //刷新
    @Subscribe
    public void onEventMainThread(AnnouncementListEvent event) {
        // An AnnouncementListEvent delivered through EventBus reloads the list from page one.
        page = 1;
        update();
    }
}
