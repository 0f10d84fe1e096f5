/*
 * Binds each processed ingredient to its processed and original names and, when it has trace
 * records, fills a nested vertical list with SampleRetentionListDetailRightItemAdapter. Rows
 * without trace records hide that list.
 */
package com.sx.edu.xabmanage.ui.adapter.sampleretention;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorbera.framework.utils.ArrayUtil;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.model.DishSampleIngredientVosModel;

import java.util.List;

/**
 * 留样管理列表详情
 */
public class SampleRetentionListDetailRightAdapter extends BaseQuickAdapter<DishSampleIngredientVosModel, BaseViewHolder> {

    public SampleRetentionListDetailRightAdapter(List<DishSampleIngredientVosModel> data) {
        super(R.layout.adapter_sample_retention_list_detail_right, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DishSampleIngredientVosModel item) {
        helper.setText(R.id.tv_name, item.getProcessedIngredientName());
        helper.setText(R.id.tv_original_name, item.getIngredientsName());
        // Hidden when there is no trace info, so the nested list never shows stale rows from a
        // recycled holder.
        helper.setGone(R.id.recyclerView, ArrayUtil.isEmpty(item.getTraceInfoVo()));
        if (!ArrayUtil.isEmpty(item.getTraceInfoVo())) {
            RecyclerView recyclerView = helper.getView(R.id.recyclerView);
            // A new layout manager and adapter are set on every bind, replacing whatever the
            // recycled row's nested list held.
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(new SampleRetentionListDetailRightItemAdapter(item.getTraceInfoVo()));
        }
    }
}
