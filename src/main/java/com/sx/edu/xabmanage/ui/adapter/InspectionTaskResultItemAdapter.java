/*
 * Binds one name/value line of a result group: the name view is hidden when the name is empty, and
 * the value is coloured by its text.
 */
package com.sx.edu.xabmanage.ui.adapter;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.model.InspectionTaskResultAdapterItemModel;

import java.util.List;

public class InspectionTaskResultItemAdapter extends BaseQuickAdapter<InspectionTaskResultAdapterItemModel, BaseViewHolder> {

    public InspectionTaskResultItemAdapter(List<InspectionTaskResultAdapterItemModel> data) {
        super(R.layout.adapter_inspection_task_result_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, InspectionTaskResultAdapterItemModel item) {
        holder.setText(R.id.tv_name, item.getName());
        holder.setGone(R.id.tv_name, TextUtils.isEmpty(item.getName()));
        holder.setText(R.id.tv_value, item.getValue());
        // The isEmpty check runs first, so a null value never reaches contains; for example "预计明天"
        // turns orange (#FF8000), while "" or null stays dark grey (#333333).
        holder.setTextColor(R.id.tv_value, Color.parseColor(!TextUtils.isEmpty(item.getValue()) && item.getValue().contains("预计") ? "#FF8000" : "#333333"));
    }
}
