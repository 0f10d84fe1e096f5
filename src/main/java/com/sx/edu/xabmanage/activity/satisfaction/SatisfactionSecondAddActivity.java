/*
 * Builds and submits a second-round satisfaction survey: it either creates one from an existing
 * survey or edits an existing second-round survey. The extras supply the survey model and an edit
 * flag. initViewsAndEvents finds the views and wires the listeners, then initData fills the fields
 * from the model. Grade and unit choices come back through onActivityResult as comma-joined id
 * strings kept in fields. The confirm button checks those fields, and commitUpdate turns them into
 * a request map. On success it posts a list-refresh event and closes the screen.
 */
package com.sx.edu.xabmanage.activity.satisfaction;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.utils.ArrayUtil;
import com.lorbera.framework.utils.CommonUtils;
import com.lorbera.framework.utils.KeyboardUtil;
import com.lorbera.framework.utils.NoDoubleListener;
import com.lorbera.framework.utils.PickerViewUtil;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.activity.EmployeeMemberSelectActivity;
import com.sx.edu.xabmanage.api.ApiSatisfaction;
import com.sx.edu.xabmanage.eventbus.SatisfactionListEvent;
import com.sx.edu.xabmanage.model.EmployeeMemberSelectModel;
import com.sx.edu.xabmanage.model.SatisfactionListModel;
import com.sx.edu.xabmanage.utils.UniversalJsonConverter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

//满意度二次调查
public class SatisfactionSecondAddActivity extends BaseActivity {

    /**
     * Holds no content of its own; initData gives it focus when the screen opens.
     */
    private TextView textView;
    private EditText et_name;

    private TextView tv_all_company;
    private TextView tv_select_company;
    private TextView tv_select_to_company;

    private EditText et_remark;
    private TextView tv_num;
    private TextView tv_select_opinion;
    private TextView tv_yes;
    private TextView tv_end_time;

    /**
     * Starts true and is sent as isAll 1 or 0. When it is false, commitUpdate splits ckIds, so
     * ckIds must hold ids by then.
     */
    private boolean isSelectAllCompany = true;
    /**
     * Toggled by tv_select_opinion and sent as allowComment 1 or 0 inside starJson.
     */
    private boolean isSelectOpinion = false;
    /**
     * Chooses the title, the id pair in the request map and whether changeSatisfaction or
     * addSatisfaction is called.
     */
    private boolean isEdit;
    private LinearLayout ll_company;
    private LinearLayout ll_person;

    private TextView tv_person;
    private TextView tv_cancel;

    /**
     * Comma-separated unit ids such as "12,15". They come from model.getRanges() or from the
     * request-code-1 result.
     */
    private String ckIds;//选中的单位id集合
    private LinearLayout ll_second_satisfaction;
    private TextView tv_second_satisfaction;
    private String satisfactionResultIds;//整体满意度结果
    /**
     * In add mode this is the source survey, and its id becomes firstSurveryId. In edit mode it is
     * the survey being changed. commitUpdate reads it unconditionally.
     */
    private SatisfactionListModel model;

