/*
 * Binds each inspection item to a row with its content text, a pair of choice icons and a proof
 * link. Taps on either choice or on the link go to the adapter's child-click listener, so the
 * screen that owns the list decides what they do.
 */
package com.sx.edu.xabmanage.ui.adapter.supervision;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorbera.framework.utils.ArrayUtil;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.model.ItemContentListModel;

import java.util.List;

/**
 * 检验项提交列表适配器
 */
public class SupervisionInspectionCommitAdapter extends BaseQuickAdapter<ItemContentListModel, BaseViewHolder> {
    public SupervisionInspectionCommitAdapter(List<ItemContentListModel> list) {
        super(R.layout.adapter_supervision_inspection_commit, list);
        addChildClickViewIds(R.id.ll_true, R.id.ll_false, R.id.tv_add_and_look);
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemContentListModel item) {
        helper.setText(R.id.tv_name, item.getContent());
        // The label and its color both depend on whether the item's image/video list is empty: an
        // empty list shows 添加证明 in orange, otherwise the row shows 查看证明 in blue.
        helper.setText(R.id.tv_add_and_look, ArrayUtil.isEmpty(item.getImageVideoModels()) ? "添加证明" : "查看证明");
        helper.setTextColor(R.id.tv_add_and_look, Color.parseColor(ArrayUtil.isEmpty(item.getImageVideoModels()) ? "#FF8000" : "#4B84FF"));
        // select_options 1 marks the first icon and 2 marks the second; any other value leaves
        // both unmarked.
        helper.setImageResource(R.id.iv_true, item.getSelect_options() == 1 ? R.drawable.temporary_purchase_blue_select : R.drawable.temporary_purchase_default);
        helper.setImageResource(R.id.iv_false, item.getSelect_options() == 2 ? R.drawable.temporary_purchase_blue_select : R.drawable.temporary_purchase_default);
    }
}
