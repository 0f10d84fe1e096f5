/*
 * Lets the user create a catering satisfaction survey, or edit one when a "model" Parcelable
 * arrives in the launch bundle. Setup runs initView, then initListener, then initData in edit mode
 * only. Recipients are either the whole company or rows picked in EmployeeMemberSelectActivity;
 * the picked ids are kept as a comma-joined string in ckIds. The submit button validates the form,
 * then commitFirst or commitUpdate builds a parameter map with a nested starJson and sends it
 * through ApiSatisfaction. On success the screen posts a SatisfactionListEvent and finishes. The
 * listeners, onActivityResult and the commit methods share isSelectAllCompany, isSelectOpinion,
 * ckIds and the two selection lists.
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
import com.sx.edu.xabmanage.api.ApiUser;
import com.sx.edu.xabmanage.eventbus.SatisfactionListEvent;
import com.sx.edu.xabmanage.model.CateringTreeModel;
import com.sx.edu.xabmanage.model.EmployeeMemberSelectModel;
import com.sx.edu.xabmanage.model.SatisfactionListModel;
import com.sx.edu.xabmanage.utils.UniversalJsonConverter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * BaseActivity supplies mContext, mDialog and mToast, and the $ lookup that binds the views below.
 */
public class SatisfactionAddActivity extends BaseActivity {

    private TextView textView;
    private TextView tv_cancel;
    private EditText et_name;
    private TextView tv_all_company;
    private TextView tv_select_company;
    private TextView tv_select_to_company;
    private EditText et_remark;
    private TextView tv_num;
    private TextView tv_select_opinion;
    private TextView tv_yes;
    private TextView tv_end_time;
    private LinearLayout ll_company;

    /**
     * Starts true, so a new survey targets the whole company until tv_select_company is tapped.
     * initData overwrites it from model.getIsAll(). It decides whether ckIds is required by
     * validation and whether ckRanges gets any ids.
     */
    private boolean isSelectAllCompany = true;//是否选择全公司
    /**
     * Flipped by each tap on tv_select_opinion and sent as allowComment, 1 or 0.
     */
    private boolean isSelectOpinion = false;//是否选择意见

    private List<CateringTreeModel> ckModels = new ArrayList<>();
    /**
     * Rows come from getCateringTree on the first open. After that they are replaced by the list
     * the picker returns, so earlier ticks reappear the next time the picker opens.
     */
    private ArrayList<EmployeeMemberSelectModel> companyModels = new ArrayList<>();
    /**
     * Comma-joined recipient ids, e.g. "3,7". It is set by onActivityResult, or from
     * model.getRanges() when editing. It stays null until one of those runs, and becomes "" when
     * the picker returns with nothing ticked.
     */
    private String ckIds;

    /**
     * Null means create mode. That picks the "新建" title, skips initData and routes submit to
     * commitFirst instead of commitUpdate.
     */
    private SatisfactionListModel model;

    //整体满意度
    private TextView tv_second_satisfaction;
    /**
     * Filled lazily on the first tap with five options whose ids run from 1 to 5. It is then
     * replaced by the list the picker returns, so the ticks persist.
     */
    private ArrayList<EmployeeMemberSelectModel> satisfactionResult = new ArrayList<>();
    private String satisfactionResultIds;//选择的满意度结果
    private LinearLayout ll_second_satisfaction;

    @Override
    protected void getBundleExtras(Bundle bundle) {
        // getParcelable yields null when the bundle has no "model" entry, which leaves the screen
        // in create mode.
        model = bundle.getParcelable("model");
    }

    @Override
    protected void initViewsAndEvents() {
        initTitleBar(model == null ? "新建" : "编辑", true);
        // initView must come first, because initListener and initData dereference the view fields
        // it assigns.
        initView();
        initListener();
        if (model != null) {
            initData();
        }
    }

    private void initView() {
        textView = $(R.id.textView);
        tv_cancel = $(R.id.tv_cancel);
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
        ll_second_satisfaction = $(R.id.ll_second_satisfaction);
        tv_second_satisfaction = $(R.id.tv_second_satisfaction);
    }

