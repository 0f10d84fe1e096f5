/*
 * Lists attachment files with a type icon and the file name. An optional delete control is shown
 * or hidden by a flag, and taps on it reach the host through the BaseQuickAdapter child click
 * listener.
 */
package com.sx.edu.xabmanage.ui.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.model.AttachmentsFileModel;

import java.util.List;

public class OaApproveFileAdapter extends BaseQuickAdapter<AttachmentsFileModel, BaseViewHolder> {
    /**
     * Read on each bind, so changing it through setShowDel only affects rows that are bound again
     * afterwards, for example after a data-set change notification.
     */
    private boolean isShowDel;

    public OaApproveFileAdapter(List<AttachmentsFileModel> data) {
        super(R.layout.adapter_oa_approve_file, data);
        addChildClickViewIds(R.id.rl_del);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, AttachmentsFileModel item) {
        holder.setGone(R.id.rl_del, !isShowDel);
        if (!TextUtils.isEmpty(item.getFileName())) {
            // Types are matched by substring, not by ending, and the checks run in order; for
            // example "a.doc.pdf" gets the Word icon because the ".doc" test comes first.
            if (item.getFileName().contains(".doc") || item.getFileName().contains(".docx")) {
                holder.setImageResource(R.id.image, R.drawable.icon_oa_approve_doc);
            } else if (item.getFileName().contains(".xlsx") || item.getFileName().contains(".xls")) {
                holder.setImageResource(R.id.image, R.drawable.icon_oa_approve_xls);
            } else if (item.getFileName().contains(".pdf")) {
                holder.setImageResource(R.id.image, R.drawable.icon_oa_approve_pdf);
            } else {
                holder.setImageResource(R.id.image, R.drawable.icon_oa_approve_default);
            }
        } else {
            // An empty or null name falls back to the default icon, so a recycled row never keeps
            // the previous file's icon.
            holder.setImageResource(R.id.image, R.drawable.icon_oa_approve_default);

        }
        holder.setText(R.id.tv_name, item.getFileName());

    }

    public boolean isShowDel() {
        return isShowDel;
    }

    public void setShowDel(boolean showDel) {
        isShowDel = showDel;
    }
}
