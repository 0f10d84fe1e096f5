/*
 * Binds inspection task models to rows with name, counts of all and exceptional projects, date, a
 * slash-formatted time span, and a status icon. The result view, the only registered child click
 * view, is hidden for pending and unknown statuses.
 */
package com.sx.edu.xabmanage.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorbera.framework.utils.ArrayUtil;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.model.InspectionTaskListModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class InspectionTaskListAdapter extends BaseQuickAdapter<InspectionTaskListModel, BaseViewHolder> {

    public InspectionTaskListAdapter(List<InspectionTaskListModel> data) {
        super(R.layout.adapter_inspection_task_list, data);
        addChildClickViewIds(R.id.tv_result);
    }

    @Override
    protected void convert(BaseViewHolder helper, InspectionTaskListModel item) {
        helper.setText(R.id.tv_name, item.getName());
        // Counts come from list sizes, with "0" when ArrayUtil reports the list as empty.
        helper.setText(R.id.tv_all_num, !ArrayUtil.isEmpty(item.getProjectNames()) ? item.getProjectNames().size() + "" : "0");
        helper.setText(R.id.tv_num, !ArrayUtil.isEmpty(item.getExceptionalProjectNames()) ? item.getExceptionalProjectNames().size() + "" : "0");
        helper.setText(R.id.tv_date, item.getDate());
        // Each end is reformatted on its own, so an unparsable end time leaves text ending in a
        // bare dash.
        helper.setText(R.id.tv_time, dateConvertion(item.getStartTime()) + "-" + dateConvertion(item.getEndTime()));
        // Status "1" hides the result view, while "2" and "3" keep it visible with the underway
        // and finish icons.
        helper.setGone(R.id.tv_result, "1".equals(item.getStatus()));
        if ("1".equals(item.getStatus())) {
            helper.setImageResource(R.id.iv_state, R.drawable.icon_inspection_task_await);
        } else if ("2".equals(item.getStatus())) {
            helper.setImageResource(R.id.iv_state, R.drawable.icon_inspection_task_underway);
        } else if ("3".equals(item.getStatus())) {
            helper.setImageResource(R.id.iv_state, R.drawable.icon_inspection_task_finish);
        } else {
            helper.setImageResource(R.id.iv_state, R.color.transparent);
            helper.setGone(R.id.tv_result, true);
        }
    }

    /**
     * Rewrites "yyyy-MM-dd HH:mm" text with slashes and returns an empty string if it is missing or
     * cannot be parsed. parse reads from the start, so any text after the minutes, such as seconds,
     * is ignored.
     */
    private static String dateConvertion(String date) {
        String result = "";
        if (date == null) {
            return result;
        }
        try {
            // Both patterns use the default locale and time zone, so the output matches the
            // input's wall-clock time.
            Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(date);
            result = new SimpleDateFormat("yyyy/MM/dd HH:mm").format(d);
        } catch (ParseException e) {
            return result;
        }
        return result;
    }
}
