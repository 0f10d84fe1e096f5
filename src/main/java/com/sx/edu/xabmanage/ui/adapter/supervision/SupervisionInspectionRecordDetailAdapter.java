/*
 * Shows each report item of an inspection record as its content text and a pass or fail icon. Taps
 * on the proof link go to the child-click listener.
 */
package com.sx.edu.xabmanage.ui.adapter.supervision;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.model.SupervisionReportItemVOListModel;

import java.util.List;

/**
 * 监督检验检验记录详情列表适配器
 */
public class SupervisionInspectionRecordDetailAdapter extends BaseQuickAdapter<SupervisionReportItemVOListModel, BaseViewHolder> {
    public SupervisionInspectionRecordDetailAdapter(List<SupervisionReportItemVOListModel> list) {
        super(R.layout.adapter_supervision_inspection_record_detail, list);
        addChildClickViewIds(R.id.tv_add_and_look);
    }

    @Override
    protected void convert(BaseViewHolder helper, SupervisionReportItemVOListModel item) {
        // A missing content object or empty content shows an empty name instead of failing on the
        // null.
        helper.setText(R.id.tv_name, item.getSupervisionItemContentVO() != null && !TextUtils.isEmpty(item.getSupervisionItemContentVO().getContent()) ? item.getSupervisionItemContentVO().getContent() : "");
        // Only status 1 gets the qualified icon; every other status, not just 2, shows the
        // unqualified one.
        helper.setImageResource(R.id.image, item.getStatus() == 1 ? R.drawable.icon_supervision_inspection_qualified : R.drawable.icon_supervision_inspection_unqualified);
    }
}
