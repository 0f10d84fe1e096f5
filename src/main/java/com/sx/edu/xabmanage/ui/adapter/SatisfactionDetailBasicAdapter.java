/*
 * Shows a numbered history of notification records, each with unit, creation time, display period,
 * status text, last updater and content. When a record carries attachments, the first attachment's
 * file name is shown. Attachments arrive as a JSON array string and are parsed with Gson on each
 * bind.
 */
package com.sx.edu.xabmanage.ui.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorbera.framework.utils.ArrayUtil;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.model.AttachmentsFileModel;
import com.sx.edu.xabmanage.model.NoticeListModel;

import java.util.List;

public class SatisfactionDetailBasicAdapter extends BaseQuickAdapter<NoticeListModel, BaseViewHolder> {

    public SatisfactionDetailBasicAdapter(List<NoticeListModel> data) {
        super(R.layout.adapter_satisfaction_detail_basic, data);
        addChildClickViewIds(R.id.tv_file);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, NoticeListModel item) {
        // Numbering starts at 1 from the binding position, so the first row reads "通报记录 1" and the
        // third reads "通报记录 3".
        holder.setText(R.id.tv_name, "通报记录 " + (holder.getBindingAdapterPosition() + 1));
        holder.setText(R.id.tv_company, item.getNotificationObjectName());

        holder.setText(R.id.tv_create_time, item.getCreatedOn());
        holder.setText(R.id.tv_time, item.getDisplayPeriodStart() + " 至 " + item.getDisplayPeriodEnd());

        // Status codes 1 to 4 give the same four states that NoticeListAdapter shows as icons; any
        // other code clears the text.
        switch (item.getStatus()) {
            case 1:
                holder.setText(R.id.tv_status, "未公示");
                break;
            case 2:
                holder.setText(R.id.tv_status, "公示中");
                break;
            case 3:
                holder.setText(R.id.tv_status, "公示结束");
                break;
            case 4:
                holder.setText(R.id.tv_status, "已作废");
                break;
            default:
                holder.setText(R.id.tv_status, "");
        }
        holder.setText(R.id.tv_operator, item.getUpdatedBy());
        holder.setText(R.id.tv_content, item.getNotificationContent());
        if (!TextUtils.isEmpty(item.getAttachmentPath())) {
            // The string is parsed again on every bind, and Gson throws on text that is not valid
            // JSON.
            List<AttachmentsFileModel> list = new Gson().fromJson(item.getAttachmentPath(), new TypeToken<List<AttachmentsFileModel>>() {
            }.getType());

            // An empty parsed list hides the file row; otherwise only the first entry's name is
            // shown, so a record with three attachments still shows one name.
            holder.setGone(R.id.ll_file, ArrayUtil.isEmpty(list));
            holder.setText(R.id.tv_file, !ArrayUtil.isEmpty(list) ? list.get(0).getFileName() : "");
        } else {
            // An empty or null attachment string hides the file row without parsing.
            holder.setGone(R.id.ll_file, true);

        }
    }
}
