package com.sx.edu.xabmanage.ui.fragment;

import android.widget.TextView;

import com.lorbera.framework.ui.BaseLazyFragment;
import com.lorbera.framework.utils.CommonUtils;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.model.InspectionReportModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shows the sampling part of an inspection report: plan, sample details, sampler and proving
 * period. All of it comes from the model passed to setModel.
 */
public class InspectionManagementRecordSampleFragment extends BaseLazyFragment {

    private TextView tv_name, tv_execution_time, tv_project, tv_sample_time, tv_select_sample, tv_sample_data,
            tv_specification, tv_weight, tv_no, tv_production_time, tv_address,
            tv_person, tv_time_range;
    private InspectionReportModel model;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_inspection_management_record_sample;
    }

    @Override
    protected void initViewsAndEvents() {
        initView();
        initData();
    }

    private void initView() {
        tv_name = $(R.id.tv_name);
        tv_execution_time = $(R.id.tv_execution_time);
        tv_project = $(R.id.tv_project);
        tv_sample_time = $(R.id.tv_sample_time);
        tv_select_sample = $(R.id.tv_select_sample);
        tv_sample_data = $(R.id.tv_sample_data);
        tv_specification = $(R.id.tv_specification);
        tv_weight = $(R.id.tv_weight);
        tv_no = $(R.id.tv_no);
        tv_production_time = $(R.id.tv_production_time);
        tv_address = $(R.id.tv_address);
        tv_person = $(R.id.tv_person);
        tv_time_range = $(R.id.tv_time_range);
    }

    /**
     * Read only once during view setup; setModel must come first or the fields stay blank.
     */
    private void initData() {
        if(model!=null){
            tv_name.setText(model.getPlanName());
            // Each end is reformatted separately and the two are joined with "-".
            tv_execution_time.setText(dateConvertion(model.getPlanExecutionStartTime()) + "-" + dateConvertion(model.getPlanExecutionEndTime()));
            tv_project.setText(model.getSampleTypeName());
            tv_sample_time.setText(model.getSamplingTime());
            tv_select_sample.setText(model.getSampleName());
            tv_specification.setText(model.getSampleSpecifications());
            // Weight is shown with a "g" suffix after formatting.
            tv_weight.setText(CommonUtils.formatDouble1(model.getSampleWeight()) +"g");
            tv_no.setText(model.getSampleNumber());
            tv_production_time.setText(CommonUtils.dateRemoveT((model.getProductionDates())));
            tv_address.setText(model.getSamplingSource());
            tv_person.setText(model.getSamplerName());
            tv_time_range.setText(dateConvertion(model.getProvingStartTime()) + "-" + dateConvertion(model.getProvingEndTime()));
        }
    }

    public void setModel(InspectionReportModel model){
        this.model = model;
    }

    /**
     * Reads text starting with "yyyy-MM-dd" and writes it as "yyyy/MM/dd". Parsing stops after the
     * day, so any trailing time text is ignored. Text that does not start with that pattern
     * returns an empty string.
     */
    private static String dateConvertion(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String result = "";
        try {
            Date date = format.parse(time);
            result = new SimpleDateFormat("yyyy/MM/dd").format(date);
        } catch (ParseException e) {}
        return result;
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }
}
