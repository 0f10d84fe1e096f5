/*
 * Binds one inspection report item per row, showing the item name and a result whose form depends
 * on the item's type.
 */
package com.sx.edu.xabmanage.ui.adapter.inspection;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorbera.framework.utils.CommonUtils;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.model.InspectionReportItemVOModel;

import java.util.List;

public class InspectionManagementRecordResultAdapter extends BaseQuickAdapter<InspectionReportItemVOModel, BaseViewHolder> {


    public InspectionManagementRecordResultAdapter(List<InspectionReportItemVOModel> data) {
        super(R.layout.adapter_inspection_management_record_result, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, InspectionReportItemVOModel item) {
        // The nested item VO may be null; the name and unit then fall back to empty strings so the
        // row still binds.
        baseViewHolder.setText(R.id.tv_project, item.getInspectionItemVO() != null ? item.getInspectionItemVO().getItemName() : "");
        String unit = item.getInspectionItemVO() != null ? item.getInspectionItemVO().getNumberUnit() : "";
        // Type 1 shows the formatted number followed by the unit, type 2 shows the free text, and
        // any other type leaves the result empty.
        baseViewHolder.setText(R.id.tv_result, item.getType() == 1 ? CommonUtils.formatDouble1(item.getNumber()) + unit : (item.getType() == 2 ? item.getText() : ""));
    }
}
