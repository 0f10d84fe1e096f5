package com.sx.edu.xabmanage.ui.adapter;

import android.graphics.Color;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.model.ProjectInfosModel;

import java.util.List;

/**
 * Binds one inspection task row. The row title, status text, colour, icon and background all come
 * from the task item.
 */
public class InspectionTaskProgressItemAdapter extends BaseQuickAdapter<ProjectInfosModel, BaseViewHolder> {
    public InspectionTaskProgressItemAdapter(List<ProjectInfosModel> data) {
        super(R.layout.adapter_inspection_task_progress_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ProjectInfosModel item) {
        // Task type 2 shows the task type name. Every other task type shows the meal type name.
        holder.setText(R.id.tv_name, item.getTaskType() == 2 ? item.getTaskTypeName() : item.getMealTypeName());
        // The status is a string code ("1" to "3"), not an int. A null status is switched as an
        // empty code, so it takes the default branch.
        switch (item.getStatus() == null ? "" : item.getStatus()) {
            case "1":
                holder.setText(R.id.tv_state, "未开始");
                holder.setTextColor(R.id.tv_state, Color.parseColor("#FF8000"));
                holder.setImageResource(R.id.image, R.drawable.icon_inspection_task_progress_no_start);
                holder.setBackgroundResource(R.id.linearLayout, R.drawable.gradient_fff6e8_white);

                break;
            case "2":
                holder.setText(R.id.tv_state, "进行中");
                holder.setTextColor(R.id.tv_state, Color.parseColor("#4B84FF"));
                holder.setImageResource(R.id.image, R.drawable.icon_inspection_task_progress_underway);
                holder.setBackgroundResource(R.id.linearLayout, R.drawable.gradient_e6edff_white);
                break;
            case "3":
                holder.setText(R.id.tv_state, "已完成");
                holder.setTextColor(R.id.tv_state, Color.parseColor("#00A963"));
                holder.setImageResource(R.id.image, R.drawable.icon_inspection_task_progress_finish);
                holder.setBackgroundResource(R.id.linearLayout, R.drawable.gradient_e5faf4_white);
                break;
            // Any unlisted status code blanks the icon with a transparent colour resource and
            // clears the status text and background a recycled row may still hold.
            default:
                holder.setImageResource(R.id.image, R.color.transparent);
                holder.setText(R.id.tv_state, "");
                holder.setBackgroundResource(R.id.linearLayout, 0);
        }
    }
}
