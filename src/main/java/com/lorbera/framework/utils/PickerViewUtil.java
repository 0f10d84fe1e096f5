/*
 * Builds preconfigured option pickers and date-time wheel pickers from the Android-PickerView
 * builders, sharing button texts, colours and labels. Every option picker starts from
 * getOptionsPickerViewBuilder, may add a title or blank cancel text, and is then filled with items
 * and shown at once, so the caller never holds the view. The time picker factories differ mainly
 * in which of the six columns (year, month, day, hour, minute, second) are visible, the initial
 * date, the selectable range and the button texts; they return a built TimePickerView that the
 * caller must show. setTimePickerViewDate can later move such a picker to a date parsed from text.
 */
package com.lorbera.framework.utils;

import android.content.Context;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.lorbera.framework.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 各种PickerView
 */

public class PickerViewUtil<T> {

    /**
     * 获取默认的OptionsPickerViewBuilder
     *
     * @param context
     * @param onOptionsSelectListener
     * @return
     */
    public static OptionsPickerBuilder getOptionsPickerViewBuilder(Context context, final OnOptionsSelectListener onOptionsSelectListener) {
        //条件选择器初始化
        return new OptionsPickerBuilder(context, onOptionsSelectListener)
                .setLineSpacingMultiplier(2)
                .setSubmitText("完成")//确定按钮文字
                .setTitleBgColor(context.getResources().getColor(R.color.white))
                .setSubmitColor(context.getResources().getColor(R.color.app_default_blue))//确定按钮文字颜色
                .setCancelColor(context.getResources().getColor(R.color.text_default_color));//取消按钮文字颜色
    }

    /**
     * 单项选择器
     *
     * @param context
     * @param items
     * @param onOptionsSelectListener
     */
    public static void showOptionsPickerView(Context context, List<String> items, int selected, final OnOptionsSelectListener onOptionsSelectListener) {
        //条件选择器初始化
        OptionsPickerView pickerView = getOptionsPickerViewBuilder(context, onOptionsSelectListener).build();
        //设置条目
        pickerView.setPicker(items);
        // selected is a position in items and is applied once setPicker has loaded them; the
        // listener later receives the position the user confirms.
        pickerView.setSelectOptions(selected);
        // Shown immediately; the view stays local and is not returned, so callers cannot dismiss
        // or reuse it.
        pickerView.show();
    }

    /**
     * 单项选择器
     *
     * @param context
     * @param items
     * @param onOptionsSelectListener
     */
    public static void showOptionsPickerView(Context context, List<String> items, String title, int selected, final OnOptionsSelectListener onOptionsSelectListener) {
        //条件选择器初始化
        OptionsPickerView pickerView = getOptionsPickerViewBuilder(context, onOptionsSelectListener)
                .setTitleText(title)
                .setTitleColor(context.getResources().getColor(R.color.text_default_color))
                .build();
        //设置条目
        pickerView.setPicker(items);
        // Same flow as the untitled overload; the title and its text colour are layered over the
        // shared builder defaults before build.
        pickerView.setSelectOptions(selected);
        // As with the other single-column pickers, the view is shown here and not handed back.
        pickerView.show();
    }


    /**
     * 单项选择器
     *
     * @param context
     * @param items
     * @param onOptionsSelectListener
     */
    public void showOptionsPickerViewT(Context context, List<T> items, String title, int selected, final OnOptionsSelectListener onOptionsSelectListener) {
        //条件选择器初始化
        OptionsPickerView pickerView = getOptionsPickerViewBuilder(context, onOptionsSelectListener)
                .setTitleText(title)
                .setTitleColor(context.getResources().getColor(R.color.text_default_color))
                .build();
        //设置条目
        pickerView.setPicker(items);
        // This is an instance method because items are typed with the class parameter T, so
        // callers need a PickerViewUtil<T> object; otherwise it matches the titled String
        // overload.
        pickerView.setSelectOptions(selected);
        pickerView.show();
    }


