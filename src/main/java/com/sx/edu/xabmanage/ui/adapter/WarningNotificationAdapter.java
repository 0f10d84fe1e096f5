/*
 * Binds one warning notification per row: unit, type, content, channel and a time passed through
 * dateRemoveT. Taps on the detail and finish views reach the host through child-click ids
 * registered in the constructor.
 */
package com.sx.edu.xabmanage.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorbera.framework.utils.CommonUtils;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.model.WarningNotificationListModel;

import java.util.List;

public class WarningNotificationAdapter extends BaseQuickAdapter<WarningNotificationListModel, BaseViewHolder> {


    public WarningNotificationAdapter(List<WarningNotificationListModel> data) {
        super(R.layout.adapter_warning_notification, data);
        addChildClickViewIds(R.id.tv_detail, R.id.tv_finish);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, WarningNotificationListModel item) {
        baseViewHolder.setText(R.id.tv_name, item.getCkName());
        baseViewHolder.setText(R.id.tv_type, item.getWarningTypeName());
        baseViewHolder.setText(R.id.tv_content, item.getWarningContent());
        baseViewHolder.setText(R.id.tv_address, item.getChannelName());
        baseViewHolder.setText(R.id.tv_time, CommonUtils.dateRemoveT(item.getNotificationTime()));
        // Status 1 shows the finish action and the wait icon. Status 2 hides finish and shows the
        // icon_warning_notification_already drawable. Any other status hides finish and sets a
        // transparent color resource where the icon would be.
        baseViewHolder.setGone(R.id.tv_finish, item.getStatus() != 1);
        baseViewHolder.setImageResource(R.id.iv_state, item.getStatus() == 1 ? R.drawable.icon_warning_notification_wait : (item.getStatus() == 2 ? R.drawable.icon_warning_notification_already : R.color.transparent));
    }
}
