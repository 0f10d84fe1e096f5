/*
 * Binds change-request models to rows showing name, a request-type label for biz types 1 and 2,
 * creation time, and a status-driven audit button and state icon. The audit button is the only
 * registered child click view.
 */
package com.sx.edu.xabmanage.ui.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.model.ChangeInfoListModel;

import java.util.List;

public class ChangeInfoListAdapter extends BaseQuickAdapter<ChangeInfoListModel, BaseViewHolder> {

    public ChangeInfoListAdapter(List<ChangeInfoListModel> data) {
        super(R.layout.adapter_change_info_list, data);
        addChildClickViewIds(R.id.tv_audit);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChangeInfoListModel item) {
        helper.setText(R.id.tv_name, item.getCkName());
        helper.setText(R.id.tv_type, item.getBizType() == 1 ? "基本信息变更申请" : item.getBizType() == 2 ? "工商信息变更申请" : "");
        helper.setText(R.id.tv_time, item.getCreatedOn());
        // Status 1 is the pending case, with the audit label in white text on a filled blue
        // background. Every other status gets the view label in blue text on a white outlined
        // background.
        helper.setText(R.id.tv_audit, item.getStatus() == 1 ? "审核" : "查看");
        helper.setTextColor(R.id.tv_audit, Color.parseColor(item.getStatus() == 1 ? "#FFFFFF" : "#4B84FF"));
        helper.setBackgroundResource(R.id.tv_audit, item.getStatus() == 1 ? R.drawable.round_4b84ff_22dp : R.drawable.round_white_22dp_stroke_4b84ff_1dp);
        // Statuses 1, 2 and 3 map to await, pass and reject icons. Any other value sets a
        // transparent color resource, so a recycled row shows no stale icon.
        switch (item.getStatus()) {
            case 1:
                helper.setImageResource(R.id.iv_state, R.drawable.icon_application_entry_list_await);
                break;
            case 2:
                helper.setImageResource(R.id.iv_state, R.drawable.icon_application_entry_list_pass);
                break;
            case 3:
                helper.setImageResource(R.id.iv_state, R.drawable.icon_application_entry_list_reject);
                break;
            default:
                helper.setImageResource(R.id.iv_state, R.color.transparent);
        }
    }
}