    private void initListener() {
        tv_cancel.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                onBackPressed();
            }
        });
        tv_all_company.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                KeyboardUtil.hideSoftKeyboard(mContext, et_name);
                // This row and tv_select_company act as a radio pair: each swaps the select and
                // default icons on both rows. Switching to whole company only hides the recipient
                // row and keeps ckIds, so switching back keeps the earlier pick.
                isSelectAllCompany = true;
                tv_all_company.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.icon_deployment_point_select), null, null, null);
                tv_select_company.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.icon_deployment_point_default), null, null, null);
                tv_select_to_company.setVisibility(View.GONE);
            }
        });

        tv_select_company.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                KeyboardUtil.hideSoftKeyboard(mContext, et_name);
                isSelectAllCompany = false;
                tv_select_company.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.icon_deployment_point_select), null, null, null);
                tv_all_company.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.icon_deployment_point_default), null, null, null);
                tv_select_to_company.setVisibility(View.VISIBLE);
            }
        });

        tv_select_opinion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtil.hideSoftKeyboard(mContext, et_name);
                // A plain OnClickListener, so every tap flips the flag and swaps the checkbox icon
                // to match.
                isSelectOpinion = !isSelectOpinion;
                tv_select_opinion.setCompoundDrawablesWithIntrinsicBounds(isSelectOpinion ? ContextCompat.getDrawable(mContext, R.drawable.icon_deployment_point_type_select) : ContextCompat.getDrawable(mContext, R.drawable.icon_deployment_point_type_default), null, null, null);
            }
        });

        tv_select_to_company.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                KeyboardUtil.hideSoftKeyboard(mContext, et_name);
                // With no rows loaded yet, getCompanyList(true) fetches the tree and opens the
                // picker itself once data arrives. Later taps reuse companyModels with its ticks.
                // Request code 1 routes the result to the recipient branch of onActivityResult.
                if (ArrayUtil.isEmpty(companyModels)) {
                    getCompanyList(true);
                    return;
                }
                startActivityForResult(new Intent(mContext, EmployeeMemberSelectActivity.class).putExtra("list", companyModels).putExtra("title", "选择下发人员").putExtra("searchText", "请输入"), 1);
            }
        });

        tv_second_satisfaction.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {

                if (ArrayUtil.isEmpty(satisfactionResult)) {
                    satisfactionResult.add(new EmployeeMemberSelectModel(1L, "很不满意", ""));
                    satisfactionResult.add(new EmployeeMemberSelectModel(2L, "不满意", ""));
                    satisfactionResult.add(new EmployeeMemberSelectModel(3L, "一般", ""));
                    satisfactionResult.add(new EmployeeMemberSelectModel(4L, "满意", ""));
                    satisfactionResult.add(new EmployeeMemberSelectModel(5L, "很满意", ""));
                }
                // Request code 2 sends the picked options to the second branch of
                // onActivityResult.
                startActivityForResult(new Intent(mContext, EmployeeMemberSelectActivity.class).putExtra("list", satisfactionResult).putExtra("title", "选择整体满意度结果").putExtra("searchText", "请输入"), 2);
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
            public void afterTextChanged(Editable s) {
                // Shows the current length over 200, e.g. 37 characters gives "37/200". Nothing
                // here stops input past 200.
                tv_num.setText(et_remark.getText().length() + "/200");
            }
        });

        tv_end_time.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                KeyboardUtil.hideSoftKeyboard(mContext, v);
                // The picker range runs from the current moment to endDate. The highlighted value
                // defaults to now.
                Calendar selectedDate = Calendar.getInstance();
                Calendar startDate = Calendar.getInstance();
                Calendar endDate = Calendar.getInstance();
                // Month 0 with day 0 rolls back, on a lenient Calendar, to the last day of
                // December 2099. The time of day stays the current one.
                endDate.set(2100, 0, 0);
                // Reopening the picker highlights the time chosen before. The pattern matches the
                // one used for writing below, so the text parses back. If parsing fails, the
                // highlight stays at now.
                if (!TextUtils.isEmpty(tv_end_time.getText().toString())) {
                    try {
                        selectedDate.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(tv_end_time.getText().toString()));
                    } catch (Exception e) {
                    }
                }
                PickerViewUtil.getTimePickerView(mContext, selectedDate, startDate, endDate, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // This text is sent unchanged as deadline by both commit methods.
                        tv_end_time.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date));
                    }
                }).show();
            }
        });

        tv_yes.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Checks run in order and stop at the first toast: the subject, then recipients
                // only when not whole company, then the intro. The deadline is not checked, and an
                // empty one is sent as "".
                if (TextUtils.isEmpty(et_name.getText().toString())) {
                    mToast.showMessage("请输入调查主题");
                    return;
                }
                if (!isSelectAllCompany && TextUtils.isEmpty(ckIds)) {
                    mToast.showMessage("请选择下发人员");
                    return;
                }
                if (TextUtils.isEmpty(et_remark.getText().toString())) {
                    mToast.showMessage("请输入简要介绍");
                    return;
                }
                if (model == null) {
                    commitFirst();
                } else {
                    commitUpdate();
                }
            }

            // Defined inside the anonymous listener, unlike commitUpdate. Both build the same
            // top-level keys.
            private void commitFirst() {
                try {
                    Map<String, Object> map = new HashMap<>();
                    // A new survey sends 0 for both ids. commitUpdate sends the model's values
                    // instead.
                    map.put("id", 0);
                    map.put("firstSurveryId", 0);
                    map.put("name", et_name.getText().toString());
                    map.put("isAll", isSelectAllCompany ? 1 : 0);
                    JSONArray ckRanges = new JSONArray();
                    if (!isSelectAllCompany) {
                        // Splits ckIds and parses each part as a Long, e.g. "3,7" becomes [3,7].
                        // Validation has already ensured ckIds is non-empty on this branch. A
                        // non-numeric part throws, and the outer catch ends the method before any
                        // request is sent.
                        for (int i = 0; i < ckIds.split(",").length; i++) {
                            ckRanges.put(Long.valueOf(ckIds.split(",")[i]));
                        }
                        // The raw string is added only when recipients were picked. ckRanges is
                        // always sent, and stays an empty array for whole company.
                        map.put("ranges", ckIds);
                    }
                    map.put("ckRanges", ckRanges);
                    map.put("gradesArr", new JSONArray());
                    map.put("grades", "");
                    map.put("isFirst", 1);
                    map.put("deadline", tv_end_time.getText().toString());
                    JSONObject starJson = new JSONObject();
                    starJson.put("introduce", et_remark.getText().toString().trim());
                    // ifOpen is always 1 here; only allowComment follows the form.
                    starJson.put("ifOpen", 1);
                    starJson.put("allowComment", isSelectOpinion ? 1 : 0);
                    JSONArray topics = new JSONArray();
                    // Builds exactly five topics. Index i picks the content, sort runs from 1 to
                    // 5, and only index 0 gets isTitle 1. Every topic has id and parentId 0 and an
                    // empty options array.
                    for (int i = 0; i < 5; i++) {
                        JSONObject topic = new JSONObject();
                        topic.put("id", 0);
                        topic.put("parentId", 0);
                        switch (i) {
                            case 0:
                                topic.put("content", "整体满意度");
                                break;
                            case 1:
                                topic.put("content", "菜品满意度");
                                break;
                            case 2:
                                topic.put("content", "口味满意度");
                                break;
                            case 3:
                                topic.put("content", "价格满意度");
                                break;
                            case 4:
                                topic.put("content", "营养满意度");
                        }
                        topic.put("sort", i + 1);
                        topic.put("isMultiple", 0);
                        topic.put("isTitle", i == 0 ? 1 : 0);//是否主题
                        topic.put("ifCustomized", 0);
                        topic.put("customizedText", "");
                        topic.put("options", new JSONArray());
                        topics.put(topic);
                    }
                    starJson.put("topic", topics);
                    map.put("starJson", starJson);
                    // The loading dialog is closed in both callbacks, so it never stays up after a
                    // response.
                    mDialog.showLoadingDialog();
                    ApiSatisfaction.addSatisfaction(mContext, map, new ApiBase.ResponseModel<Object>() {
                        @Override
                        public void onFailure(String code, String msg) {
                            mDialog.closeDialog();
                            mToast.showMessage(msg);
                        }

                        @Override
                        public void onSuccess(Object result) {
                            // The event is posted before finish, so subscribers hear of the new
                            // survey while this screen closes.
                            EventBus.getDefault().post(new SatisfactionListEvent());
                            mDialog.closeDialog();
                            mToast.showMessage("提交成功");
                            finish();
                        }
                    });
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Edit path. The ids and isFirst come from the model, and the ranges and deadline come from
     * the current form state.
     */
    private void commitUpdate() {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("id", model.getId());
            map.put("firstSurveryId", model.getFirstSurveryId());
            map.put("name", et_name.getText().toString());
            map.put("isAll", isSelectAllCompany ? 1 : 0);
            JSONArray ckRanges = new JSONArray();
            // Here ckIds holds either the stored ranges seeded by initData or a newer pick, parsed
            // the same way as in commitFirst.
            if (!isSelectAllCompany) {
                for (int i = 0; i < ckIds.split(",").length; i++) {
                    ckRanges.put(Long.valueOf(ckIds.split(",")[i]));
                }
            }
            map.put("ckRanges", ckRanges);
            map.put("gradesArr", new JSONArray());
            map.put("grades", "");
            map.put("deadline", tv_end_time.getText().toString());
            map.put("isFirst", model.getIsFirst());
            // starJson is added only when the model has at least one satisfaction entry. The first
            // entry is converted to JSON, then its intro, allowComment and topic keys are
            // overwritten. With an empty list the map carries no starJson at all.
            if (!ArrayUtil.isEmpty(model.getSurveySatisfactionVOList())) {
                JSONObject starJson = UniversalJsonConverter.convertToJson(model.getSurveySatisfactionVOList().get(0));
                starJson.put("introduce", et_remark.getText().toString().trim());
                starJson.put("allowComment", isSelectOpinion ? 1 : 0);
                // The topics are sent back as stored rather than rebuilt, so their ids and options
                // are kept.
                starJson.put("topic", UniversalJsonConverter.convertListToJsonArray(model.getSurveySatisfactionVOList().get(0).getSurveyQuestionTopicDTOList()));
                map.put("starJson", starJson);
            }
            mDialog.showLoadingDialog();
            ApiSatisfaction.changeSatisfaction(mContext, map, new ApiBase.ResponseModel<Object>() {
                @Override
                public void onFailure(String code, String msg) {
                    mDialog.closeDialog();
                    mToast.showMessage(msg);
                }

                @Override
                public void onSuccess(Object result) {
                    EventBus.getDefault().post(new SatisfactionListEvent());
                    mDialog.closeDialog();
                    mToast.showMessage("修改成功");
                    finish();
                }
            });
        } catch (Exception e) {
        }
    }


    /**
     * Runs only in edit mode, after the views and listeners are bound. It copies the model into
     * the same fields and icons that the listeners maintain.
     */
    private void initData() {
        et_name.setText(model.getName());
        tv_end_time.setText(CommonUtils.dateRemoveT(model.getDeadline()));

        // Only isAll == 1 counts as whole company; any other value selects the recipient mode and
        // shows the recipient row.
        isSelectAllCompany = model.getIsAll() == 1;
        tv_all_company.setCompoundDrawablesWithIntrinsicBounds(isSelectAllCompany ? ContextCompat.getDrawable(mContext, R.drawable.icon_deployment_point_select) : ContextCompat.getDrawable(mContext, R.drawable.icon_deployment_point_default), null, null, null);
        tv_select_company.setCompoundDrawablesWithIntrinsicBounds(isSelectAllCompany ? ContextCompat.getDrawable(mContext, R.drawable.icon_deployment_point_default) : ContextCompat.getDrawable(mContext, R.drawable.icon_deployment_point_select), null, null, null);
        tv_select_to_company.setVisibility(isSelectAllCompany ? View.GONE : View.VISIBLE);
        if (!isSelectAllCompany) {
            // Seeding ckIds lets submit pass validation without reopening the picker.
            // companyModels stays empty, so the first tap on the recipient row still loads the
            // tree.
            ckIds = model.getRanges();
        }
        if (!ArrayUtil.isEmpty(model.getRangesNameList())) {
            tv_select_to_company.setText(String.join(",", model.getRangesNameList()));
        }
        // The intro and counter are filled only when the stored intro is non-empty. allowComment
        // is read from the first entry just like the intro.
        if (!ArrayUtil.isEmpty(model.getSurveySatisfactionVOList())) {
            if (!TextUtils.isEmpty(model.getSurveySatisfactionVOList().get(0).getIntroduce())) {
                et_remark.setText(model.getSurveySatisfactionVOList().get(0).getIntroduce());
                tv_num.setText(model.getSurveySatisfactionVOList().get(0).getIntroduce().length() + "/200");
            }
            isSelectOpinion = model.getSurveySatisfactionVOList().get(0).getAllowComment() == 1;
            tv_select_opinion.setCompoundDrawablesWithIntrinsicBounds(isSelectOpinion ? ContextCompat.getDrawable(mContext, R.drawable.icon_deployment_point_type_select) : ContextCompat.getDrawable(mContext, R.drawable.icon_deployment_point_type_default), null, null, null);
        }
        // Pulling focus onto textView leaves the prefilled EditTexts unfocused after setup.
        textView.setFocusable(true);//让TextView获取焦点
        textView.setFocusableInTouchMode(true);
        textView.requestFocus();
    }

    /**
     * Maps each tree node to a selection row whose id is its ckId and whose name is its name. When
     * isStart is true, the picker opens as soon as the rows are built. The only caller passes
     * true.
     */
    private void getCompanyList(final boolean isStart) {
        mDialog.showLoadingDialog();
        ApiUser.getCateringTree(mContext, new ApiBase.ResponseModel<List<CateringTreeModel>>() {
            @Override
            public void onFailure(String code, String msg) {
                mDialog.closeDialog();
                mToast.showMessage(msg);
            }

            @Override
            public void onSuccess(List<CateringTreeModel> data) {
                mDialog.closeDialog();
                // A null or empty result leaves companyModels untouched and opens no picker, so
                // the next tap tries the load again.
                if (!ArrayUtil.isEmpty(data)) {
                    // Cleared first so a repeated load cannot duplicate rows.
                    companyModels.clear();
                    EmployeeMemberSelectModel model;
                    for (CateringTreeModel treeModel : data) {
                        model = new EmployeeMemberSelectModel(treeModel.getCkId(), treeModel.getName(), "");
                        companyModels.add(model);
                    }
                    if (isStart) {
                        startActivityForResult(new Intent(mContext, EmployeeMemberSelectActivity.class).putExtra("list", companyModels).putExtra("title", "选择下发人员").putExtra("searchText", "请输入"), 1);

                    }
                }
            }
        });
    }

    /**
     * Non-OK results, such as backing out of the picker, change nothing. In both branches the
     * ticked rows are joined with a trailing comma, which is then cut. For example, ticking 3 "A"
     * and 7 "B" gives "A,B" and "3,7".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // The returned list replaces the local one, so its ticks show again the next time
                // the picker opens.
                companyModels = data.getParcelableArrayListExtra("list");
                StringBuffer name = new StringBuffer();
                StringBuffer ids = new StringBuffer();
                if (!ArrayUtil.isEmpty(companyModels)) {
                    for (EmployeeMemberSelectModel model : companyModels) {
                        if (model.isSelect()) {
                            name.append(model.getName() + ",");
                            ids.append(model.getId() + ",");
                        }
                    }
                }
                tv_select_to_company.setText(!TextUtils.isEmpty(name.toString()) ? name.toString().substring(0, name.toString().length() - 1) : "");
                // When nothing is ticked this becomes "", and in recipient mode the next submit
                // stops at "请选择下发人员".
                ckIds = !TextUtils.isEmpty(ids.toString()) ? ids.toString().substring(0, ids.toString().length() - 1) : "";
            }
            if (requestCode == 2) {
                satisfactionResult = data.getParcelableArrayListExtra("list");
                StringBuffer name = new StringBuffer();
                StringBuffer ids = new StringBuffer();
                if (!ArrayUtil.isEmpty(satisfactionResult)) {
                    for (EmployeeMemberSelectModel model : satisfactionResult) {
                        if (model.isSelect()) {
                            name.append(model.getName() + ",");
                            ids.append(model.getId() + ",");
                        }
                    }
                }
                tv_second_satisfaction.setText(!TextUtils.isEmpty(name.toString()) ? name.toString().substring(0, name.toString().length() - 1) : "");
                // Same trimming as for recipients. The joined ids end up in satisfactionResultIds,
                // e.g. "1,5".
                satisfactionResultIds = !TextUtils.isEmpty(ids.toString()) ? ids.toString().substring(0, ids.toString().length() - 1) : "";
            }
        }
    }

    /**
     * BaseActivity inflates this layout, which must hold every id looked up in initView.
     */
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_satisfaction_add;
    }
}
