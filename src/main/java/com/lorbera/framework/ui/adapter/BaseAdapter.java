/*
 * Base RecyclerView adapter that owns its backing list. Subclasses supply view holders and
 * binding, and the item count always follows the list size.
 */
package com.lorbera.framework.ui.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list that callers change in place through getList, then announce
 * with dataSetChange or dataSetChangeItemChanged.
 */
public abstract class BaseAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final List<T> mList = new ArrayList<>();

    public BaseAdapter(Context context) {
    }

    public List<T> getList() {
        // Returns the live list, not a copy; edits show on screen only after one of the notify
        // methods runs.
        return mList;
    }

    public void dataSetChange() {
        notifyDataSetChanged();
    }

    public void dataSetChangeItemChanged(int position) {
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
