/*
 * Shows a read-only detail view of one supervision plan, taken as the Parcelable "model" extra.
 * initData reads that model with no null check, so any caller must supply the extra. Codes, dates
 * and lists in the model are turned into display text before they are shown.
 */
package com.sx.edu.xabmanage.activity.supervision;

import android.os.Bundle;
import android.widget.TextView;

import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.utils.ArrayUtil;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.model.SupervisionInspectionListModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @description 监督管理 - 监督计划详情
 */

public class SupervisionInspectionListDetailActivity extends BaseActivity {

    private TextView tv_name,tv_target,tv_date,tv_period,tv_num,tv_content,tv_type,tv_director,tv_person,tv_third_person;

    private SupervisionInspectionListModel model;
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_supervision_inspection_list_detail;
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {
        model=bundle.getParcelable("model");
    }

    @Override
    protected void initViewsAndEvents() {
        initTitleBar("监督计划详情", true);
        initView();
        initData();
    }

    private void initView() {
        tv_name=$(R.id.tv_name);
        tv_target=$(R.id.tv_target);
        tv_date=$(R.id.tv_date);
        tv_period=$(R.id.tv_period);
        tv_num=$(R.id.tv_num);
        tv_content=$(R.id.tv_content);
        tv_type=$(R.id.tv_type);
        tv_director=$(R.id.tv_director);
        tv_person=$(R.id.tv_person);
        tv_third_person=$(R.id.tv_third_person);
    }

    private void initData() {
        tv_name.setText(model.getPlanName());
        tv_target.setText(model.getPlanTarget());
        // Cycle code 1 shows "按日", 2 shows "按周", 3 shows "按月", and any other value leaves the
        // field blank.
        tv_period.setText(model.getPlanCycle()==1?"按日":model.getPlanCycle()==2?"按周":model.getPlanCycle()==3?"按月":"");
        tv_num.setText(model.getCycleFrequency()+"");
        // Each date goes from yyyy-MM-dd to yyyy/MM/dd. If a date fails to parse, dateConvertion
        // returns null, and string concatenation prints that as "null".
        tv_date.setText(dateConvertion(model.getExecutionStartTime())+"-"+dateConvertion(model.getExecutionEndTime()));

        // Each item's content is followed by a newline, including the last one. An empty or null
        // list leaves the text empty.
        String contents="";
        if (!ArrayUtil.isEmpty(model.getItemContentList())){
            for (int i=0; i<model.getItemContentList().size(); i++){
                contents=contents+model.getItemContentList().get(i).getContent()+"\n";
            }
        }
        tv_content.setText(contents);
        tv_type.setText(model.getSupervisionWayName());
        tv_director.setText(model.getSecurityDirectorName());
        tv_person.setText(ArrayUtil.listToString(model.getInspectorName()));
        tv_third_person.setText(model.getThirdPartySupervisor());
    }

    /**
     * Reformats a yyyy-MM-dd string as yyyy/MM/dd. A ParseException is swallowed, so the method
     * then returns null instead of throwing.
     */
    private static String dateConvertion(String old_date) {
        String new_date=null;
        try {
            Date date = new SimpleDateFormat( "yyyy-MM-dd").parse( old_date);
            new_date=new SimpleDateFormat( "yyyy/MM/dd").format(date);
        } catch ( ParseException e) {

        }
        return new_date;
    }
}
