/*
 * Binds announcement models to rows of adapter_announcement_list, showing title, updater and
 * creation time. The detail and delete views are registered so the host can react to their taps
 * through the library's child click listener.
 */
package com.sx.edu.xabmanage.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorbera.framework.utils.CommonUtils;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.model.AnnouncementListModel;

import java.util.List;

public class AnnouncementListAdapter extends BaseQuickAdapter<AnnouncementListModel, BaseViewHolder> {

    public AnnouncementListAdapter(List<AnnouncementListModel> data) {
        super(R.layout.adapter_announcement_list, data);
        // Only views registered here raise child click events, so a new tappable view in the
        // layout must be added to this call.
        addChildClickViewIds(R.id.tv_detail, R.id.tv_delete);
    }

    @Override
    protected void convert(BaseViewHolder helper, AnnouncementListModel item) {
        helper.setText(R.id.tv_name, item.getTitle());
        helper.setText(R.id.tv_person, item.getUpdatedBy());
        helper.setText(R.id.tv_time, CommonUtils.dateRemoveT(item.getCreatedOn()));
    }
}
