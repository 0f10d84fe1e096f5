/*
 * Binds one survey per list row and picks the visible action buttons from its status, downTime,
 * isFirst and fromType. Surveys with fromType 1 get status-driven buttons, a range summary and a
 * deadline-based end time. All others hide every button and the ll_first block and end at
 * downTime. Taps on the views registered in the constructor reach the adapter's child-click
 * listener, and both times pass through dateRemoveT and dateConvertion before being joined into
 * one range.
 */
package com.sx.edu.xabmanage.ui.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorbera.framework.utils.CommonUtils;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.model.SatisfactionListModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SatisfactionListAdapter extends BaseQuickAdapter<SatisfactionListModel, BaseViewHolder> {


    public SatisfactionListAdapter(List<SatisfactionListModel> data) {
        super(R.layout.adapter_satisfaction_list, data);
        addChildClickViewIds(R.id.tv_edit, R.id.tv_publish, R.id.tv_second, R.id.tv_finish, R.id.tv_notification);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SatisfactionListModel item) {
        baseViewHolder.setText(R.id.tv_name, item.getName());
        // Status 1 shows the in-progress icon. Status 0 counts as finished only once downTime is
        // set, and every other combination, including status 0 without downTime, shows the draft
        // icon.
        baseViewHolder.setImageResource(R.id.iv_state, item.getStatus() == 1 ? R.drawable.icon_satisfaction_progress : ((item.getStatus() == 0 && !TextUtils.isEmpty(item.getDownTime())) ? R.drawable.icon_satisfaction_finish : R.drawable.icon_satisfaction_draft));
        baseViewHolder.setText(R.id.tv_satisfaction, (!TextUtils.isEmpty(item.getOverallSatisfaction())) ? item.getOverallSatisfaction() : "-");
        String startTime = !TextUtils.isEmpty(item.getUpTime()) ? dateConvertion(CommonUtils.dateRemoveT(item.getUpTime())) : "-";
        String endTime = "-";
        baseViewHolder.setText(R.id.tv_first, item.getIsFirst() == 1 ? "首次调查" : "二次调查");
        if (item.getFromType() == 1) {
            baseViewHolder.setText(R.id.tv_fromType, "教育局调研");
            // When isAll is not 1, the row shows the number of range names plus a suffix; for
            // example, three names show 3.
            baseViewHolder.setText(R.id.tv_company, item.getIsAll() == 1 ? "全区" : (item.getRangesNameList().size() + "所"));
            // The same downTime test as the icon splits status 0 in two: with downTime only
            // notification shows, and without it edit and publish show. Second is offered only
            // from a finished first survey, and finish only while status is 1.
            baseViewHolder.setGone(R.id.tv_notification, !(item.getStatus() == 0 && !TextUtils.isEmpty(item.getDownTime())));
            baseViewHolder.setGone(R.id.tv_edit, !(item.getStatus() == 0 && TextUtils.isEmpty(item.getDownTime())));
            baseViewHolder.setGone(R.id.tv_publish, !(item.getStatus() == 0 && TextUtils.isEmpty(item.getDownTime())));
            baseViewHolder.setGone(R.id.tv_second, item.getStatus() != 0 || TextUtils.isEmpty(item.getDownTime()) || item.getIsFirst() != 1);
            baseViewHolder.setGone(R.id.tv_finish, item.getStatus() != 1);
            baseViewHolder.setGone(R.id.ll_first, false);
            endTime = !TextUtils.isEmpty(item.getDeadline()) ? dateConvertion(CommonUtils.dateRemoveT(item.getDeadline())) : "-";
        } else {
            baseViewHolder.setText(R.id.tv_fromType, "经营者调研");
            baseViewHolder.setText(R.id.tv_company, item.getCkName());
            baseViewHolder.setGone(R.id.tv_notification, true);
            baseViewHolder.setGone(R.id.tv_edit, true);
            baseViewHolder.setGone(R.id.tv_publish, true);
            baseViewHolder.setGone(R.id.tv_second, true);
            baseViewHolder.setGone(R.id.tv_finish, true);
            baseViewHolder.setGone(R.id.ll_first, true);
            endTime = !TextUtils.isEmpty(item.getDownTime()) ? dateConvertion(CommonUtils.dateRemoveT(item.getDownTime())) : "-";
        }
        baseViewHolder.setText(R.id.tv_time, startTime + " 至 " + endTime);
    }

    /**
     * Reduces a yyyy-MM-dd HH:mm:ss timestamp to its yyyy-MM-dd part; input in any other form
     * fails to parse and the method returns null. Both formats are created per call, so no
     * instance is shared between calls.
     */
    private static String dateConvertion(String httpTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat formatfive = new SimpleDateFormat("yyyy-MM-dd");
        Date d = null;
        String date = null;
        try {
            d = format.parse(httpTime);
            date = formatfive.format(d);
        } catch (ParseException e) {

        }
        return date;
    }
}
