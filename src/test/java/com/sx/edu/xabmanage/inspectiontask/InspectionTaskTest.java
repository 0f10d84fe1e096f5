/*
 * Exercises the inspection task screens against the fake server's Patrols area, whose task list is
 * read directly to check what the app created. openList logs in, opens the list from the home tile
 * and keeps it in a field, so later checks can watch that screen reload. openAdd and openProgress
 * both start from that list, and the progress screen leads on to the three per-item result
 * screens. shown lays a RecyclerView out at a fixed width under a tall height bound before
 * collecting its text, and inRow needs that layout for getChildAt to find a row. Expected dates
 * are built as offsets from today, so the expectations move with the clock.
 */
package com.sx.edu.xabmanage.inspectiontask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.contrarywind.view.WheelView;
import com.google.gson.JsonObject;
import com.lorbera.framework.ui.widgets.TitleBarView;
import com.sx.edu.xabmanage.AppTest;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.activity.MainActivity;
import com.sx.edu.xabmanage.activity.inspectiontask.InspectionTaskAddActivity;
import com.sx.edu.xabmanage.activity.inspectiontask.InspectionTaskListActivity;
import com.sx.edu.xabmanage.activity.inspectiontask.InspectionTaskProgressActivity;
import com.sx.edu.xabmanage.activity.inspectiontask.InspectionTaskResultMorningCheckActivity;
import com.sx.edu.xabmanage.activity.inspectiontask.InspectionTaskResultSampleRetentionActivity;
import com.sx.edu.xabmanage.activity.inspectiontask.InspectionTaskResultTemperatureActivity;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Patrols;

public class InspectionTaskTest extends AppTest {

    private InspectionTaskListActivity list;

    /**
     * The server's stored tasks in insertion order. Four are seeded, so index 4 is the first one a
     * test creates.
     */
    private List<JsonObject> tasks() {
        return server.area(Patrols.class).tasks;
    }

    /** Logs in and opens the task list from the home screen's tile; waits for its first page. */
    private void openList() {
        logIn();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(home.findViewById(R.id.ll_inspection_task));
        list = next(home, InspectionTaskListActivity.class);
        waitFor(() -> recycler(list).getAdapter().getItemCount() > 0);
    }

    private static RecyclerView recycler(Activity a) {
        return a.findViewById(R.id.recyclerView);
    }

