/*
 * Renders one inspection-record row per report: its unique number, the joined names of the
 * inspected items, the proving date, a colored pass/fail label and the creation time.
 */
package com.sx.edu.xabmanage.ui.adapter.supervision;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorbera.framework.utils.ArrayUtil;
import com.lorbera.framework.utils.CommonUtils;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.model.SupervisionReportItemVOListModel;
import com.sx.edu.xabmanage.model.SupervisionReportModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 监督检验检验记录列表适配器
 */
public class SupervisionInspectionRecordAdapter extends BaseQuickAdapter<SupervisionReportModel, BaseViewHolder> {
    public SupervisionInspectionRecordAdapter(List<SupervisionReportModel> list) {
        super(R.layout.adapter_supervision_inspection_record, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, SupervisionReportModel item) {
        helper.setText(R.id.tv_no, "检验编号：" + item.getUniqueNumber());
        // Item names are joined with a comma after each one, so a trailing comma remains; items A
        // and B give A,B, and an empty list gives an empty string.
        String text = "";
        if (!ArrayUtil.isEmpty(item.getSupervisionReportItemVOList())) {
            for (SupervisionReportItemVOListModel model : item.getSupervisionReportItemVOList()
            ) {
                text = text + model.getSupervisionItemContentVO().getItemName() + ",";
            }
        }
        helper.setText(R.id.tv_name, text);
        // The proving time first passes through CommonUtils.dateRemoveT, and dateConvertion then
        // expects a yyyy-MM-dd HH:mm:ss string and keeps only its date part.
        helper.setText(R.id.tv_date, dateConvertion(CommonUtils.dateRemoveT(item.getProvingTime())));
        String state = "";
        // inspectionResult 1 means 合格 (passed) and 2 means 不合格 (failed); any other value leaves
        // the label empty.
        if (item.getInspectionResult() == 1) {
            state = "合格";
        } else if (item.getInspectionResult() == 2) {
            state = "不合格";
        }
        helper.setText(R.id.tv_result, state);
        // The color follows the same codes: green for 1, red for 2 and white for anything else,
        // where the label text is empty anyway.
        helper.setTextColor(R.id.tv_result, Color.parseColor(item.getInspectionResult() == 1 ? "#00A95F" : item.getInspectionResult() == 2 ? "#FF2102" : "#FFFFFFFF"));
        helper.setText(R.id.tv_time, "时间：" + CommonUtils.dateRemoveT(item.getCreatedOn()));
    }

    /**
     * Parses a date-time that includes seconds and returns only the yyyy-MM-dd part; on
     * ParseException it returns null.
     */
    private static String dateConvertion(String oldTime) {
        String newTime = null;
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(oldTime);
            newTime = new SimpleDateFormat("yyyy-MM-dd").format(date);
        } catch (ParseException e) {

        }
        return newTime;
    }
}
