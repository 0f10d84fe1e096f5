/*
 * Collects a rectification request from the user and submits it through
 * ApiRiskControl.commitRectification, together with ckId, commonId and type taken from the
 * launching extras. The request holds a deadline chosen in a date-time picker, one of two options
 * stored as 1 or 0, and a remark whose length is shown as it is typed. selectType is the state
 * shared between the two option listeners and the submit handler. On success a
 * RiskControlListEvent is posted on the default EventBus and the screen closes; on failure the
 * server's message is shown and the form keeps its input.
 */
package com.sx.edu.xabmanage.activity.riskcontrol;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.utils.KeyboardUtil;
import com.lorbera.framework.utils.NoDoubleListener;
import com.lorbera.framework.utils.PickerViewUtil;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.api.ApiRiskControl;
import com.sx.edu.xabmanage.eventbus.RiskControlListEvent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

/**
 * 发起整改
 */
public class InitiateRectificationActivity extends BaseActivity {

    /**
     * Read from the extras and only passed on to commitRectification; Bundle.getLong gives 0 when
     * a key is absent.
     */
    private long ckId, commonId;
    /**
     * Read with getInt, so it is 0 when the extra is absent, and sent unchanged with the request.
     */
    private int type;

    private TextView tv_select_date, tv_num, tv_select_pass, tv_select_reject, tv_commit;
    private EditText et_remark;

    /**
     * Becomes 1 when tv_select_pass is tapped and 0 when tv_select_reject is tapped. The submit
     * check treats -1 as "nothing chosen yet".
     */
    private int selectType = -1; // -1：未选择

    @Override
    protected void getBundleExtras(Bundle extras) {
        ckId = extras.getLong("ckId");
        commonId = extras.getLong("commonId");
        type = extras.getInt("type");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_initiate_rectification;
    }

    @Override
    protected void initViewsAndEvents() {
        initTitleBar("发起整改", true);
        initView();
        initListener();
    }

    private void initView() {
        tv_select_date = $(R.id.tv_select_date);
        tv_num = $(R.id.tv_num);
        et_remark = $(R.id.et_remark);
        tv_select_pass = $(R.id.tv_select_pass);
        tv_select_reject = $(R.id.tv_select_reject);
        tv_commit = $(R.id.tv_commit);
    }

    private void initListener() {
        tv_select_pass.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Swaps the two drawables so only the tapped option shows the selected icon.
                // Tapping the same option again leaves the state unchanged.
                selectType = 1;
                tv_select_pass.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.temporary_purchase_blue_select), null, null, null);
                tv_select_reject.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.temporary_purchase_default), null, null, null);
            }
        });

        tv_select_reject.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Mirror of the pass option, storing 0 and moving the selected icon onto this
                // view.
                selectType = 0;
                tv_select_reject.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.temporary_purchase_blue_select), null, null, null);
                tv_select_pass.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.temporary_purchase_default), null, null, null);
            }
        });

        tv_select_date.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Hides any keyboard left open by et_remark so it does not stay over the picker.
                KeyboardUtil.hideSoftKeyboard(mContext, v);
                Calendar selected = Calendar.getInstance();
                Calendar startDate = Calendar.getInstance(); // 起始时间
                Calendar endDate = Calendar.getInstance();
                // Month 0 is January and day 0 rolls back under the lenient Calendar, so the upper
                // bound becomes the last day of 2099. The time of day stays the current one, and
                // startDate is "now", passed as the lower bound.
                endDate.set(2100, 0, 0);
                // Reopens the picker on the last chosen value. The pattern must match the one used
                // in onTimeSelect below, or parsing fails and the picker opens on the current time.
                if (!TextUtils.isEmpty(tv_select_date.getText().toString())) {
                    try {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        selected.setTime(sdf.parse(tv_select_date.getText().toString()));
                    } catch (Exception e) {
                        // 解析失败时使用当前时间
                    }
                }
                // The chosen date is written back to tv_select_date in the same pattern, and that
                // text is exactly what the submit handler sends as the deadline.
                PickerViewUtil.getTimePickerView(mContext, selected, startDate, endDate, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        tv_select_date.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date));
                    }
                }).show();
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
                // Counts the whole text each time, so 37 typed characters show "37/200".
                tv_num.setText(et_remark.getText().toString().length() + "/200");
            }
        });

        tv_commit.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The checks run in this order and stop at the first missing input, so only one
                // toast is shown per tap.
                if (TextUtils.isEmpty(tv_select_date.getText().toString())) {
                    mToast.showMessage("请选择整改期限");
                    return;
                }
                if (selectType == -1) {
                    mToast.showMessage("请选择是否停餐");
                    return;
                }
                // TextUtils.isEmpty only rejects an empty string, so a remark of spaces passes
                // this check.
                if (TextUtils.isEmpty(et_remark.getText().toString())) {
                    mToast.showMessage("请输入整改意见");
                    return;
                }

                // The loading dialog is closed in both callbacks, whichever way the request ends.
                mDialog.showLoadingDialog();
                ApiRiskControl.commitRectification(mContext, ckId, tv_select_date.getText().toString(), selectType,
                        et_remark.getText().toString(), commonId, type, new ApiBase.ResponseModel<Object>() {
                            @Override
                            public void onFailure(String code, String errorMsg) {
                                mDialog.closeDialog();
                                mToast.showMessage(errorMsg);
                            }

                            @Override
                            public void onSuccess(Object data) {
                                // Posted before finish() so that any subscriber to
                                // RiskControlListEvent can refresh once this screen is gone.
                                EventBus.getDefault().post(new RiskControlListEvent());
                                mDialog.closeDialog();
                                mToast.showMessage("整改提交成功");
                                finish();
                            }
                        });
            }
        });
    }

}
