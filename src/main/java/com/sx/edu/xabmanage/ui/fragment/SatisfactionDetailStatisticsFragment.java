/*
 * Loads the statistics of one satisfaction survey once, on first visibility, and fills a summary
 * screen from that single response. update() writes the participation numbers and rate. It also
 * sorts the catering entries so the ten with the highest overall satisfaction are listed, while
 * facility types are counted across all entries. It then resets the five satisfaction rates to
 * "0%" before filling them from the response, and hands the answer counts to setBarData.
 * setBarData turns each dimension's answer counts, via processSatisfactionData, into one stacked
 * bar scaled to the participant count. A failed request shows the error view with a retry, and a
 * null model shows the empty view.
 */
package com.sx.edu.xabmanage.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseLazyFragment;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.lorbera.framework.utils.ArrayUtil;
import com.lorbera.framework.utils.CommonUtils;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.api.ApiSatisfaction;
import com.sx.edu.xabmanage.model.SatisfactionDetailStatisticsModel;
import com.sx.edu.xabmanage.model.SurveyStatisticalDetailsCateringVOListModel;
import com.sx.edu.xabmanage.ui.adapter.SatisfactionDetailStatisticsAdapter;
import com.sx.edu.xabmanage.ui.widget.OrderAnalysisMarkerView;
import com.sx.edu.xabmanage.utils.ChartUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 满意度调查详情统计
 */
public class SatisfactionDetailStatisticsFragment extends BaseLazyFragment {

    private TextView tv_all_num;
    private MultiStateView multiStateView;
    private RecyclerView recyclerView;

    private TextView tv_join_rate;
    private TextView tv_join;
    private TextView tv_not_join;

    private TextView tv_all_satisfaction;
    private TextView tv_dish;
    private TextView tv_taste;
    private TextView tv_price;
    private TextView tv_nutrition;

    private BarChart barChart;
    private TextView tv_company_num;
    private TextView tv_school_num;
    private TextView tv_out_school_num;

    private SatisfactionDetailStatisticsAdapter statisticsAdapter;

    /**
     * Rows for the adapter, shared by reference; update() only appends to it.
     */
    private List<SurveyStatisticalDetailsCateringVOListModel> list = new ArrayList<>();

    /**
     * Chart container; only setBarData makes it visible, and only when answer counts arrive.
     */
    private LinearLayout ll_chart;

    /**
     * Survey id from the arguments; it stays 0 when none were given.
     */
    private long id;

    public static SatisfactionDetailStatisticsFragment getInstance(long id) {
        SatisfactionDetailStatisticsFragment fragment = new SatisfactionDetailStatisticsFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_satisfaction_detail_statistics;
    }

    @Override
    protected void initViewsAndEvents() {
        if (getArguments() != null) {
            id = getArguments().getLong("id");
        }
        initView();
    }

    private void initView() {
        tv_all_num = $(R.id.tv_all_num);
        barChart = $(R.id.order_number_chart);
        tv_join_rate = $(R.id.tv_join_rate);
        tv_join = $(R.id.tv_join);
        tv_not_join = $(R.id.tv_not_join);
        tv_dish = $(R.id.tv_dish);
        tv_price = $(R.id.tv_price);
        tv_company_num = $(R.id.tv_company_num);
        tv_school_num = $(R.id.tv_school_num);
        tv_out_school_num = $(R.id.tv_out_school_num);

        tv_all_satisfaction = $(R.id.tv_all_satisfaction);
        tv_taste = $(R.id.tv_taste);
        tv_nutrition = $(R.id.tv_nutrition);
        ll_chart = $(R.id.ll_chart);

        multiStateView = $(R.id.multiStateView);
        ((TextView) multiStateView.getView(MultiStateView.VIEW_STATE_EMPTY).findViewById(R.id.emptyMsg)).setText("暂无数据统计");
        recyclerView = $(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(statisticsAdapter = new SatisfactionDetailStatisticsAdapter(list));
        // Text the chart shows until setBarData supplies data.
        barChart.setNoDataText("暂无数据");
    }

    /**
     * One unpaged request; a retry from the error view simply calls it again.
     */
    private void update() {
        mDialog.showLoadingDialog();
        ApiSatisfaction.getStatisticalDetails(mContext, id, new ApiBase.ResponseModel<SatisfactionDetailStatisticsModel>() {
            @Override
            public void onFailure(String msgCode, String msg) {
                mDialog.closeDialog();
                multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                ((TextView) multiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.errorMsg)).setText(msg);
                multiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        update();
                    }
                });
            }

