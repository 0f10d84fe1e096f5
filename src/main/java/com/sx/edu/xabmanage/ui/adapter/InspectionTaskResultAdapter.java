/*
 * Shows a list of named result groups, and each row holds its own nested vertical list. The row's
 * name goes in tv_name, and the group's item list is handed to an InspectionTaskResultItemAdapter
 * inside the row's RecyclerView.
 */
package com.sx.edu.xabmanage.ui.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.model.InspectionTaskResultAdapterModel;

import java.util.List;

public class InspectionTaskResultAdapter extends BaseQuickAdapter<InspectionTaskResultAdapterModel, BaseViewHolder> {

    public InspectionTaskResultAdapter(List<InspectionTaskResultAdapterModel> data) {
        super(R.layout.adapter_inspection_task_result, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, InspectionTaskResultAdapterModel item) {
        holder.setText(R.id.tv_name, item.getName());
        RecyclerView recyclerView = holder.getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // A new layout manager and child adapter are made on every bind, so a recycled row never
        // keeps the previous group's items.
        recyclerView.setAdapter(new InspectionTaskResultItemAdapter(item.getList()));
    }
}
