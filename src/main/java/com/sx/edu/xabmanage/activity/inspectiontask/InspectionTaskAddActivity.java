/*
 * Form that creates an inspection task from a date and three inspection items that can be toggled
 * on and off. The date defaults to today and can be picked from today up to six days ahead. Each
 * item's listener flips its flag and swaps the item's left icon. On submit, the selected items are
 * sent both as a JSON array of the codes 1, 2 and 4 and as the sum of those codes, together with
 * the date text. On success the form posts an InspectionTaskListEvent, so the list screen reloads,
 * and then closes itself.
 */
package com.sx.edu.xabmanage.activity.inspectiontask;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.utils.NoDoubleListener;
import com.lorbera.framework.utils.PickerViewUtil;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.api.ApiInspectionTask;
import com.sx.edu.xabmanage.eventbus.InspectionTaskListEvent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

public class InspectionTaskAddActivity extends BaseActivity {
    private TextView tv_date;
    private TextView tv_select_temperature,tv_select_morning_check,tv_select_sample_retention,tv_commit;

    /**
     * All three items start selected, so the first tap on an item shows the default icon and
     * clears its flag.
     */
    private boolean isSelectTemperature = true;
    private boolean isSelectMorningCheck = true;
    private boolean isSelectSampleRetention = true;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_inspection_task_add;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void initViewsAndEvents() {
        initTitleBar("新增巡检任务", true);
        initView();
        initListener();
    }

    private void initView() {
        tv_date = $(R.id.tv_date);
        tv_select_temperature = $(R.id.tv_select_temperature);
        tv_select_morning_check = $(R.id.tv_select_morning_check);
        tv_select_sample_retention = $(R.id.tv_select_sample_retention);
        tv_commit = $(R.id.tv_commit);

        // Defaults to today in yyyy-MM-dd, the same pattern that the picker parses back and that
        // is sent with the request.
        tv_date.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
    }

    private void initListener() {
        tv_date.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Calendar minCalendar = Calendar.getInstance();
                Calendar maxCalendar = Calendar.getInstance();
                // The allowed range runs from now to six days ahead; Calendar.add carries into the
                // next month, so on the 28th of a 30-day month the last allowed day is the 4th.
                maxCalendar.add(Calendar.DAY_OF_MONTH, 6);
                Calendar selectedDate = Calendar.getInstance();
                // Opens the picker on the date already shown; if parsing fails, the exception is
                // swallowed and the picker opens on now.
                if (!TextUtils.isEmpty(tv_date.getText().toString())) {
                    try {
                        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
                        selectedDate.setTime(sf.parse(tv_date.getText().toString()));
                    } catch (Exception e) {

                    }
                }
                PickerViewUtil.getHMSPickerView(mContext, selectedDate, minCalendar, maxCalendar, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // Only the date part of the picked value is kept, because it is formatted
                        // back to yyyy-MM-dd.
                        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
                        tv_date.setText(sf.format(date));
                    }
                }).show();
            }
        });
        tv_select_temperature.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The check reads the old state: a selected item switches to the default icon, and
                // an unselected item switches to the selected icon. The flag is flipped only after
                // the icon is set.
                if (isSelectTemperature) {
                    Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.icon_inspection_task_add_default);
                    tv_select_temperature.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

                } else {
                    Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.icon_inspection_task_add_select);
                    tv_select_temperature.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                }
                isSelectTemperature = !isSelectTemperature;
            }
        });
        // Same toggle as the temperature item, applied to the morning check flag and icon.
        tv_select_morning_check.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (isSelectMorningCheck) {
                    Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.icon_inspection_task_add_default);
                    tv_select_morning_check.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

                } else {
                    Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.icon_inspection_task_add_select);
                    tv_select_morning_check.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                }
                isSelectMorningCheck = !isSelectMorningCheck;
            }
        });
        // Same toggle again, applied to the sample retention flag and icon.
        tv_select_sample_retention.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (isSelectSampleRetention) {
                    Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.icon_inspection_task_add_default);
                    tv_select_sample_retention.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

                } else {
                    Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.icon_inspection_task_add_select);
                    tv_select_sample_retention.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                }
                isSelectSampleRetention = !isSelectSampleRetention;
            }
        });
        tv_commit.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // At least one item is required; with none selected the screen shows a toast and
                // returns before the dialog or the request.
                if(!isSelectTemperature && !isSelectMorningCheck && !isSelectSampleRetention){
                    mToast.setText("请选择巡检项目");
                    return;
                }

                mDialog.showLoadingDialog();
                JSONArray jsonArray = new JSONArray();
                // Each item has its own bit (temperature 1, morning check 2, sample retention 4),
                // so the sum identifies the exact combination. For example, temperature plus
                // sample retention gives the array [1,4] and showInspection 5; all three items
                // give 7.
                int showInspection = 0;
                if(isSelectTemperature){
                    jsonArray.put(1);
                    showInspection += 1;
                }
                if(isSelectMorningCheck){
                    jsonArray.put(2);
                    showInspection += 2;
                }
                if(isSelectSampleRetention){
                    jsonArray.put(4);
                    showInspection += 4;
                }
                // The date is sent exactly as the text view shows it.
                ApiInspectionTask.getInspectionTaskAdd(mContext, tv_date.getText().toString(), jsonArray,showInspection,new ApiBase.ResponseModel<Object>(){

                    @Override
                    public   void onFailure(String code, String message) {
                        mDialog.closeDialog();
                        // On failure the screen stays open with its choices kept, so the user can
                        // submit again.
                        mToast.showMessage(message);

                    }

                    @Override
                    public   void onSuccess(Object data) {
                        // Posted before finish, so the list screen's subscriber resets to page 1
                        // and reloads, and the new task shows up.
                        EventBus.getDefault().post(new InspectionTaskListEvent());
                        mDialog.closeDialog();
                        mToast.showMessage("巡检任务创建成功");
                        finish();
                    }
                });
            }
        });
    }
}
