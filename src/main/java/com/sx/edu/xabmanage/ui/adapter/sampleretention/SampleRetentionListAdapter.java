/*
 * Binds each sample retention record to one list row: kitchen name, date, meal, dish, sample time,
 * a status icon, a deal-status badge and a joined line of warning types. The constructor registers
 * the send and add-abnormal buttons as child click views, so taps on them reach the host through
 * the adapter's child click listener. convert runs on every bind and sets each view explicitly, so
 * a recycled row does not keep the previous record's icons or text.
 */
package com.sx.edu.xabmanage.ui.adapter.sampleretention;

import android.graphics.Color;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorbera.framework.utils.ArrayUtil;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.model.SampleRetentionListModel;
import com.sx.edu.xabmanage.model.WarningInfosModel;

import java.util.List;

/**
 * 留样管理列表
 */
public class SampleRetentionListAdapter extends BaseQuickAdapter<SampleRetentionListModel, BaseViewHolder> {

    public SampleRetentionListAdapter(List<SampleRetentionListModel> data) {
        super(R.layout.adapter_sample_retention_list, data);
        // Only these two ids produce item-child click callbacks; any other clickable view in the
        // layout needs adding here.
        addChildClickViewIds(R.id.tv_send, R.id.tv_add_abnormal);
    }

    @Override
    protected void convert(BaseViewHolder helper, SampleRetentionListModel item) {
        helper.setText(R.id.tv_name, item.getCkName());
        helper.setText(R.id.tv_date, item.getMealDate());

        // The add-abnormal button is hidden only when sampleStatus is 3; every other status shows
        // it.
        helper.setGone(R.id.tv_add_abnormal, item.getSampleStatus() == 3);
        // The send button is hidden when the record carries no warning infos.
        helper.setGone(R.id.tv_send, ArrayUtil.isEmpty(item.getWarningInfos()));

        // Statuses 0 to 3 each pick their own icon; any other value falls to default, which sets
        // the transparent color resource so a recycled row's old icon is cleared.
        switch (item.getSampleStatus()) {
            case 0:
                helper.setImageResource(R.id.iv_state, R.drawable.icon_sample_retention_have);
                break;
            case 1:
                helper.setImageResource(R.id.iv_state, R.drawable.icon_sample_retention_destruction);
                break;
            case 2:
                helper.setImageResource(R.id.iv_state, R.drawable.icon_sample_retention_invalid);
                break;
            case 3:
                helper.setImageResource(R.id.iv_state, R.drawable.icon_sample_retention_not);
                break;
            default:
                helper.setImageResource(R.id.iv_state, R.color.transparent);
                break;
        }

        // Starts as transparent, so a null dealStatus or any value other than 0 or 1 clears the
        // badge instead of leaving the last row's image.
        int resId = R.color.transparent;
        if (item.getDealStatus() != null) {
            if (item.getDealStatus() == 0) {
                resId = R.drawable.icon_sample_retention_unprocessed;
            } else if (item.getDealStatus() == 1) {
                resId = R.drawable.icon_sample_retention_processed;
            }
        }
        helper.setImageResource(R.id.iv_abnormal, resId);

        // mealType is used directly as an index into the meal string array, so mealType 1 shows
        // the array's second entry.
        helper.setText(R.id.tv_meal, getContext().getResources().getStringArray(R.array.meal)[item.getMealType()]);
        helper.setText(R.id.tv_food, item.getDishName());
        // A missing or empty sample time shows "-" rather than blank text.
        helper.setText(R.id.tv_time, !TextUtils.isEmpty(item.getSampleTime()) ? item.getSampleTime() : "-");

        // Each description gets a trailing 、, so "A" and "B" build "A、B、", and the substring below
        // drops the last character to give "A、B"; with no warnings, type stays "".
        StringBuffer stringBuffer = new StringBuffer();
        String type = "";
        if (!ArrayUtil.isEmpty(item.getWarningInfos())) {
            for (WarningInfosModel infosModel : item.getWarningInfos()) {
                stringBuffer.append(infosModel.getWarningTypeDes()).append("、");
            }
        }
        if (stringBuffer.length() > 0) {
            type = stringBuffer.substring(0, stringBuffer.length() - 1);
        }
        helper.setText(R.id.tv_type, type);
        // Red only when dealStatus is 0; null and every other value fall back to grey.
        helper.setTextColor(R.id.tv_type, Color.parseColor(item.getDealStatus() != null && item.getDealStatus() == 0 ? "#FF2102" : "#666666"));
        // The whole type row is hidden when the joined text is empty.
        helper.setGone(R.id.ll_type, TextUtils.isEmpty(type));
    }
}