    /**
     * 单项选择器
     * 取消按钮不显示的排班选择器
     *
     * @param context
     * @param items
     * @param onOptionsSelectListener
     */
    public static void showAttendanceOptionsPickerView(Context context, List<String> items, int selected, final OnOptionsSelectListener onOptionsSelectListener) {
        //条件选择器初始化
        OptionsPickerView pickerView = getOptionsPickerViewBuilder(context, onOptionsSelectListener)
                .setCancelText(" ")
                .build();
        //设置条目
        pickerView.setPicker(items);
        // The cancel text is a single space, which leaves the cancel button with no visible label;
        // selection and showing work as in the other single-column pickers.
        pickerView.setSelectOptions(selected);
        pickerView.show();
    }


    /**
     * 带二级联动的选择器
     *
     * @param context
     * @param items
     * @param childList
     * @param onOptionsSelectListener
     */
    public static void showOptionsPickerView(Context context, List<String> items, List<List<String>> childList, final OnOptionsSelectListener onOptionsSelectListener) {
        //条件选择器初始化
        OptionsPickerView pickerView = getOptionsPickerViewBuilder(context, onOptionsSelectListener).build();
        //设置二级联动效果
        pickerView.setPicker(items, childList);
        // childList runs parallel to items: entry i holds the second-column choices offered while
        // item i is selected. No initial selection is set here, so the picker opens on the
        // library's default position.
        pickerView.show();
    }

    /**
     * 获取时间选择器初始化
     *
     * @param context
     * @param rangDateStart
     * @param rangDateEnd
     * @param onTimeSelectListener
     * @return
     */
    public static TimePickerView getTimePickerView(Context context, Calendar rangDateStart, Calendar rangDateEnd, final OnTimeSelectListener onTimeSelectListener) {
        // Calendar.getInstance() makes the current moment the initial selection; all six columns
        // are visible, and choices are limited to the span from rangDateStart to rangDateEnd. The
        // view is built but not shown.
        return new TimePickerBuilder(context, onTimeSelectListener)
                .setType(new boolean[]{true, true, true, true, true, true})//年月日时分秒 全部显示
                .setSubmitText("完成")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setDate(Calendar.getInstance())
                .setTitleBgColor(context.getResources().getColor(R.color.white))
                .setSubmitColor(context.getResources().getColor(R.color.app_default_blue))//确定按钮文字颜色
                .setCancelColor(context.getResources().getColor(R.color.text_default_color))//取消按钮文字颜色
                .setRangDate(rangDateStart, rangDateEnd)//起始终止年月日设定
                .setLabel("年", "月", "日", "时", "分", "秒")//默认设置为年月日时分秒
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(false)//是否显示为对话框样式
                .isCyclic(false)
                .build();
    }

    /**
     * 获取时间选择器初始化
     *
     * @param context
     * @param date
     * @param rangDateStart
     * @param rangDateEnd
     * @param onTimeSelectListener
     * @return
     */
    public static TimePickerView getTimePickerView(Context context, Calendar date, Calendar rangDateStart, Calendar rangDateEnd, final OnTimeSelectListener onTimeSelectListener) {
        // Same as the previous overload except that the caller's date, rather than the current
        // time, is preselected.
        return new TimePickerBuilder(context, onTimeSelectListener)
                .setType(new boolean[]{true, true, true, true, true, true})//年月日时分秒 全部显示
                .setSubmitText("完成")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setDate(date)
                .setTitleBgColor(context.getResources().getColor(R.color.white))
                .setSubmitColor(context.getResources().getColor(R.color.app_default_blue))//确定按钮文字颜色
                .setCancelColor(context.getResources().getColor(R.color.text_default_color))//取消按钮文字颜色
                .setRangDate(rangDateStart, rangDateEnd)//起始终止年月日设定
                .setLabel("年", "月", "日", "时", "分", "秒")//默认设置为年月日时分秒
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(false)//是否显示为对话框样式
                .isCyclic(false)
                .build();
    }

