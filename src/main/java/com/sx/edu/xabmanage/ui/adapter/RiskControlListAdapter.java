/*
 * Binds risk-control inspection rows: the inspection number, the person's name, a risk label
 * coloured by grade 0 to 3, an overdue icon, and a rectification button whose text follows the
 * treatment state. The report and rectification buttons are registered as child clicks for the
 * host.
 */
package com.sx.edu.xabmanage.ui.adapter;

import android.graphics.Color;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.model.RiskControlListModel;

import java.util.List;

public class RiskControlListAdapter extends BaseQuickAdapter<RiskControlListModel, BaseViewHolder> {

    public RiskControlListAdapter(List<RiskControlListModel> data) {
        super(R.layout.adapter_risk_control_list, data);
        addChildClickViewIds(R.id.tv_rectification, R.id.tv_result);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, RiskControlListModel item) {
        holder.setText(R.id.tv_result, "查看报告");
        holder.setText(R.id.tv_name, "检验编号：" + item.getUniqueNumber());
        holder.setText(R.id.tv_person, item.getCkName());
        // The overdue icon is shown only when the treatment state is 4.
        holder.setGone(R.id.iv_overdue, item.getTreatmentState() != 4);
        // State 1 offers to start rectification; every other state, 4 included, offers to view it.
        holder.setText(R.id.tv_rectification, item.getTreatmentState() == 1 ? "发起整改" : "查看整改");
        switch (item.getRiskGrade()) {
            case 0:
                holder.setText(R.id.tv_level, "无风险");
                holder.setTextColor(R.id.tv_level, Color.parseColor("#00A963"));

                break;
            case 1:
                holder.setText(R.id.tv_level, "低风险");
                holder.setTextColor(R.id.tv_level, Color.parseColor("#FF9B00"));

                break;
            case 2:
                holder.setText(R.id.tv_level, "中风险");
                holder.setTextColor(R.id.tv_level, Color.parseColor("#FF5900"));

                break;
            case 3:
                holder.setText(R.id.tv_level, "高风险");
                holder.setTextColor(R.id.tv_level, Color.parseColor("#FF2102"));

                break;
            // A grade outside 0 to 3 clears the label but keeps whatever text colour the recycled
            // view last had.
            default:
                holder.setText(R.id.tv_level, "");
        }
    }
}
