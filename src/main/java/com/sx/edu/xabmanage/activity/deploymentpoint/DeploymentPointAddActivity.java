/*
 * Lets the user create a new monitoring point or edit an existing one, choosing which of
 * temperature, humidity and PM2.5 are monitored and whether each uses custom limits. A nonzero id
 * from the launch extras switches the screen to edit mode, and update() then fetches the saved
 * point and writes its values into the same flags and views that the click handlers use.
 * Temperatures are typed as magnitudes and signed by a separate above/below-zero toggle, humidity
 * comes from a two-thumb range bar, and PM2.5 comes from a text field, each clamped as it changes.
 * The confirm handler validates these inputs in a fixed order, packs them into a parameter map and
 * calls ApiDeploymentPoint.addPoint. On success it posts DeploymentPointListEvent and closes the
 * screen.
 */
package com.sx.edu.xabmanage.activity.deploymentpoint;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.lorbera.framework.utils.CommonUtils;
import com.lorbera.framework.utils.KeyboardUtil;
import com.lorbera.framework.utils.NoDoubleListener;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.api.ApiDeploymentPoint;
import com.sx.edu.xabmanage.eventbus.DeploymentPointListEvent;
import com.sx.edu.xabmanage.model.DeploymentPointListModel;
import com.sx.edu.xabmanage.utils.DecimalDigitsInputFilter;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 新建/编辑布控点
 */
public class DeploymentPointAddActivity extends BaseActivity {


