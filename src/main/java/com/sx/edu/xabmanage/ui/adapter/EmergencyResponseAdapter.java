/*
 * Binds emergency response models to rows with title, owner name, submit and audit times, auditor,
 * and a state icon, all driven by a string status code. Only the detail view is registered for
 * child clicks.
 */
package com.sx.edu.xabmanage.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.model.EmergencyResponseListModel;

import java.util.List;

public class EmergencyResponseAdapter extends BaseQuickAdapter<EmergencyResponseListModel, BaseViewHolder> {

    public EmergencyResponseAdapter(List<EmergencyResponseListModel> data) {
        super(R.layout.adapter_emergency_response, data);
        addChildClickViewIds(R.id.tv_detail);
    }

    @Override
    protected void convert(BaseViewHolder helper, EmergencyResponseListModel item) {
        helper.setText(R.id.tv_name, item.getTitle());
        helper.setText(R.id.tv_proprietor, item.getCkName());
        helper.setText(R.id.tv_commit_time, item.getSubmitTime());
        helper.setText(R.id.tv_approve_time, item.getAuditTime());
        helper.setText(R.id.tv_person, item.getAuditorName());
        // Status "1" gives an audit label and hides the auditor and audit-time rows. Any other
        // status, null included, shows those rows and labels the button as view details;
        // "1".equals avoids a null dereference.
        helper.setText(R.id.tv_detail, "1".equals(item.getStatus()) ? "审核" : "查看详情");
        helper.setGone(R.id.ll_approve_person, "1".equals(item.getStatus()));
        helper.setGone(R.id.ll_approve_time, "1".equals(item.getStatus()));
        // Codes "2" and "3" reuse the pass and reject icons from the application entry list.
        // Anything else, no status included, clears the icon.
        switch (item.getStatus() == null ? "" : item.getStatus()) {
            case "1":
                helper.setImageResource(R.id.iv_state, R.drawable.icon_emergency_response_await);
                break;
            case "2":
                helper.setImageResource(R.id.iv_state, R.drawable.icon_application_entry_list_pass);
                break;
            case "3":
                helper.setImageResource(R.id.iv_state, R.drawable.icon_application_entry_list_reject);
                break;
            default:
                helper.setImageResource(R.id.iv_state, R.color.transparent);
        }
    }
}
