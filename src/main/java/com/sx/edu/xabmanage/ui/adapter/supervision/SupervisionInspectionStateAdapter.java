/*
 * Renders inspection reports as rows in the adapter_risk_control_list layout. Each row shows the
 * unique number, the getCkName value, a fixed 查看结果 link, a rectification link, an overdue marker
 * and a colored risk level. The rectification and result links go to the child-click listener.
 */
package com.sx.edu.xabmanage.ui.adapter.supervision;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.model.SupervisionReportModel;

import java.util.List;

public class SupervisionInspectionStateAdapter extends BaseQuickAdapter<SupervisionReportModel, BaseViewHolder> {
    public SupervisionInspectionStateAdapter(List<SupervisionReportModel> list) {
        super(R.layout.adapter_risk_control_list, list);
        addChildClickViewIds(R.id.tv_rectification, R.id.tv_result);
    }

    @Override
    protected void convert(BaseViewHolder helper, SupervisionReportModel item) {
        helper.setText(R.id.tv_name, "检验编号：" + item.getUniqueNumber());
        helper.setText(R.id.tv_person, item.getCkName());
        helper.setText(R.id.tv_result, "查看结果");
        // The overdue icon is visible only when treatmentState is 4.
        helper.setGone(R.id.iv_overdue, item.getTreatmentState() != 4);
        // treatmentState 1 offers 发起整改 (start rectification); every other state, including 4,
        // offers 查看整改 (view rectification).
        helper.setText(R.id.tv_rectification, item.getTreatmentState() == 1 ? "发起整改" : "查看整改");
        // Risk grades 0 to 3 map to 无, 低, 中 and 高风险, with colors going from green to red; any
        // other grade blanks the label and leaves its color as it was.
        switch (item.getRiskGrade()) {
            case 0:
                helper.setText(R.id.tv_level, "无风险");
                helper.setTextColor(R.id.tv_level, Color.parseColor("#00A963"));
                break;
            case 1:
                helper.setText(R.id.tv_level, "低风险");
                helper.setTextColor(R.id.tv_level, Color.parseColor("#FF9B00"));
                break;
            case 2:
                helper.setText(R.id.tv_level, "中风险");
                helper.setTextColor(R.id.tv_level, Color.parseColor("#FF5900"));
                break;
            case 3:
                helper.setText(R.id.tv_level, "高风险");
                helper.setTextColor(R.id.tv_level, Color.parseColor("#FF2102"));
                break;
            default:
                helper.setText(R.id.tv_level, "");
                break;
        }
    }
}