    private ArrayList<EmployeeMemberSelectModel> companyModels = new ArrayList<>();
    /**
     * Passed to the picker and replaced by the list it returns, so the select flags persist and a
     * reopened picker shows earlier picks.
     */
    private ArrayList<EmployeeMemberSelectModel> satisfactionResult = new ArrayList<>();


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_satisfaction_add;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // model can be null here. initViewsAndEvents runs initData only when it is set.
        model = extras.getParcelable("model");
        isEdit = extras.getBoolean("isEdit");
    }

    @Override
    protected void initViewsAndEvents() {
        initTitleBar(isEdit ? "编辑" : "二次调查", true);
        initView();
        initListener();
        // initData writes into views and flags, so it must run after initView has found the views.
        if (model != null) {
            initData();
        }
    }

    private void initView() {
        textView = $(R.id.textView);
        et_name = $(R.id.et_name);
        tv_all_company = $(R.id.tv_all_company);
        tv_select_company = $(R.id.tv_select_company);
        tv_select_to_company = $(R.id.tv_select_to_company);
        et_remark = $(R.id.et_remark);
        tv_num = $(R.id.tv_num);
        tv_select_opinion = $(R.id.tv_select_opinion);
        tv_yes = $(R.id.tv_yes);
        tv_end_time = $(R.id.tv_end_time);
        ll_company = $(R.id.ll_company);
        tv_person = $(R.id.tv_person);
        ll_person = $(R.id.ll_person);
        tv_cancel = $(R.id.tv_cancel);
        ll_second_satisfaction = $(R.id.ll_second_satisfaction);
        tv_second_satisfaction = $(R.id.tv_second_satisfaction);

        // Hides the ll_company section and shows the ll_person and grade rows, so the unit scope
        // on this screen comes from the model in initData.
        ll_company.setVisibility(View.GONE);
        ll_person.setVisibility(View.VISIBLE);
        ll_second_satisfaction.setVisibility(View.VISIBLE);
    }

    private void initListener() {
        tv_cancel.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                onBackPressed();
            }
        });
        // Marks the all-units option: it sets the flag, swaps the two radio icons and hides the
        // selected-units text.
        tv_all_company.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                KeyboardUtil.hideSoftKeyboard(mContext, et_name);
                isSelectAllCompany = true;
                tv_all_company.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.icon_deployment_point_select), null, null, null);
                tv_select_company.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.icon_deployment_point_default), null, null, null);
                tv_select_to_company.setVisibility(View.GONE);
            }
        });

        // Mirror of the all-units handler: it clears the flag, swaps the icons and shows
        // tv_select_to_company.
        tv_select_company.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                KeyboardUtil.hideSoftKeyboard(mContext, et_name);
                isSelectAllCompany = false;
                tv_select_company.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.icon_deployment_point_select), null, null, null);
                tv_all_company.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.icon_deployment_point_default), null, null, null);
                tv_select_to_company.setVisibility(View.VISIBLE);
            }
        });
        // Uses a plain click listener, so every tap flips the flag and redraws the checkbox icon.
        tv_select_opinion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtil.hideSoftKeyboard(mContext, et_name);
                isSelectOpinion = !isSelectOpinion;
                tv_select_opinion.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, isSelectOpinion
                        ? R.drawable.icon_deployment_point_type_select : R.drawable.icon_deployment_point_type_default), null, null, null);
            }
        });

        tv_second_satisfaction.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // Seeds the fixed five-level scale with ids 1 to 5 only when the list is empty, so
                // flags set by an earlier pick survive.
                if (ArrayUtil.isEmpty(satisfactionResult)) {
                    satisfactionResult.add(new EmployeeMemberSelectModel(1, "很不满意", ""));
                    satisfactionResult.add(new EmployeeMemberSelectModel(2, "不满意", ""));
                    satisfactionResult.add(new EmployeeMemberSelectModel(3, "一般", ""));
                    satisfactionResult.add(new EmployeeMemberSelectModel(4, "满意", ""));
                    satisfactionResult.add(new EmployeeMemberSelectModel(5, "很满意", ""));
                }
                // Request code 2 routes the returned list to the grade branch of onActivityResult.
                startActivityForResult(new Intent(mContext, EmployeeMemberSelectActivity.class)
                        .putExtra("list", satisfactionResult).putExtra("title", "选择整体满意度结果")
                        .putExtra("searchText", "请输入"), 2);
            }
        });

        et_remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the current length over 200, for example "37/200". Nothing here stops
                // input past 200.
                tv_num.setText(et_remark.getText().length() + "/200");
            }
        });

        tv_end_time.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                KeyboardUtil.hideSoftKeyboard(mContext, v);
                // selectedDate defaults to now. startDate is also now and is passed as the start
                // of the picker range.
                Calendar selectedDate = Calendar.getInstance();
                Calendar startDate = Calendar.getInstance();
                Calendar endDate = Calendar.getInstance();
                // Calendar is lenient by default, so day 0 of January 2100 rolls back to 31
                // December 2099 as the range end.
                endDate.set(2100, 0, 0);
                // Pre-selects the deadline already shown. A parse failure is ignored and leaves
                // the picker at now.
                if (!TextUtils.isEmpty(tv_end_time.getText().toString())) {
                    try {
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        selectedDate.setTime(format.parse(tv_end_time.getText().toString()));
                    } catch (Exception ignored) {

                    }
                }
                PickerViewUtil.getTimePickerView(mContext, selectedDate, startDate, endDate, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // Same pattern as the parse above, so a chosen time round-trips when the
                        // picker is opened again.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        tv_end_time.setText(format.format(date));
                    }
                }).show();
            }
        });

        tv_yes.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // Checks in order: topic name, grade ids, then introduction. The deadline is not
                // checked, so it can be sent as an empty string.
                if (TextUtils.isEmpty(et_name.getText().toString())) {
                    mToast.showMessage("请输入调查主题");
                } else if (TextUtils.isEmpty(satisfactionResultIds)) {
                    mToast.showMessage("请选择整体满意度结果");
                } else if (TextUtils.isEmpty(et_remark.getText().toString())) {
                    mToast.showMessage("请输入简要介绍");
                } else {
                    commitUpdate();
                }
            }
        });
    }

    private void commitUpdate() {
        try {
            Map<String, Object> map = new HashMap<>();
            // Edit keeps the survey's own id and its parent link. Add sends id 0 with the source
            // survey's id as the parent: a source with id 7 gives id 0 and firstSurveryId 7.
            if (isEdit) {
                map.put("id", model.getId());
                map.put("firstSurveryId", model.getFirstSurveryId());
            } else {
                map.put("id", 0);
                map.put("firstSurveryId", model.getId());
            }
            map.put("name", et_name.getText().toString());
            map.put("isAll", isSelectAllCompany ? 1 : 0);
            JSONArray ckRanges = new JSONArray();
            // For a unit scope, "12,15" becomes ckRanges [12,15] and is also sent as the raw
            // string ranges. With all units, ckRanges goes as an empty array and ranges is left
            // out.
            if (!isSelectAllCompany) {
                for (int i = 0; i < ckIds.split(",").length; i++) {
                    ckRanges.put(Long.valueOf(ckIds.split(",")[i]));
                }
                map.put("ranges", ckIds);
            }
            map.put("ckRanges", ckRanges);
            JSONArray grades = new JSONArray();
            // The same double encoding applies to grades: "4,5" is sent as gradesArr [4,5] and as
            // the string grades "4,5".
            for (String gradesId : satisfactionResultIds.split(",")) {
                grades.put(Long.valueOf(gradesId));
            }
            map.put("gradesArr", grades);
            map.put("grades", satisfactionResultIds);
            map.put("deadline", tv_end_time.getText().toString());
            // 0 marks this submission as a non-first survey.
            map.put("isFirst", 0);
            // starJson is built from the first satisfaction VO, overriding introduce, allowComment
            // and topic with the form values. It is left out when the model has no VO list.
            if (!ArrayUtil.isEmpty(model.getSurveySatisfactionVOList())) {
                JSONObject starJson = UniversalJsonConverter.convertToJson(model.getSurveySatisfactionVOList().get(0));
                starJson.put("introduce", et_remark.getText().toString().trim());
                starJson.put("allowComment", isSelectOpinion ? 1 : 0);
                starJson.put("topic", UniversalJsonConverter.convertListToJsonArray(model.getSurveySatisfactionVOList().get(0).getSurveyQuestionTopicDTOList()));
                map.put("starJson", starJson);
            }
            // Both callbacks close this dialog, so it is shown only after the map has been built.
            mDialog.showLoadingDialog();
            if (isEdit) {
                ApiSatisfaction.changeSatisfaction(mContext, map, new ApiBase.ResponseModel<Object>() {
                    @Override
                    public void onFailure(String code, String message) {
                        mDialog.closeDialog();
                        mToast.showMessage(message);
                    }

                    @Override
                    public void onSuccess(Object result) {
                        // The event is posted before finish so that subscribers reload the survey
                        // list.
                        EventBus.getDefault().post(new SatisfactionListEvent());
                        mDialog.closeDialog();
                        mToast.showMessage("修改成功");
                        finish();
                    }
                });
            } else {
                ApiSatisfaction.addSatisfaction(mContext, map, new ApiBase.ResponseModel<Object>() {
                    @Override
                    public void onFailure(String code, String message) {
                        mDialog.closeDialog();
                        mToast.showMessage(message);
                    }

                    @Override
                    public void onSuccess(Object result) {
                        EventBus.getDefault().post(new SatisfactionListEvent());
                        mDialog.closeDialog();
                        mToast.showMessage("二次调查创建成功");
                        finish();
                    }
                });
            }
        } catch (Exception ignored) {
        }
    }


    private void initData() {
        et_name.setText(model.getName());
        if (isEdit) {
            // The deadline is prefilled only when editing; a new second survey starts with an
            // empty end time.
            tv_end_time.setText(CommonUtils.dateRemoveT(model.getDeadline()));
        }

        // isAll 1 shows the all-units label. Otherwise the range names are joined with a
        // full-width comma.
        tv_person.setText(model.getIsAll() == 1 ? "下辖全部单位" : String.join("，", model.getRangesNameList()));
        // The flag and ckIds are taken from the model because the unit-choice section is hidden in
        // initView.
        isSelectAllCompany = model.getIsAll() == 1;
        if (!isSelectAllCompany) {
            ckIds = model.getRanges();
        }
        if (!ArrayUtil.isEmpty(model.getSurveySatisfactionVOList())) {
            if (!TextUtils.isEmpty(model.getSurveySatisfactionVOList().get(0).getIntroduce())) {
                et_remark.setText(model.getSurveySatisfactionVOList().get(0).getIntroduce());
                tv_num.setText(model.getSurveySatisfactionVOList().get(0).getIntroduce().length() + "/200");
            }
            // Allow-comment is restored only in edit mode. Add mode keeps the unchecked default.
            if (isEdit) {
                isSelectOpinion = model.getSurveySatisfactionVOList().get(0).getAllowComment() == 1;
                tv_select_opinion.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, isSelectOpinion
                        ? R.drawable.icon_deployment_point_type_select : R.drawable.icon_deployment_point_type_default), null, null, null);
            }
        }
        // Seeded here as well so the model's grades can be matched before the picker is ever
        // opened.
        if (ArrayUtil.isEmpty(satisfactionResult)) {
            satisfactionResult.add(new EmployeeMemberSelectModel(1, "很不满意", ""));
            satisfactionResult.add(new EmployeeMemberSelectModel(2, "不满意", ""));
            satisfactionResult.add(new EmployeeMemberSelectModel(3, "一般", ""));
            satisfactionResult.add(new EmployeeMemberSelectModel(4, "满意", ""));
            satisfactionResult.add(new EmployeeMemberSelectModel(5, "很满意", ""));
        }
        StringBuffer gradeNames = new StringBuffer();
        // Flags every matching grade and collects its name. For grades "2,4", ids 2 and 4 are
        // marked, and names follow list order, not string order.
        if (!TextUtils.isEmpty(model.getGrades())) {
            for (EmployeeMemberSelectModel result : satisfactionResult) {
                for (String id : model.getGrades().split(",")) {
                    if (result.getId() == Long.valueOf(id)) {
                        result.setSelect(true);
                        gradeNames.append(result.getName()).append(",");
                    }
                }
            }
        }
        // Drops the trailing comma, so "A,B," becomes "A,B". It shows an empty string when nothing
        // matched.
        tv_second_satisfaction.setText(!TextUtils.isEmpty(gradeNames.toString()) ? gradeNames.toString().substring(0, gradeNames.toString().length() - 1) : "");
        // The raw id string is kept, so a survey can be submitted without reopening the picker. In
        // add mode it inherits the source survey's grades.
        satisfactionResultIds = model.getGrades();
        // 让textView抢占焦点
        textView.setFocusable(true);
        textView.setFocusableInTouchMode(true);
        textView.requestFocus();

    }

    /***
     * 接收选择页返回的列表
     *
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves every field and list as it was.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1) {
            // Replaces the unit list and rebuilds ckIds from the selected entries only. When none
            // are selected, ckIds becomes "".
            companyModels = data.getParcelableArrayListExtra("list");
            StringBuffer names = new StringBuffer();
            StringBuffer ids = new StringBuffer();
            if (!ArrayUtil.isEmpty(companyModels)) {
                for (EmployeeMemberSelectModel model : companyModels) {
                    if (model.isSelect()) {
                        names.append(model.getName()).append(",");
                        ids.append(model.getId() + "").append(",");
                    }
                }
            }
            // Same trailing-comma trim as the grade names: "A,B," becomes "A,B".
            tv_select_to_company.setText(!TextUtils.isEmpty(names.toString()) ? names.toString().substring(0, names.toString().length() - 1) : "");
            ckIds = !TextUtils.isEmpty(ids.toString()) ? ids.toString().substring(0, ids.toString().length() - 1) : "";
        }
        if (requestCode == 2) {
            // If no grade is selected, satisfactionResultIds becomes "" and the confirm check
            // blocks submission.
            satisfactionResult = data.getParcelableArrayListExtra("list");
            StringBuffer names = new StringBuffer();
            StringBuffer ids = new StringBuffer();
            if (!ArrayUtil.isEmpty(satisfactionResult)) {
                for (EmployeeMemberSelectModel model : satisfactionResult) {
                    if (model.isSelect()) {
                        names.append(model.getName()).append(",");
                        ids.append(model.getId() + "").append(",");
                    }
                }
            }
            tv_second_satisfaction.setText(!TextUtils.isEmpty(names.toString()) ? names.toString().substring(0, names.toString().length() - 1) : "");
            satisfactionResultIds = !TextUtils.isEmpty(ids.toString()) ? ids.toString().substring(0, ids.toString().length() - 1) : "";
        }
    }
}
