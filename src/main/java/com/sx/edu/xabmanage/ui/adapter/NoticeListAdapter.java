/*
 * Binds notice rows: the notified unit's name, the display period shown as start "至" end, and a
 * status icon for codes 1 to 4, with any other code showing a transparent image.
 */
package com.sx.edu.xabmanage.ui.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.model.NoticeListModel;

import java.util.List;

public class NoticeListAdapter extends BaseQuickAdapter<NoticeListModel, BaseViewHolder> {

    public NoticeListAdapter(List<NoticeListModel> data) {
        super(R.layout.adapter_notice_list, data);
        // Taps on tv_invalid go to the child click listener the host registers on this
        // BaseQuickAdapter.
        addChildClickViewIds(R.id.tv_invalid);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, NoticeListModel item) {
        holder.setText(R.id.tv_name, "通报单位：" + item.getNotificationObjectName());
        // Java string concatenation turns a null start or end into the text "null".
        holder.setText(R.id.tv_time, item.getDisplayPeriodStart() + " 至 " + item.getDisplayPeriodEnd());
        // The tv_invalid action is hidden only for status 4 and shown for every other code.
        holder.setGone(R.id.tv_invalid, item.getStatus() == 4);
        switch (item.getStatus()) {
            case 1:
                holder.setImageResource(R.id.iv_state, R.drawable.icon_notice_not_public);
                break;
            case 2:
                holder.setImageResource(R.id.iv_state, R.drawable.icon_notice_public);
                break;
            case 3:
                holder.setImageResource(R.id.iv_state, R.drawable.icon_notice_public_finish);
                break;
            case 4:
                holder.setImageResource(R.id.iv_state, R.drawable.icon_notice_invalid);
                break;
            default:
                holder.setImageResource(R.id.iv_state, R.color.transparent);

        }
    }
}
