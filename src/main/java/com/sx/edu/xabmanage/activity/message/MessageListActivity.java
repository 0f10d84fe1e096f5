/*
 * Sets up the message list screen on top of BaseMsgListActivity. It creates the adapter, routes
 * row taps to the inherited handlers, installs the paging helper and starts the first load.
 * mAdapter and mPLHelper are assigned here after the super call, so the inherited code can use
 * them afterwards.
 */
package com.sx.edu.xabmanage.activity.message;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbera.framework.ui.adapter.BaseAdapter;
import com.lorbera.framework.utils.PullRefreshAndLoadMoreHelper;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.ui.adapter.MsgListAdapter;

/**
 * The message list: BaseMsgListActivity with MsgListAdapter rows, whose taps open, act on or
 * delete a message, paged by PullRefreshAndLoadMoreHelper.
 */
public class MessageListActivity extends BaseMsgListActivity {

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_message_list;
    }

    @Override
    protected void initViewsAndEvents() {
        // super runs first, because mRecyclerview, ptrFrame and multiStateView are not set in this
        // class and are used right after.
        super.initViewsAndEvents();
        MsgListAdapter adapter = new MsgListAdapter(mContext);
        // A row being removed reports NO_POSITION; such taps are dropped.
        adapter.setOnItemClickListener(new MsgListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (position != RecyclerView.NO_POSITION) handleItemClick(position);
            }

            @Override
            public void onItemLook(int position) {
                if (position != RecyclerView.NO_POSITION) handleItemLookClick(position);
            }

            @Override
            public void onItemDelete(int position) {
                if (position != RecyclerView.NO_POSITION) deleteMessage(position);
            }
        });
        mAdapter = adapter;
        mRecyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerview.setAdapter(adapter);
        // The helper's page requests go to loadData, so refresh, retry and scroll-to-end all share
        // one load path.
        mPLHelper = new PullRefreshAndLoadMoreHelper<BaseAdapter>(ptrFrame, mRecyclerview, adapter, multiStateView,
                new PullRefreshAndLoadMoreHelper.OnLoadListener() {
                    @Override
                    public void onLoad(int page) {
                        loadData(page);
                    }
                });
        // This first load bypasses the helper, so the helper treats it as page 1 and its answer
        // replaces the list.
        loadData(1);
    }
}
