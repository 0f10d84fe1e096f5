/*
 * Binds application entry models to list rows: shop name, a province/city/area address, creation
 * time, and two tag views whose labels come from numeric codes. Only the audit view is registered
 * for child clicks.
 */
package com.sx.edu.xabmanage.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.model.ApplicationEntryListModel;

import java.util.List;

public class ApplicationEntryListAdapter extends BaseQuickAdapter<ApplicationEntryListModel, BaseViewHolder> {

    public ApplicationEntryListAdapter(List<ApplicationEntryListModel> data) {
        super(R.layout.adapter_application_entry_list, data);
        addChildClickViewIds(R.id.tv_audit);
    }

    @Override
    protected void convert(BaseViewHolder helper, ApplicationEntryListModel item) {
        helper.setText(R.id.tv_name, item.getShopName());
        helper.setText(R.id.tv_address, item.getProvince() + "/" + item.getCity() + "/" + item.getArea());
        helper.setText(R.id.tv_time, item.getCreateTime());
        // The type tag is gone unless the code is 1 or 2, so the empty label set below for any
        // other code is never seen; a code of 0, for example, hides the view.
        helper.setGone(R.id.tv_type, !(item.getFacilityType() == 1 || item.getFacilityType() == 2));
        helper.setText(R.id.tv_type, item.getFacilityType() == 1 ? "校内食堂" : item.getFacilityType() == 2 ? "校外食堂" : "");
        // The nature tag follows the same rule with codes 1 to 3, so a code of 4 hides it.
        helper.setGone(R.id.tv_nature, !(item.getFacilityNature() == 1 || item.getFacilityNature() == 2 || item.getFacilityNature() == 3));
        helper.setText(R.id.tv_nature, item.getFacilityNature() == 1 ? "国营" : item.getFacilityNature() == 2 ? "私营" : item.getFacilityNature() == 3 ? "自营" : "");
    }
}