    /** What the screen's list shows, after laying its rows out. */
    private static String shown(Activity a) {
        RecyclerView rv = recycler(a);
        // AT_MOST 20000 lets the list grow to fit every row, so all rows are bound and appear in
        // texts(). The 1080 width matches a phone screen.
        rv.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(20000, MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return texts(rv);
    }

    private static View inRow(Activity a, int position, int id) {
        shown(a);
        // Child indexes match adapter positions only because shown() lays the list out from the
        // top with nothing scrolled.
        return recycler(a).getChildAt(position).findViewById(id);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Drags a wheel of the open picker up a long way, as a finger flicks it to its last item. */
    private static void flickToEnd(Dialog picker, String wheel) {
        WheelView w = picker.getWindow().getDecorView().findViewWithTag(wheel);
        long t = SystemClock.uptimeMillis();
        // Both events share down time t. The 200 ms gap between events and the 5000-pixel upward
        // move give the wheel a fast fling that carries it to its end.
        w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 5000, 0));
        w.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 10, 0, 0));
    }

    private static String day(int fromToday) {
        return LocalDate.now().plusDays(fromToday).toString();
    }

    private static String slashed(int fromToday) {
        // Turns today's ISO form into the slash form that the list uses for its time ranges.
        return day(fromToday).replace('-', '/');
    }

    @Test
    public void listShowsTheTasksNewestFirst() {
        openList();
        // Once the labels are stripped, each row reads title, date, time range, item count and
        // abnormal count, and the past and present rows end with the result button. Rows run
        // newest first: +2 days, today, -1, -3.
        assertEquals(day(2) + " 巡检任务\n" + day(2) + "\n" + slashed(2) + " 00:00-" + slashed(2) + " 23:59\n1\n0\n"
                + day(0) + " 巡检任务\n" + day(0) + "\n" + slashed(0) + " 00:00-" + slashed(0) + " 23:59\n2\n0\n查看结果\n"
                + day(-1) + " 巡检任务\n" + day(-1) + "\n" + slashed(-1) + " 00:00-" + slashed(-1) + " 23:59\n2\n0\n查看结果\n"
                + day(-3) + " 巡检任务\n" + day(-3) + "\n" + slashed(-3) + " 00:00-" + slashed(-3) + " 23:59\n3\n3\n查看结果\n",
                shown(list).replace("巡检日期\n", "").replace("巡检时间\n", "").replace("巡检项目\n", "").replace("异常项目\n", ""));
    }

    private InspectionTaskAddActivity openAdd() {
        openList();
        tap(((TitleBarView) list.findViewById(R.id.titlebar)).getRightTextView());
        return next(list, InspectionTaskAddActivity.class);
    }

    @Test
    public void createTaskForTheLastDayOfTheWeekWithoutMorningCheck() {
        InspectionTaskAddActivity add = openAdd();
        assertEquals(day(0), text(add, R.id.tv_date));
        // All three items start selected, as the refusal test shows, so this tap drops morning
        // check and keeps the other two.
        tap(add.findViewById(R.id.tv_select_morning_check));
        tap(add.findViewById(R.id.tv_date));
        Dialog picker = ShadowDialog.getLatestDialog();
        // Each wheel goes to its last item, which is the latest day the picker offers; the form
        // then shows six days from today.
        for (String wheel : new String[]{"year", "month", "day"}) flickToEnd(picker, wheel);
        tap(picker.getWindow().getDecorView().findViewWithTag("btnSubmit"));
        assertEquals(day(6), text(add, R.id.tv_date));

        tap(add.findViewById(R.id.tv_commit));
        waitFor(add::isFinishing);
        assertEquals("巡检任务创建成功", ShadowToast.getTextOfLatestToast());
        // The four seeded tasks come first, so index 4 is the task just posted.
        JsonObject created = tasks().get(4);
        assertEquals(day(6) + " 5", created.get("date").getAsString() + " " + created.get("projects"));
        // The list hears of it and reloads from its first page: the new task comes first.
        waitFor(() -> shown(list).startsWith(day(6) + " 巡检任务\n"));
        // Four seeded tasks plus the new one: the reload replaces the rows rather than appending
        // to them.
        assertEquals(5, recycler(list).getAdapter().getItemCount());
    }

    @Test
    public void noItemChosenIsRefused() {
        InspectionTaskAddActivity add = openAdd();
        tap(add.findViewById(R.id.tv_select_temperature));
        tap(add.findViewById(R.id.tv_select_morning_check));
        tap(add.findViewById(R.id.tv_select_sample_retention));
        tap(add.findViewById(R.id.tv_commit));
        assertEquals("请选择巡检项目", ShadowToast.getTextOfLatestToast());
        // Still four, because the refusal happens before any request is sent.
        assertEquals(4, tasks().size());
    }

    private InspectionTaskProgressActivity openProgress(int row) {
        openList();
        // Row 3 is the oldest task, the one with three items and three abnormal.
        tap(inRow(list, row, R.id.tv_result));
        InspectionTaskProgressActivity progress = next(list, InspectionTaskProgressActivity.class);
        // The progress screen loads its items from the server after it opens, so it starts out
        // empty.
        waitFor(() -> recycler(progress).getAdapter().getItemCount() > 0);
        return progress;
    }

    @Test
    public void progressCountsFinishedItemsByType() {
        InspectionTaskProgressActivity progress = openProgress(3);
        // 3 of 7 finished.
        assertEquals("43%", text(progress, R.id.tv_progress));
        // Headers each followed by their sub-items: three for temperature, one for morning check
        // and three for samples, seven in all. One temperature and two sample items are finished,
        // so 3/7 is about 0.43, which shows as 43%.
        assertEquals("温度检测\n查看结果\n早餐\n已完成\n午餐\n进行中\n晚餐\n进行中\n"
                + "晨检\n查看结果\n晨检\n进行中\n"
                + "留样登记\n查看结果\n早餐\n已完成\n午餐\n已完成\n晚餐\n进行中\n", shown(progress));
    }

    @Test
    public void resultsOfEachItemWithTheServersTime() {
        InspectionTaskProgressActivity progress = openProgress(3);
        // Taken before the result screens load, so the server's time must be this minute or later.
        // The string comparison below works because the pattern is fixed-width, with the year
        // first.
        String now = new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date());

        tap(inRow(progress, 0, R.id.tv_result));
        Activity temperature = next(progress, InspectionTaskResultTemperatureActivity.class);
        waitFor(() -> text(temperature, R.id.tv_time).length() > 0);
        // The format is checked first, then the ordering against the time taken above.
        assertTrue(text(temperature, R.id.tv_time), text(temperature, R.id.tv_time).matches("数据获取时间：\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d"));
        assertTrue(text(temperature, R.id.tv_time).compareTo("数据获取时间：" + now) >= 0);
        // In order: uploaded, not uploaded, up to standard and not up to standard across the two
        // shops, matching the names listed below.
        assertEquals("2 1 1 1", text(temperature, R.id.tv_upload_finish) + " " + text(temperature, R.id.tv_upload_unFinish)
                + " " + text(temperature, R.id.tv_standards) + " " + text(temperature, R.id.tv_no_standards));
        assertEquals("未上传温度经营者名单：\n阳光幼儿园食堂\n午餐、晚餐\n已上传且温度未达标经营者名单\n实验小学食堂\n午餐58℃\n", shown(temperature));

        tap(inRow(progress, 1, R.id.tv_result));
        Activity morning = next(progress, InspectionTaskResultMorningCheckActivity.class);
        waitFor(() -> text(morning, R.id.tv_time).length() > 0);
        assertEquals("2 1 1", text(morning, R.id.tv_upload_finish) + " " + text(morning, R.id.tv_upload_unFinish)
                + " " + text(morning, R.id.tv_abnormal));
        assertEquals("晨检未完成经营者清单：\n阳光幼儿园食堂\n晨检异常经营者清单：\n实验小学食堂：张师傅 体温37.8℃\n", shown(morning));

        tap(inRow(progress, 2, R.id.tv_result));
        Activity sample = next(progress, InspectionTaskResultSampleRetentionActivity.class);
        waitFor(() -> text(sample, R.id.tv_time).length() > 0);
        assertEquals("2 1 2 1", text(sample, R.id.tv_upload_finish) + " " + text(sample, R.id.tv_upload_unFinish)
                + " " + text(sample, R.id.tv_standards) + " " + text(sample, R.id.tv_no_standards));
        assertEquals("异常未处理完成经营者清单：\n实验小学食堂\n早餐留样100g，不足125g\n", shown(sample));
    }
}