    /**
     * 获取时间选择器初始化--精确到分
     *
     * @param context
     * @param date
     * @param rangDateStart
     * @param rangDateEnd
     * @param onTimeSelectListener
     * @return
     */
    public static TimePickerView getTimePickerViewMM(Context context, Calendar date, Calendar rangDateStart, Calendar rangDateEnd, final OnTimeSelectListener onTimeSelectListener) {
        // The last setType flag is false, so the seconds column is hidden and choices have minute
        // precision; the seconds label is still passed but has no visible column to label.
        return new TimePickerBuilder(context, onTimeSelectListener)
                .setType(new boolean[]{true, true, true, true, true, false})//精确到分
                .setSubmitText("完成")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setDate(date)
                .setTitleBgColor(context.getResources().getColor(R.color.white))
                .setSubmitColor(context.getResources().getColor(R.color.app_default_blue))//确定按钮文字颜色
                .setCancelColor(context.getResources().getColor(R.color.text_default_color))//取消按钮文字颜色
                .setRangDate(rangDateStart, rangDateEnd)//起始终止年月日设定
                .setLabel("年", "月", "日", "时", "分", "秒")//默认设置为年月日时分秒
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(false)//是否显示为对话框样式
                .isCyclic(false)
                .build();
    }

    /**
     * 设置时间选择器初始日期
     *
     * @param pvTime
     * @param template
     * @param date
     */
    public static void setTimePickerViewDate(TimePickerView pvTime, SimpleDateFormat template, String date) {
        // Parses date with template, for example the pattern "yyyy-MM-dd" with text in that form,
        // and converts the result to a Calendar because setDate takes a Calendar.
        try {
            // The template fixes both the expected text layout and the time zone used; text that
            // does not parse throws ParseException before the picker is touched.
            Date initDate = template.parse(date);
            // A fresh Calendar starts at the current time, and setTime then replaces that with the
            // parsed instant.
            Calendar initCalendar = Calendar.getInstance();
            initCalendar.setTime(initDate);
            pvTime.setDate(initCalendar);
        } catch (Exception e) {
            // A ParseException or any null argument ends up here; the stack trace is printed and
            // the picker keeps the date it already had.
            e.printStackTrace();
        }
    }

    /**
     * 选择月份的选择器
     *
     * @param context
     * @param rangDateStart
     * @param rangDateEnd
     * @param onTimeSelectListener
     * @return
     */
    public static TimePickerView getMonthPickerView(Context context, Calendar rangDateStart, Calendar rangDateEnd, final OnTimeSelectListener onTimeSelectListener) {
        // Only the year and month columns are visible; with no setDate call the initial selection
        // is the builder's default, and the submit button uses a different text from
        // getTimePickerView.
        return new TimePickerBuilder(context, onTimeSelectListener)
                .setType(new boolean[]{true, true, false, false, false, false})
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setTitleBgColor(context.getResources().getColor(R.color.white))
                .setSubmitColor(context.getResources().getColor(R.color.app_default_blue))//确定按钮文字颜色
                .setCancelColor(context.getResources().getColor(R.color.text_default_color))//取消按钮文字颜色
                .setRangDate(rangDateStart, rangDateEnd)//起始终止年月日设定
                .setLabel("年", "月", "日", "时", "分", "秒")//默认设置为年月日时分秒
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(false)//是否显示为对话框样式
                .isCyclic(false)
                .build();
    }

    /**
     * 月份的选择器-取消键为空
     *
     * @param context
     * @param startDate
     * @param date 终止日期，同时作为初始选中日期
     * @param onTimeSelectListener
     * @return
     */
    public static TimePickerView getAttendanceMonthPickerView(Context context, Calendar startDate, Calendar date, final OnTimeSelectListener onTimeSelectListener) {
        // date serves as both the upper bound passed to setRangDate and the initial selection, so
        // the picker opens on the last month that can be chosen; the single-space cancel text
        // hides the cancel label as in showAttendanceOptionsPickerView.
        return new TimePickerBuilder(context, onTimeSelectListener)
                .setType(new boolean[]{true, true, false, false, false, false})
                .setSubmitText("确定")//确定按钮文字
                .setCancelText(" ")//取消按钮文字
                .setTitleBgColor(context.getResources().getColor(R.color.white))
                .setSubmitColor(context.getResources().getColor(R.color.app_default_blue))//确定按钮文字颜色
                .setCancelColor(context.getResources().getColor(R.color.text_default_color))//取消按钮文字颜色
                .setRangDate(startDate, date)//起始终止年月日设定
                .setLabel("年", "月", "日", "时", "分", "秒")//默认设置为年月日时分秒
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(false)//是否显示为对话框样式
                .setDate(date)
                .isCyclic(false)
                .build();
    }