    /**
     * Zero means create and any other value means edit; when editing, the value is also sent back
     * as the "id" parameter.
     */
    private long id;//布控点id
    private MultiStateView multiStateView;
    private TextView tv_select_temperature, tv_select_humidity, tv_select_pm;
    private TextView tv_temperature_limit_true, tv_temperature_limit_false;
    private TextView tv_humidity_limit_true, tv_humidity_limit_false;
    private TextView tv_pm_limit_true, tv_pm_limit_false;
    private LinearLayout ll_temperature, ll_humidity, ll_pm, ll_temperature_limit, ll_pm_limit;
    /**
     * Each flag mirrors one monitoring toggle. On submit they are packed into the environItem
     * bitmask with weights 1, 2 and 4, and update() sets them from that mask.
     */
    private boolean isSelectTemperature = false, isSelectHumidity = false, isSelectPm = false;//是否选中监测指标 默认都不选中
    /**
     * True when the matching custom-limit option is chosen. Each flag decides whether its limit
     * panel is visible and whether its limit values are validated and sent.
     */
    private boolean isSelectTemperatureLimit = false, isSelectHumidityLimit = false, isSelectPmLimit = false;//温湿度标准 默认都不选中
    /**
     * The temperature edit fields hold only a magnitude and these flags supply the sign, so a
     * field reading 5 with its flag false is read as -5.0 everywhere the value is used.
     */
    private boolean isSelectMinAboveZero = true, isSelectMaxAboveZero = true;//是否选中温度标准最低温LL 最高温HH 默认为零上 默认值仅为标记 渲染数据时会置为对应值
    private TextView tv_temperature_min, tv_temperature_max;
    private EditText et_min_temperature, et_max_temperature;//温度最低 最高值
    /**
     * Kept in step with the range bar by onRangeChanged; the starting 0 and 100 match the
     * setProgress(0, 100) call in initView.
     */
    private int minValue = 0, maxValue = 100;//湿度 最低 最高值
    private EditText et_pm;//PM2.5值
    private RangeSeekBar rangeSeekBar;
    private TextView tv_cancel, tv_yes;
    private EditText et_description, et_name;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Bundle.getLong returns 0 when the key is absent, so launching without an id opens the
        // screen in create mode.
        id = extras.getLong("id");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_deployment_point_add;
    }

    @Override
    protected void initViewsAndEvents() {
        // id must already be set from the extras here, because both the title and the decision to
        // load details depend on it.
        initTitleBar(id == 0 ? "新建" : "编辑", true);
        // Views are bound before listeners are attached, and both happen before update(), whose
        // callback writes into these views and flags.
        initView();
        initListener();
        if (id != 0) {
            update();
        }
    }

    private void initView() {
        ll_pm_limit = $(R.id.ll_pm_limit);
        ll_temperature_limit = $(R.id.ll_temperature_limit);
        tv_temperature_limit_false = $(R.id.tv_temperature_limit_false);
        tv_temperature_limit_true = $(R.id.tv_temperature_limit_true);
        tv_humidity_limit_false = $(R.id.tv_humidity_limit_false);
        tv_humidity_limit_true = $(R.id.tv_humidity_limit_true);
        tv_pm_limit_false = $(R.id.tv_pm_limit_false);
        tv_pm_limit_true = $(R.id.tv_pm_limit_true);
        ll_temperature = $(R.id.ll_temperature);
        ll_humidity = $(R.id.ll_humidity);
        ll_pm = $(R.id.ll_pm);
        tv_select_temperature = $(R.id.tv_select_temperature);
        tv_select_humidity = $(R.id.tv_select_humidity);
        tv_select_pm = $(R.id.tv_select_pm);
        tv_temperature_min = $(R.id.tv_temperature_min);
        tv_temperature_max = $(R.id.tv_temperature_max);
        tv_yes = $(R.id.tv_yes);
        et_description = $(R.id.et_description);
        et_name = $(R.id.et_name);
        et_pm = $(R.id.et_pm);
        tv_cancel = $(R.id.tv_cancel);
        rangeSeekBar = $(R.id.rangeSeekBar);
        // Starts the humidity range at the full 0 to 100 span. minValue and maxValue begin with
        // the same numbers, so an untouched bar still passes the min-below-max check on submit.
        rangeSeekBar.setProgress(0, 100);
        rangeSeekBar.setIndicatorTextDecimalFormat("0");
        et_max_temperature = $(R.id.et_max_temperature);
        et_min_temperature = $(R.id.et_min_temperature);
        // Each temperature field gets a DecimalDigitsInputFilter built with 1; setFilters replaces
        // any filters set in the layout.
        et_max_temperature.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(1)});
        et_min_temperature.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(1)});
        multiStateView = $(R.id.multiStateView);
        // The empty state is shown when the detail request succeeds with a null result, so its
        // message is set once here.
        TextView textView = multiStateView.getView(MultiStateView.VIEW_STATE_EMPTY).findViewById(R.id.emptyMsg);
        textView.setText("暂无布控点数据");
    }

    private void initListener() {


        tv_cancel.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Closes without saving or posting any event.
                finish();
            }
        });

        tv_select_temperature.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Each indicator toggle flips its flag, swaps the icon between the selected and
                // default drawables, and shows or hides its settings panel. Hiding a panel does
                // not clear its fields or its limit flag.
                KeyboardUtil.hideSoftKeyboard(mContext, et_name);
                isSelectTemperature = !isSelectTemperature;
                tv_select_temperature.setCompoundDrawablesWithIntrinsicBounds(isSelectTemperature ? ContextCompat.getDrawable(mContext, R.drawable.icon_deployment_point_type_select) : ContextCompat.getDrawable(mContext, R.drawable.icon_deployment_point_type_default), null, null, null);
                ll_temperature.setVisibility(isSelectTemperature ? View.VISIBLE : View.GONE);
            }
        });

        tv_select_humidity.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                KeyboardUtil.hideSoftKeyboard(mContext, et_name);
                isSelectHumidity = !isSelectHumidity;
                tv_select_humidity.setCompoundDrawablesWithIntrinsicBounds(isSelectHumidity ? ContextCompat.getDrawable(mContext, R.drawable.icon_deployment_point_type_select) : ContextCompat.getDrawable(mContext, R.drawable.icon_deployment_point_type_default), null, null, null);
                ll_humidity.setVisibility(isSelectHumidity ? View.VISIBLE : View.GONE);

            }
        });

        tv_select_pm.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                KeyboardUtil.hideSoftKeyboard(mContext, et_name);
                isSelectPm = !isSelectPm;
                tv_select_pm.setCompoundDrawablesWithIntrinsicBounds(isSelectPm ? ContextCompat.getDrawable(mContext, R.drawable.icon_deployment_point_type_select) : ContextCompat.getDrawable(mContext, R.drawable.icon_deployment_point_type_default), null, null, null);
                ll_pm.setVisibility(isSelectPm ? View.VISIBLE : View.GONE);
            }
        });


        // The two limit options for each indicator act as a radio pair: choosing one marks it
        // selected, marks the other default, and sets the flag and the panel visibility to match.
        tv_temperature_limit_true.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                KeyboardUtil.hideSoftKeyboard(mContext, et_name);
                isSelectTemperatureLimit = true;
                tv_temperature_limit_true.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.icon_deployment_point_select), null, null, null);
                tv_temperature_limit_false.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.icon_deployment_point_default), null, null, null);
                ll_temperature_limit.setVisibility(View.VISIBLE);
            }
        });

        tv_temperature_limit_false.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                KeyboardUtil.hideSoftKeyboard(mContext, et_name);
                isSelectTemperatureLimit = false;
                tv_temperature_limit_false.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.icon_deployment_point_select), null, null, null);
                tv_temperature_limit_true.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.icon_deployment_point_default), null, null, null);
                ll_temperature_limit.setVisibility(View.GONE);
            }
        });

        tv_humidity_limit_true.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                KeyboardUtil.hideSoftKeyboard(mContext, et_name);
                KeyboardUtil.hideSoftKeyboard(mContext, et_name);
                isSelectHumidityLimit = true;
                tv_humidity_limit_true.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.icon_deployment_point_select), null, null, null);
                tv_humidity_limit_false.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.icon_deployment_point_default), null, null, null);
                // For humidity the range bar itself is shown or hidden, since there is no wrapping
                // limit panel.
                rangeSeekBar.setVisibility(View.VISIBLE);
            }
        });


        tv_humidity_limit_false.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                KeyboardUtil.hideSoftKeyboard(mContext, et_name);
                isSelectHumidityLimit = false;
                tv_humidity_limit_false.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.icon_deployment_point_select), null, null, null);
                tv_humidity_limit_true.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.icon_deployment_point_default), null, null, null);
                rangeSeekBar.setVisibility(View.GONE);
            }
        });


        tv_pm_limit_true.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                KeyboardUtil.hideSoftKeyboard(mContext, et_name);
                isSelectPmLimit = true;
                tv_pm_limit_true.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.icon_deployment_point_select), null, null, null);
                tv_pm_limit_false.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.icon_deployment_point_default), null, null, null);
                ll_pm_limit.setVisibility(View.VISIBLE);
            }
        });

        tv_pm_limit_false.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                KeyboardUtil.hideSoftKeyboard(mContext, et_name);
                isSelectPmLimit = false;
                tv_pm_limit_false.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.icon_deployment_point_select), null, null, null);
                tv_pm_limit_true.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.icon_deployment_point_default), null, null, null);
                ll_pm_limit.setVisibility(View.GONE);
            }
        });


        tv_temperature_min.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Flipping the sign reapplies the bounds used by the text watcher, because a
                // magnitude valid for one sign can be out of range for the other. For example, 50
                // above zero is fine, but switching to below zero gives -50, which is under -40,
                // so the field becomes 40.
                isSelectMinAboveZero = !isSelectMinAboveZero;
                tv_temperature_min.setText(isSelectMinAboveZero ? "零上" : "零下");
                if (!TextUtils.isEmpty(et_min_temperature.getText().toString())) {
                    // The sign flag has already been flipped above, so this value is computed with
                    // the new sign.
                    Double temperature = isSelectMinAboveZero ? Double.valueOf(et_min_temperature.getText().toString()) : -Double.valueOf(et_min_temperature.getText().toString());
                    if (isSelectMinAboveZero) {
                        if (temperature > 100) {
                            et_min_temperature.setText("100");
                            et_min_temperature.setSelection(et_min_temperature.getText().length());
                        }
                    } else {
                        if (temperature < -40) {
                            et_min_temperature.setText("40");
                            et_min_temperature.setSelection(et_min_temperature.getText().length());
                        }
                    }
                }
            }
        });

        tv_temperature_max.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Works like the minimum toggle, for the maximum field, with the same -40 to 100
                // bounds.
                isSelectMaxAboveZero = !isSelectMaxAboveZero;
                tv_temperature_max.setText(isSelectMaxAboveZero ? "零上" : "零下");
                if (!TextUtils.isEmpty(et_max_temperature.getText().toString())) {
                    Double temperature = isSelectMaxAboveZero ? Double.valueOf(et_max_temperature.getText().toString()) : -Double.valueOf(et_max_temperature.getText().toString());
                    if (isSelectMaxAboveZero) {
                        if (temperature > 100) {
                            et_max_temperature.setText("100");
                            et_max_temperature.setSelection(et_max_temperature.getText().length());
                        }
                    } else {
                        if (temperature < -40) {
                            et_max_temperature.setText("40");
                            et_max_temperature.setSelection(et_max_temperature.getText().length());
                        }
                    }
                }
            }
        });


        et_max_temperature.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clamps the signed maximum into -40 to 100 after every edit. Above zero, typing
                // 150 gives 150 > 100, so the text becomes 100; below zero, typing 45 gives -45 <
                // -40, so the text becomes 40. The setText call fires this watcher again, but the
                // clamped value is in range, so it stops there.
                if (!TextUtils.isEmpty(et_max_temperature.getText().toString())) {
                    Double temperature = isSelectMaxAboveZero ? Double.valueOf(et_max_temperature.getText().toString()) : -Double.valueOf(et_max_temperature.getText().toString());
                    if (isSelectMaxAboveZero) {
                        if (temperature > 100) {
                            et_max_temperature.setText("100");
                            // Puts the cursor after the replaced text so typing continues at the
                            // end.
                            et_max_temperature.setSelection(et_max_temperature.getText().length());
                        }
                    } else {
                        if (temperature < -40) {
                            et_max_temperature.setText("40");
                            et_max_temperature.setSelection(et_max_temperature.getText().length());
                        }
                    }
                }
            }
        });


        et_min_temperature.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same clamp as the maximum field, using isSelectMinAboveZero for the sign.
                if (!TextUtils.isEmpty(et_min_temperature.getText().toString())) {
                    Double temperature = isSelectMinAboveZero ? Double.valueOf(et_min_temperature.getText().toString()) : -Double.valueOf(et_min_temperature.getText().toString());
                    if (isSelectMinAboveZero) {
                        if (temperature > 100) {
                            et_min_temperature.setText("100");
                            et_min_temperature.setSelection(et_min_temperature.getText().length());
                        }
                    } else {
                        if (temperature < -40) {
                            et_min_temperature.setText("40");
                            et_min_temperature.setSelection(et_min_temperature.getText().length());
                        }
                    }
                }
            }
        });

        //RangeSeekBar 滑动监听
        rangeSeekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                // Casting truncates the float thumb values, so 45.9 is stored as 45; submit
                // validates and sends these ints, not the bar's floats.
                minValue = (int) leftValue;
                maxValue = (int) rightValue;
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });


        //PM 2.5 标准检验


        et_pm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Caps PM2.5 at 1000. The rewrite to "1000" fires the watcher once more, and
                // because 1000 is not above 1000 it stops.
                if (!TextUtils.isEmpty(et_pm.getText().toString()) && Double.valueOf(et_pm.getText().toString()) > 1000) {
                    et_pm.setText("1000");
                    et_pm.setSelection(et_pm.getText().length());
                }
            }
        });


        // Validation stops at the first failure and shows a toast. It checks the name, then that
        // at least one indicator is on, then the temperature, humidity and PM2.5 limits, each only
        // when both its indicator and its custom-limit option are on.
        tv_yes.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {

                if (TextUtils.isEmpty(et_name.getText().toString())) {
                    mToast.showMessage("请输入布控点名称");
                    return;
                }

                // With no indicator chosen the environItem mask sent below would be 0.
                if (!isSelectTemperature && !isSelectHumidity && !isSelectPm) {
                    mToast.showMessage("请选择监测指标");
                    return;
                }


                //校验温湿度标准


                //温度标准
                if (isSelectTemperature) {
                    if (isSelectTemperatureLimit) {
                        //选中温度标准 且选中需要自定标准

                        if (TextUtils.isEmpty(et_min_temperature.getText().toString()) && TextUtils.isEmpty(et_max_temperature.getText().toString())) {
                            // Either temperature bound may be left empty, but not both.
                            mToast.showMessage("请设置温度标准（至少输入最低温或最高温）");
                            return;
                        }
                        // The order check needs both bounds; with only one set there is nothing to
                        // compare.
                        if (!TextUtils.isEmpty(et_min_temperature.getText().toString()) && !TextUtils.isEmpty(et_max_temperature.getText().toString())) {
                            //校验最高温是否大于最低温
                            Double maxT = isSelectMaxAboveZero ? Double.valueOf(et_max_temperature.getText().toString()) : -Double.valueOf(et_max_temperature.getText().toString());
                            Double minT = isSelectMinAboveZero ? Double.valueOf(et_min_temperature.getText().toString()) : -Double.valueOf(et_min_temperature.getText().toString());
                            // Equal bounds are rejected too. For example, min 5 below zero (-5.0)
                            // with max 3 above zero (3.0) passes, while min 10 and max 5, both
                            // above zero, fails because 5.0 <= 10.0.
                            if (maxT <= minT) {
                                mToast.showMessage("温度最小值不能大于等于最大值");
                                return;
                            }
                        }
                    }
                }

                //湿度标准
                if (isSelectHumidity && isSelectHumidityLimit) {
                    // Uses the truncated ints from the range listener, so thumbs that land on the
                    // same integer are rejected.
                    if (maxValue <= minValue) {
                        mToast.showMessage("湿度最小值不能大于等于最大值");
                        return;
                    }
                }

                //PM2.5标准
                if (isSelectPm && isSelectPmLimit) {
                    // An empty PM2.5 field is refused only when PM2.5 is monitored with a custom
                    // limit.
                    if (TextUtils.isEmpty(et_pm.getText().toString())) {
                        mToast.showMessage("请设置PM2.5标准");
                        return;
                    }
                }


                // The id is put in the map only when editing; addPoint also receives id == 0 as a
                // separate argument.
                HashMap<String, Object> params = new HashMap<>();
                if (id != 0) {
                    params.put("id", id);
                }
                params.put("name", et_name.getText().toString());
                params.put("description", et_description.getText().toString());
                //环境条件标准情况 0b001 温度 0b010 湿度 0b100 Pm2.5
                params.put("environItem", (isSelectTemperature ? 1 : 0) + (isSelectHumidity ? 2 : 0) + (isSelectPm ? 4 : 0));
                // Each limit option is sent as 1 or 0. The environItem mask just above is a sum of
                // 1, 2 and 4, so temperature plus PM2.5 gives 5.
                params.put("temperatureLimit", isSelectTemperatureLimit ? 1 : 0);
                // Temperature bounds are read from the fields whenever they hold text, regardless
                // of the indicator and limit flags. An empty field sends null, and a below-zero
                // magnitude of 12.5 is sent as -12.5.
                params.put("temperatureMin", TextUtils.isEmpty(et_min_temperature.getText().toString()) ? null : (isSelectMinAboveZero ? Double.valueOf(et_min_temperature.getText().toString()) : -Double.valueOf(et_min_temperature.getText().toString())));
                params.put("temperatureMax", TextUtils.isEmpty(et_max_temperature.getText().toString()) ? null : (isSelectMaxAboveZero ? Double.valueOf(et_max_temperature.getText().toString()) : -Double.valueOf(et_max_temperature.getText().toString())));
                params.put("humidityLimit", isSelectHumidityLimit ? 1 : 0);
                // Humidity bounds are sent only with the custom limit on; otherwise those keys are
                // absent from the map.
                if (isSelectHumidityLimit) {
                    params.put("humidityMin", minValue);
                    params.put("humidityMax", maxValue);
                }


                params.put("pmLimit", isSelectPmLimit ? 1 : 0);
                if (isSelectPmLimit && !TextUtils.isEmpty(et_pm.getText().toString())) {
                    // Parsed only when the PM2.5 standard is on and the field holds a value. The
                    // field was checked for emptiness above only if PM2.5 is also selected.
                    params.put("pmMax", Double.valueOf(et_pm.getText().toString()));
                }
                // The loading dialog is closed in both the failure and success callbacks.
                mDialog.showLoadingDialog();
                ApiDeploymentPoint.addPoint(mContext, params, id == 0, new ApiBase.ResponseModel<Object>() {
                    @Override
                    public void onFailure(String code, String msg) {
                        mDialog.closeDialog();
                        // The server message is shown and the screen stays open, so the user can
                        // retry with the same inputs.
                        mToast.showMessage(msg);
                    }

                    @Override
                    public void onSuccess(Object result) {
                        mDialog.closeDialog();
                        // The event is posted before finish so subscribers are notified of the
                        // change; the toast text depends on whether this was a create or an edit.
                        EventBus.getDefault().post(new DeploymentPointListEvent());
                        mToast.showMessage(id == 0 ? "新建成功" : "编辑成功");
                        finish();
                    }
                });


            }
        });

    }

    /**
     * Loads the saved point and copies it into the flags and views. On failure, the error state's
     * retry button calls update() again and reruns the whole load.
     */
    private void update() {
        mDialog.showLoadingDialog();
        multiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        ApiDeploymentPoint.getDetail(mContext, id, new ApiBase.ResponseModel<DeploymentPointListModel>() {
            @Override
            public void onFailure(String code, String msg) {
                mDialog.closeDialog();
                // The error message and retry handler are set again on every failure.
                multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                TextView text = multiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.errorMsg);
                text.setText(msg);
                multiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        update();
                    }
                });
            }

            @Override
            public void onSuccess(DeploymentPointListModel result) {
                mDialog.closeDialog();
                // A successful response with no body shows the empty state instead of the form.
                if (result != null) {
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                    et_name.setText(result.getName());
                    et_description.setText(result.getDescription());

                    //条件标准
                    if ((result.getEnvironItem() & 1) != 0) {
                        //0b001 温度
                        isSelectTemperature = true;
                    }

                    // The mask is decoded bit by bit. For 5, both 5 & 1 and 5 & 4 are nonzero
                    // while 5 & 2 is zero, so temperature and PM2.5 are selected and humidity is
                    // not.
                    if ((result.getEnvironItem() & 2) != 0) {
                        //0b010 湿度
                        isSelectHumidity = true;
                    }

                    if ((result.getEnvironItem() & 4) != 0) {
                        //0b100 Pm2.5
                        isSelectPm = true;
                    }

                    // The indicator flags are only set to true above, so unset bits rely on their
                    // false defaults. The views are then redrawn from the flags, the same way the
                    // toggle handlers draw them.
                    ll_temperature.setVisibility(isSelectTemperature ? View.VISIBLE : View.GONE);
                    tv_select_temperature.setCompoundDrawablesWithIntrinsicBounds(isSelectTemperature ? ContextCompat.getDrawable(mContext, R.drawable.icon_deployment_point_type_select) : ContextCompat.getDrawable(mContext, R.drawable.icon_deployment_point_type_default), null, null, null);
                    ll_humidity.setVisibility(isSelectHumidity ? View.VISIBLE : View.GONE);
                    tv_select_humidity.setCompoundDrawablesWithIntrinsicBounds(isSelectHumidity ? ContextCompat.getDrawable(mContext, R.drawable.icon_deployment_point_type_select) : ContextCompat.getDrawable(mContext, R.drawable.icon_deployment_point_type_default), null, null, null);
                    ll_pm.setVisibility(isSelectPm ? View.VISIBLE : View.GONE);
                    tv_select_pm.setCompoundDrawablesWithIntrinsicBounds(isSelectPm ? ContextCompat.getDrawable(mContext, R.drawable.icon_deployment_point_type_select) : ContextCompat.getDrawable(mContext, R.drawable.icon_deployment_point_type_default), null, null, null);

                    //温湿度自定义标准

                    //1：自定义监测标准
                    isSelectTemperatureLimit = result.getTemperatureLimit() == 1;
                    // Only the value 1 counts as a custom limit; any other value leaves the option
                    // off.
                    ll_temperature_limit.setVisibility(isSelectTemperatureLimit ? View.VISIBLE : View.GONE);
                    if (isSelectTemperatureLimit) {
                        tv_temperature_limit_true.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.icon_deployment_point_select), null, null, null);
                        tv_temperature_limit_false.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.icon_deployment_point_default), null, null, null);
                    } else {
                        tv_temperature_limit_true.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.icon_deployment_point_default), null, null, null);
                        tv_temperature_limit_false.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.icon_deployment_point_select), null, null, null);
                    }

                    // Same rule as temperature: only 1 turns the humidity custom limit on.
                    isSelectHumidityLimit = result.getHumidityLimit() == 1;
                    if (isSelectHumidityLimit) {
                        tv_humidity_limit_true.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.icon_deployment_point_select), null, null, null);
                        tv_humidity_limit_false.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.icon_deployment_point_default), null, null, null);
                    } else {
                        tv_humidity_limit_true.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.icon_deployment_point_default), null, null, null);
                        tv_humidity_limit_false.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.icon_deployment_point_select), null, null, null);
                    }
                    // Humidity has no limit panel, so the range bar visibility follows the flag
                    // directly.
                    rangeSeekBar.setVisibility(isSelectHumidityLimit ? View.VISIBLE : View.GONE);


                    // Same rule for PM2.5: only 1 turns the custom limit on and shows its panel.
                    isSelectPmLimit = result.getPmLimit() == 1;
                    ll_pm_limit.setVisibility(isSelectPmLimit ? View.VISIBLE : View.GONE);
                    if (isSelectPmLimit) {
                        tv_pm_limit_true.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.icon_deployment_point_select), null, null, null);
                        tv_pm_limit_false.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.icon_deployment_point_default), null, null, null);
                    } else {
                        tv_pm_limit_true.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.icon_deployment_point_default), null, null, null);
                        tv_pm_limit_false.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.icon_deployment_point_select), null, null, null);
                    }

                    // The sign flag is set before setText, so the text watcher, which fires on
                    // setText, reads the magnitude with the right sign. A stored -12.5 sets the
                    // flag to below zero and writes the magnitude 12.5 formatted by
                    // CommonUtils.formatDouble1.
                    if (result.getTemperatureMax() == null) {
                        et_max_temperature.setText("");
                    } else {
                        if (result.getTemperatureMax() < 0) {
                            isSelectMaxAboveZero = false;
                        }
                        et_max_temperature.setText(CommonUtils.formatDouble1(result.getTemperatureMax() < 0 ? -result.getTemperatureMax() : result.getTemperatureMax()));
                    }
                    // The label is written in both branches so it matches the flag, which keeps
                    // its true default for null or non-negative values.
                    tv_temperature_max.setText(isSelectMaxAboveZero ? "零上" : "零下");

                    // Same handling as the maximum: negative values flip the sign flag first, then
                    // the magnitude is written.
                    if (result.getTemperatureMin() == null) {
                        et_min_temperature.setText("");
                    } else {
                        if (result.getTemperatureMin() < 0) {
                            isSelectMinAboveZero = false;
                        }
                        et_min_temperature.setText(CommonUtils.formatDouble1(result.getTemperatureMin() < 0 ? -result.getTemperatureMin() : result.getTemperatureMin()));
                    }
                    tv_temperature_min.setText(isSelectMinAboveZero ? "零上" : "零下");

                    // Sets the bar from the stored humidity bounds whether or not the humidity
                    // limit is on.
                    rangeSeekBar.setProgress((float) result.getHumidityMin(), (float) result.getHumidityMax());

                    // setText fires the PM2.5 watcher, so a stored value above 1000 is shown as
                    // 1000.
                    et_pm.setText(CommonUtils.formatDouble1(result.getPmMax()));

                } else {
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                }

            }
        });
    }
}
