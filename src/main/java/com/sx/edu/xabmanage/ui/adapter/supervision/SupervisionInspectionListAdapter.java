/*
 * Renders one inspection-plan card per model: the plan name, the joined names of its items, the
 * report number, the execution period and a commit button that shows only for plans in state 1.
 * Taps on the result and commit views go to the child-click listener.
 */
package com.sx.edu.xabmanage.ui.adapter.supervision;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorbera.framework.utils.ArrayUtil;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.model.ItemContentListModel;
import com.sx.edu.xabmanage.model.SupervisionInspectionListModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 监督检验检验计划列表
 */
public class SupervisionInspectionListAdapter extends BaseQuickAdapter<SupervisionInspectionListModel, BaseViewHolder> {
    public SupervisionInspectionListAdapter(List<SupervisionInspectionListModel> list) {
        super(R.layout.adapter_supervision_inspection_list, list);
        addChildClickViewIds(R.id.tv_result, R.id.tv_commit);
    }

    @Override
    protected void convert(BaseViewHolder helper, SupervisionInspectionListModel item) {
        helper.setText(R.id.tv_name, "检验计划名称：" + item.getPlanName());
        // Each item name is followed by 、, so the last one keeps a trailing separator; names A and
        // B give A、B、, and an empty list leaves the text blank.
        String text = "";
        if (!ArrayUtil.isEmpty(item.getItemContentList())) {
            for (ItemContentListModel model : item.getItemContentList()) {
                text = text + model.getItemName() + "、";
            }
        }
        helper.setText(R.id.tv_project, text);
        helper.setText(R.id.tv_num, item.getReprotNumber() + "");
        // Both ends of the period go through dateConvertion and are joined with a hyphen.
        helper.setText(R.id.tv_time, dateConvertion(item.getExecutionStartTime()) + "-" + dateConvertion(item.getExecutionEndTime()));
        helper.setGone(R.id.tv_commit, item.getState() != 1);
    }

    /**
     * Rewrites a yyyy-MM-dd date with slashes as yyyy/MM/dd; text that does not parse is swallowed
     * and null is returned.
     */
    private static String dateConvertion(String oldTime) {
        String newTime = null;
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd").parse(oldTime);
            newTime = new SimpleDateFormat("yyyy/MM/dd").format(date);
        } catch (ParseException e) {

        }
        return newTime;
    }
}