    /**
     * 月份的选择器-取消键为空
     *
     * @param context
     * @param startDate
     * @param endDate
     * @param date
     * @param onTimeSelectListener
     * @return
     */
    public static TimePickerView getAttendanceMonthPickerView(Context context, Calendar startDate, Calendar endDate, Calendar date, final OnTimeSelectListener onTimeSelectListener) {
        // Same as the four-argument overload, but the upper bound and the initial month are given
        // separately, so the picker can open on a month earlier than endDate.
        return new TimePickerBuilder(context, onTimeSelectListener)
                .setType(new boolean[]{true, true, false, false, false, false})
                .setSubmitText("确定")//确定按钮文字
                .setCancelText(" ")//取消按钮文字
                .setTitleBgColor(context.getResources().getColor(R.color.white))
                .setSubmitColor(context.getResources().getColor(R.color.app_default_blue))//确定按钮文字颜色
                .setCancelColor(context.getResources().getColor(R.color.text_default_color))//取消按钮文字颜色
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setLabel("年", "月", "日", "时", "分", "秒")//默认设置为年月日时分秒
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(false)//是否显示为对话框样式
                .setDate(date)
                .isCyclic(false)
                .build();
    }

    /**
     * 选择年月日的选择器
     *
     * @param context
     * @param rangDateStart
     * @param rangDateEnd
     * @param onTimeSelectListener
     * @return
     */
    public static TimePickerView getHMSPickerView(Context context, Calendar rangDateStart, Calendar rangDateEnd, final OnTimeSelectListener onTimeSelectListener) {
        // Shows only the year, month and day columns within the given range; no initial date is
        // set, so the builder's default applies.
        return new TimePickerBuilder(context, onTimeSelectListener)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setTitleBgColor(context.getResources().getColor(R.color.white))
                .setSubmitColor(context.getResources().getColor(R.color.app_default_blue))//确定按钮文字颜色
                .setCancelColor(context.getResources().getColor(R.color.text_default_color))//取消按钮文字颜色
                .setRangDate(rangDateStart, rangDateEnd)//起始终止年月日设定
                .setLabel("年", "月", "日", "时", "分", "秒")//默认设置为年月日时分秒
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(false)//是否显示为对话框样式
                .isCyclic(false)
                .build();
    }

    /**
     * 选择年月日的选择器
     *
     * @param context
     * @param date
     * @param rangDateStart
     * @param rangDateEnd
     * @param onTimeSelectListener
     * @return
     */
    public static TimePickerView getHMSPickerView(Context context, Calendar date, Calendar rangDateStart, Calendar rangDateEnd, final OnTimeSelectListener onTimeSelectListener) {
        // Adds a caller-chosen initial date to the three-column, range-limited setup of the
        // previous overload.
        return new TimePickerBuilder(context, onTimeSelectListener)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setDate(date)
                .setTitleBgColor(context.getResources().getColor(R.color.white))
                .setSubmitColor(context.getResources().getColor(R.color.app_default_blue))//确定按钮文字颜色
                .setCancelColor(context.getResources().getColor(R.color.text_default_color))//取消按钮文字颜色
                .setRangDate(rangDateStart, rangDateEnd)//起始终止年月日设定
                .setLabel("年", "月", "日", "时", "分", "秒")//默认设置为年月日时分秒
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(false)//是否显示为对话框样式
                .isCyclic(false)
                .build();
    }



