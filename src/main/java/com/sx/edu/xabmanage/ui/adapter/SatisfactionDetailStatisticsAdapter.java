/*
 * Binds one row per catering unit in a survey statistics table: the unit name, a 1-based row
 * number from the holder's adapter position, and the overall satisfaction as a percentage.
 */
package com.sx.edu.xabmanage.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorbera.framework.utils.CommonUtils;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.model.SurveyStatisticalDetailsCateringVOListModel;

import java.util.List;

/**
 * 教育局调查问卷统计表
 *
 */

public class SatisfactionDetailStatisticsAdapter extends BaseQuickAdapter<SurveyStatisticalDetailsCateringVOListModel, BaseViewHolder> {

    public SatisfactionDetailStatisticsAdapter(List<SurveyStatisticalDetailsCateringVOListModel> data) {
        super(R.layout.activity_satisfaction_statistics, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SurveyStatisticalDetailsCateringVOListModel item) {
        baseViewHolder.setText(R.id.tv_school, item.getCkName());
        // Adapter position is zero-based, so the first row shows 1.
        baseViewHolder.setText(R.id.tv_num, (baseViewHolder.getAbsoluteAdapterPosition() + 1) + "");
        // The ratio is scaled by 100 before formatting, so 0.875 becomes 87.5 ahead of the "%"
        // suffix.
        baseViewHolder.setText(R.id.tv_rate, CommonUtils.formatDouble1(item.getOverallSatisfaction() * 100) + "%");
    }
}
