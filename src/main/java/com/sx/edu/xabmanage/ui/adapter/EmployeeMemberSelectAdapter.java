/*
 * Binds selectable member models to rows where the selection flag drives both a check icon and the
 * name color; no child click views are registered here.
 */
package com.sx.edu.xabmanage.ui.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.model.EmployeeMemberSelectModel;

import java.util.List;

public class EmployeeMemberSelectAdapter extends BaseQuickAdapter<EmployeeMemberSelectModel, BaseViewHolder> {

    public EmployeeMemberSelectAdapter(List<EmployeeMemberSelectModel> data) {
        super(R.layout.adapter_employee_member_select, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EmployeeMemberSelectModel item) {
        helper.setText(R.id.tv_name, item.getName());
        // A selected member shows the check icon and blue text, while an unselected one hides the
        // icon and uses dark gray text.
        helper.setGone(R.id.iv_allSelect, !item.isSelect());
        helper.setTextColor(R.id.tv_name, Color.parseColor(item.isSelect() ? "#4B84FF" : "#333333"));
    }
}