    /**
     * 选择日期的选择器(只有年月日)无时间范围限制
     *
     * @param context
     * @param date
     * @param onTimeSelectListener
     */
    public static TimePickerView getHMSPickerView(Context context, Calendar date, final OnTimeSelectListener onTimeSelectListener) {
        // No setRangDate call is made, so the selectable span is the builder's default rather than
        // a caller-given range; date is preselected.
        return new TimePickerBuilder(context, onTimeSelectListener)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setDate(date)
                .setTitleBgColor(context.getResources().getColor(R.color.white))
                .setSubmitColor(context.getResources().getColor(R.color.app_default_blue))//确定按钮文字颜色
                .setCancelColor(context.getResources().getColor(R.color.text_default_color))//取消按钮文字颜色
                .setLabel("年", "月", "日", "时", "分", "秒")//默认设置为年月日时分秒
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(false)//是否显示为对话框样式
                .isCyclic(false)
                .build();
    }


    /**
     * 采购订单时间选择器(精确到分)
     *
     * @param context
     * @param date
     * @param onTimeSelectListener
     */
    public static TimePickerView getPurchaseOrderPickerView(Context context, Calendar date, final OnTimeSelectListener onTimeSelectListener) {
        // Year through minute are visible and seconds hidden, as in getTimePickerViewMM, but there
        // is no range limit and the submit text differs.
        return new TimePickerBuilder(context, onTimeSelectListener)
                .setType(new boolean[]{true, true, true, true, true, false})
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setDate(date)
                .setTitleBgColor(context.getResources().getColor(R.color.white))
                .setSubmitColor(context.getResources().getColor(R.color.app_default_blue))//确定按钮文字颜色
                .setCancelColor(context.getResources().getColor(R.color.text_default_color))//取消按钮文字颜色
                .setLabel("年", "月", "日", "时", "分", "秒")//默认设置为年月日时分秒
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(false)//是否显示为对话框样式
                .isCyclic(false)
                .build();
    }

    /**
     * 销售订单时间选择器(精确到秒)
     *
     * @param context
     * @param date
     * @param onTimeSelectListener
     */
    public static TimePickerView getSalePickerView(Context context, Calendar date, final OnTimeSelectListener onTimeSelectListener) {
        // All six columns are visible, seconds included, with the caller's date preselected;
        // compared with getTimePickerView there is no range limit and the submit text differs.
        return new TimePickerBuilder(context, onTimeSelectListener)
                .setType(new boolean[]{true, true, true, true, true, true})
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setDate(date)
                .setTitleBgColor(context.getResources().getColor(R.color.white))
                .setSubmitColor(context.getResources().getColor(R.color.app_default_blue))//确定按钮文字颜色
                .setCancelColor(context.getResources().getColor(R.color.text_default_color))//取消按钮文字颜色
                .setLabel("年", "月", "日", "时", "分", "秒")//默认设置为年月日时分秒
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(false)//是否显示为对话框样式
                .isCyclic(false)
                .build();
    }

    /**
     * 年月日滚轮选择器(只有年月日)
     *
     * @param context
     * @param date
     * @param onTimeSelectListener
     */
    public static TimePickerView getYYMMDDickerView(Context context, Calendar date, final OnTimeSelectListener onTimeSelectListener) {
        // Configured exactly like the three-argument getHMSPickerView: year, month and day
        // columns, the caller's date preselected and no range limit.
        return new TimePickerBuilder(context, onTimeSelectListener)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setDate(date)
                .setTitleBgColor(context.getResources().getColor(R.color.white))
                .setSubmitColor(context.getResources().getColor(R.color.app_default_blue))//确定按钮文字颜色
                .setCancelColor(context.getResources().getColor(R.color.text_default_color))//取消按钮文字颜色
                .setLabel("年", "月", "日", "时", "分", "秒")//默认设置为年月日时分秒
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(false)//是否显示为对话框样式
                .isCyclic(false)
                .build();
    }

}