            @Override
            public void onSuccess(SatisfactionDetailStatisticsModel model) {
                mDialog.closeDialog();
                if (model != null) {
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                    tv_all_num.setText(model.getRegisterNumber() + "");
                    // The rate arrives as a fraction string, so "0.856" becomes 85.6, which is
                    // formatted by CommonUtils.formatDouble1 and given a "%" suffix; an empty or
                    // null rate shows "0%".
                    tv_join_rate.setText(!TextUtils.isEmpty(model.getParticipateRate()) ? (CommonUtils.formatDouble1(Double.valueOf(model.getParticipateRate()) * 100) + "%") : "0%");
                    tv_join.setText(model.getParticipateNumber() + "");
                    tv_not_join.setText(model.getNotParticipateNumber() + "");

                    int schoolNum = 0;
                    int outSchoolNum = 0;
                    if (!ArrayUtil.isEmpty(model.getSurveyStatisticalDetailsCateringVOList())) {
                        // Sorts the response's own list in place, ascending by overall
                        // satisfaction, so walking it backwards visits the best entries first.
                        Collections.sort(model.getSurveyStatisticalDetailsCateringVOList(), new Comparator<SurveyStatisticalDetailsCateringVOListModel>() {
                            @Override
                            public int compare(SurveyStatisticalDetailsCateringVOListModel model1, SurveyStatisticalDetailsCateringVOListModel model2) {
                                return Double.compare(model1.getOverallSatisfaction(), model2.getOverallSatisfaction());
                            }
                        });
                        // Walk from highest satisfaction down; only the top 10 go into the list
                        int number = 0;
                        for (int i = model.getSurveyStatisticalDetailsCateringVOList().size() - 1; i >= 0; i--) {
                            if (number < 10) {
                                list.add(model.getSurveyStatisticalDetailsCateringVOList().get(i));
                                number += 1;
                            }

                            // Facility types are counted over every entry, not just the listed
                            // ten. Type 1 counts as school, type 2 as out of school, and any other
                            // value counts in neither.
                            if (model.getSurveyStatisticalDetailsCateringVOList().get(i).getFacilityType() == 1) {
                                schoolNum += 1;
                            }
                            if (model.getSurveyStatisticalDetailsCateringVOList().get(i).getFacilityType() == 2) {
                                outSchoolNum += 1;
                            }
                        }
                    }
                    statisticsAdapter.notifyDataSetChanged();
                    tv_school_num.setText(schoolNum + "");
                    // The company total is the sum of the two counts; e.g. types [1, 2, 1, 3] give
                    // school 2, out of school 1 and a total of 3.
                    tv_company_num.setText((schoolNum + outSchoolNum) + "");
                    tv_out_school_num.setText(outSchoolNum + "");

                    if (model.getSatisfactionAnswerMap() != null && !model.getSatisfactionAnswerMap().isEmpty()) {
                        // The participant count becomes the y-axis maximum, so bar heights read
                        // against everyone who took part.
                        setBarData(model.getSatisfactionAnswerMap(), model.getParticipateNumber());
                    }

                    // Defaults are set first, so any dimension missing from the map shows "0%"
                    // rather than older text.
                    tv_all_satisfaction.setText("0%");
                    tv_dish.setText("0%");
                    tv_taste.setText("0%");
                    tv_price.setText("0%");
                    tv_nutrition.setText("0%");

                    if (model.getSatisfactionMap() != null && !model.getSatisfactionMap().isEmpty()) {
                        // Keys other than the five handled names are ignored, and an unparseable
                        // value leaves an empty label through getRate.
                        for (String key : model.getSatisfactionMap().keySet()) {
                            switch (key) {
                                case "整体满意度":
                                    tv_all_satisfaction.setText(getRate(model.getSatisfactionMap().get(key)));
                                    break;
                                case "菜品满意度":
                                    tv_dish.setText(getRate(model.getSatisfactionMap().get(key)));
                                    break;
                                case "口味满意度":
                                    tv_taste.setText(getRate(model.getSatisfactionMap().get(key)));
                                    break;
                                case "价格满意度":
                                    tv_price.setText(getRate(model.getSatisfactionMap().get(key)));
                                    break;
                                case "营养满意度":
                                    tv_nutrition.setText(getRate(model.getSatisfactionMap().get(key)));
                                    break;
                            }
                        }
                    }


                } else {
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                }
            }
        });
    }

    /**
     * Builds five stacked bars, one per satisfaction dimension, each split into the five answer
     * counts from processSatisfactionData. max is the participant count and caps both y-axes.
     */
    private void setBarData(LinkedHashMap<String, LinkedHashMap<String, String>> counts, float max) {
        ll_chart.setVisibility(View.VISIBLE);
        ArrayList<BarEntry> yVals = new ArrayList<>();
        // The x positions 0 to 4 must match the labels in the x-axis formatter below. A dimension
        // absent from counts gets an all-zero stack.
        yVals.add(new BarEntry(0, processSatisfactionData(counts.get("整体满意度"))));
        yVals.add(new BarEntry(1, processSatisfactionData(counts.get("口味满意度"))));
        yVals.add(new BarEntry(2, processSatisfactionData(counts.get("价格满意度"))));
        yVals.add(new BarEntry(3, processSatisfactionData(counts.get("营养满意度"))));
        yVals.add(new BarEntry(4, processSatisfactionData(counts.get("菜品满意度"))));

        // ChartUtils.initBarChart receives the number of dimensions in the map. The settings that
        // follow are applied after it, so they take precedence for the y-axis range and the x-axis
        // text size.
        ChartUtils.initBarChart(barChart, counts.size(), true);
        barChart.getAxisLeft().setLabelCount(5, true);
        barChart.getAxisLeft().setAxisMinimum(0f);
        barChart.getAxisRight().setAxisMinimum(0f);
        // Five labels are forced between 0 and max, so e.g. max 40 places them at 0, 10, 20, 30
        // and 40.
        barChart.getAxisLeft().setGranularity(max);
        barChart.getAxisLeft().setAxisMaximum(max);
        barChart.getAxisRight().setAxisMaximum(max);
        barChart.getXAxis().setTextSize(10);
        // Tapping a bar shows OrderAnalysisMarkerView, built from the item_chart_indicator layout.
        barChart.setMarker(new OrderAnalysisMarkerView(mContext, R.layout.item_chart_indicator));

        BarDataSet dataSet = new BarDataSet(yVals, "");
        dataSet.setDrawValues(false);
        dataSet.setValueTextSize(10f);
        dataSet.setValueTextColor(Color.parseColor("#999999"));
        // Five colours for the five stack segments, in the order of the answer labels from 很满意 to
        // 很不满意.
        dataSet.setColors(Color.parseColor("#4B84FF"), Color.parseColor("#0FC768"), Color.parseColor("#FD9A4C"), Color.parseColor("#FC4F32"), Color.parseColor("#604CFD"));
        // A transparent highlight, so tapping a bar opens the marker without tinting the bar.
        dataSet.setHighLightColor(Color.TRANSPARENT);
        barChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                String label = "";
                // Only values that CommonUtils.formatFloat turns into "0" to "4" get a label; any
                // other axis value is drawn blank.
                switch (CommonUtils.formatFloat(value)) {
                    case "0":
                        label = "整体";
                        break;
                    case "1":
                        label = "口味";
                        break;
                    case "2":
                        label = "价格";
                        break;
                    case "3":
                        label = "营养";
                        break;
                    case "4":
                        label = "菜品";
                        break;
                    default:
                        break;
                }
                return label;
            }
        });

        BarData data = new BarData(dataSet);
        // Each bar takes 0.4 of its one-unit x slot.
        data.setBarWidth(0.4f);
        data.setHighlightEnabled(true);
        barChart.setData(data);
        barChart.getAxisLeft().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return CommonUtils.formatFloat(value);
            }
        });
        barChart.invalidate();
    }

    /**
     * Turns a fraction string into a percentage, e.g. "0.9" becomes 90.0 before formatDouble1 and
     * the "%" suffix. A null or unparseable value yields an empty string, since any exception is
     * caught.
     */
    private String getRate(String scale) {
        try {
            return CommonUtils.formatDouble1(Double.valueOf(scale) * 100) + "%";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns the counts in the fixed label order whatever order the map has, e.g. {"满意":"3",
     * "很满意":"5"} gives [5, 3, 0, 0, 0]. Keys outside the five labels are ignored.
     */
    public static float[] processSatisfactionData(LinkedHashMap<String, String> data) {
        // 定义标准的满意度标签
        String[] satisfactionLabels = {"很满意", "满意", "一般", "不满意", "很不满意"};
        float[] satisfactionValues = new float[5];  // 初始化为全0数组

        // 检查输入数据有效性
        if (data == null || data.isEmpty()) {
            return satisfactionValues;  // 返回全0数组
        }

        // 遍历标准标签，从输入数据中提取对应值
        for (int i = 0; i < satisfactionLabels.length; i++) {
            String label = satisfactionLabels[i];
            if (data.containsKey(label)) {
                try {
                    // 将String值转换为float，处理转换异常
                    satisfactionValues[i] = Float.parseFloat(data.get(label));
                } catch (NumberFormatException e) {
                    // 处理非法数字格式（如"abc"），设为0
                    satisfactionValues[i] = 0.0f;
                }
            }
            // 如果某个标签不存在，保留初始值0（已通过数组初始化实现）
        }

        return satisfactionValues;
    }

    @Override
    protected void onFirstUserVisible() {
        // Statistics load once, on first visibility; later visits change nothing.
        update();
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }
}
