/*
 * Drives the camera-warning screens with Robolectric against the test server's Warnings area. Each
 * test first calls openList, which sets the list field that every helper reads. rows() then reads
 * the list back as one string to compare. Filters are driven through picker dialogs: choose opens
 * one, drags a wheel found by its tag to an end with flick, and taps the submit tag, while
 * inPicker looks inside the newest dialog. warning(id) reads or changes the server's stored copy
 * of a warning, to check what the app sent or to change it behind the app's back.
 */
package com.sx.edu.xabmanage.warning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.contrarywind.view.WheelView;
import com.google.gson.JsonObject;
import com.sx.edu.xabmanage.AppTest;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.activity.MainActivity;
import com.sx.edu.xabmanage.activity.warning.WarningNotificationActivity;
import com.sx.edu.xabmanage.activity.warning.WarningNotificationDetailActivity;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Warnings;

/** Camera warnings: the filtered list, notifying the operator, a warning's detail, marking it handled. */
public class WarningNotificationTest extends AppTest {

    /**
     * Null until openList runs, so every test calls openList before any other helper.
     */
    private WarningNotificationActivity list;

    /** Logs in and opens the warnings from the home screen's tile; waits for the first page. */
    private void openList() {
        logIn();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(home.findViewById(R.id.ll_warning_notification));
        list = next(home, WarningNotificationActivity.class);
        waitFor(() -> rows().length() > 0);
    }

    private RecyclerView recycler() {
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        // The view is measured and laid out by hand with a very tall AT_MOST height (20000), so
        // the RecyclerView makes a child for every row, not just one screenful, and getChildCount
        // covers the whole list.
        rv.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(20000, MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv;
    }

    /** The content of each row shown, with its button when it has one: "content[+button]|...". */
    private String rows() {
        StringBuilder sb = new StringBuilder();
        RecyclerView rv = recycler();
        for (int i = 0; i < rv.getChildCount(); i++) {
            // isShown is false when the button or any parent is hidden, so a row without the
            // button adds only its content, as in "切配人员未佩戴口罩|".
            TextView finish = rv.getChildAt(i).findViewById(R.id.tv_finish);
            sb.append(text(rv.getChildAt(i), R.id.tv_content)).append(finish.isShown() ? "+" + finish.getText() : "").append('|');
        }
        return sb.toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static View inPicker(int id) {
        // Looks only in the most recent dialog, so callers must make sure the picker they mean is
        // the latest one shown.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(id);
    }

    /** Drags a wheel of the open picker as far as it goes: up to its last item, or down to its first. */
    private static void flick(String wheel, boolean toEnd) {
        WheelView w = ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(wheel);
        long t = SystemClock.uptimeMillis();
        // The finger goes down at y 5000 and up at y 0 within 200 ms, a 5000 px upward drag that
        // overshoots the last item; with toEnd false the drag runs the other way and stops at the
        // first item.
        w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, toEnd ? 5000 : 0, 0));
        w.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 10, toEnd ? 0 : 5000, 0));
    }

    /** Opens a filter's picker and chooses its last (or first) item. */
    private void choose(int filter, boolean last) {
        tap(list.findViewById(filter));
        // The tap may show the picker later, so this waits for a dialog that already holds its
        // options1 wheel before dragging it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("options1") != null);
        flick("options1", last);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("btnSubmit"));
    }

    private JsonObject warning(int id) {
        return server.area(Warnings.class).warning(String.valueOf(id));
    }

    @Test
    public void listIsFilteredByTypeStatusTimeAndKeyword() {
        openList();
        // The first two rows are still pending, so they show the 通知处理 button; the other four show
        // none.
        assertEquals("操作人员未佩戴口罩+通知处理|备餐人员未戴厨师帽+通知处理|切配人员未佩戴口罩|分餐人员未佩戴口罩|后厨有人抽烟|洗消人员未佩戴口罩|", rows());

        // The last type is the mask one (tv_type reads 未戴口罩), so the cap and smoking rows drop
        // out.
        choose(R.id.ll_type, true);
        waitFor(() -> rows().equals("操作人员未佩戴口罩+通知处理|切配人员未佩戴口罩|分餐人员未佩戴口罩|洗消人员未佩戴口罩|"));
        assertEquals("未戴口罩", text(list.getWindow().getDecorView(), R.id.tv_type));
        // The last status drops the pending mask row along with its button.
        choose(R.id.ll_status, true);
        waitFor(() -> rows().equals("切配人员未佩戴口罩|分餐人员未佩戴口罩|洗消人员未佩戴口罩|"));

        // 自定义 opens the range picker at the last seven days; confirming it keeps them.
        ShadowDialog.reset();
        choose(R.id.ll_time, true);
        // The range picker opens at today minus seven days through today, each shown in ISO form
        // (yyyy-MM-dd).
        assertEquals(LocalDate.now().minusDays(7) + " " + LocalDate.now(), ((TextView) inPicker(R.id.tv_start_time)).getText() + " " + ((TextView) inPicker(R.id.tv_end_time)).getText());
        tap(inPicker(R.id.tv_confirm));
        waitFor(() -> rows().equals("切配人员未佩戴口罩|分餐人员未佩戴口罩|"));
        DateTimeFormatter md = DateTimeFormatter.ofPattern("MM/dd");
        // The list's time label shortens the same range to MM/dd-MM/dd.
        assertEquals(LocalDate.now().minusDays(7).format(md) + "-" + LocalDate.now().format(md), text(list.getWindow().getDecorView(), R.id.tv_time));

        ((EditText) list.findViewById(R.id.et_name)).setText("分餐");
        tap(list.findViewById(R.id.tv_search));
        waitFor(() -> rows().equals("分餐人员未佩戴口罩|"));

        // 全部 drops the time range again.
        choose(R.id.ll_time, false);
        waitFor(() -> rows().equals("分餐人员未佩戴口罩|") && text(list.getWindow().getDecorView(), R.id.tv_time).isEmpty());
        ((EditText) list.findViewById(R.id.et_name)).setText("洗消");
        tap(list.findViewById(R.id.tv_search));
        waitFor(() -> rows().equals("洗消人员未佩戴口罩|"));
    }

    @Test
    public void aRangeEndingBeforeItStartsIsRefused() {
        openList();
        ShadowDialog.reset();
        choose(R.id.ll_time, true);
        // Tapping the end date points the wheels at it; dragging the year to its first item sets
        // the end year to 1900, before the start.
        tap(inPicker(R.id.tv_end_time));
        flick("year", false);
        assertTrue(((TextView) inPicker(R.id.tv_end_time)).getText().toString().startsWith("1900-"));
        tap(inPicker(R.id.tv_confirm));
        assertEquals("结束时间必须大于开始时间", ShadowToast.getTextOfLatestToast());
        // The refusal keeps the picker open and leaves the list's time label empty.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", text(list.getWindow().getDecorView(), R.id.tv_time));
    }

    @Test
    public void notifyingTheOperatorOfAPendingWarning() {
        openList();
        // Row 1 is the pending 备餐人员未戴厨师帽 warning, whose id on the server is 3.
        tap(recycler().getChildAt(1).findViewById(R.id.tv_finish));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        Dialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("已通知经营者尽快处理\n知道了\n", texts(done.getWindow().getDecorView()));
        JsonObject sent = server.area(Warnings.class).messages.get(0);
        // warningId goes through JsonElement.toString, so a bare 3 also checks that it was sent as
        // a number, not a string.
        assertEquals("3 育才幼儿园食堂 未戴厨师帽-备餐人员未戴厨师帽 王老师", sent.get("warningId") + " " + sent.get("ckName").getAsString()
                + " " + sent.get("content").getAsString() + " " + sent.get("sentBy").getAsString());
        // Notifying moves the warning's status to 1; handling it moves it to 2 (see
        // markingAPendingWarningHandled).
        assertEquals(1, warning(3).get("status").getAsInt());
        tap(done.findViewById(R.id.tv_yes));
        assertTrue(!done.isShowing());
    }

    /** Opens the detail of the list's row at that position and waits for the server's copy. */
    private WarningNotificationDetailActivity open(int row) {
        tap(recycler().getChildAt(row).findViewById(R.id.tv_detail));
        WarningNotificationDetailActivity detail = next(list, WarningNotificationDetailActivity.class);
        // Loading hides the content until the answer comes.
        waitFor(() -> detail.findViewById(R.id.tv_find).isShown());
        return detail;
    }

    @Test
    public void aWarningsDetailComesFromTheServer() {
        openList();
        // Handled elsewhere after the list was loaded: the detail shows it handled, with no button.
        warning(3).addProperty("status", 2);
        warning(3).addProperty("updatedOn", "2024-05-06 07:08:09");
        // Row 1 is warning 3, now changed on the server, so its detail must come from a fresh
        // request, not from the list row.
        WarningNotificationDetailActivity detail = open(1);
        String day = LocalDate.now().minusDays(1).toString();
        // The regex drops everything before the line starting with 发现, then keeps the value that
        // follows each label (编号, 位置, 预警内容, 预警时间), giving five lines.
        assertEquals("发现未戴厨师帽事件\nYJ20240003\n备餐间\n未戴厨师帽-备餐人员未戴厨师帽\n" + day + " 11:40:10\n",
                texts(detail.getWindow().getDecorView()).replaceAll("(?s)^.*?\n(发现.*?)\n编号\n(.*?)\n位置\n(.*?)\n预警内容\n(.*?)\n预警时间\n(.*?)\n.*", "$1\n$2\n$3\n$4\n$5\n"));
        // Status 2 hides the handle button and shows the finish time taken from updatedOn.
        assertEquals(View.GONE, detail.findViewById(R.id.tv_finish).getVisibility());
        assertEquals("2024-05-06 07:08:09", text(detail.getWindow().getDecorView(), R.id.tv_finish_time));
        assertTrue(detail.findViewById(R.id.tv_finish_time).isShown());
    }

    @Test
    public void markingAPendingWarningHandled() {
        openList();
        // Row 0 is warning 1, still pending, so its detail offers the button.
        WarningNotificationDetailActivity detail = open(0);
        assertTrue(detail.findViewById(R.id.tv_finish).isShown());
        tap(detail.findViewById(R.id.tv_finish));
        // A successful update closes the detail screen.
        waitFor(detail::isFinishing);
        assertEquals("已完成处理", ShadowToast.getTextOfLatestToast());
        // Status is printed through toString, so 2 must be stored as a number; updatedBy is the
        // logged-in user.
        assertEquals("2 王老师", warning(1).get("status") + " " + warning(1).get("updatedBy").getAsString());
        // The list hears of it and reloads: the row has lost its button.
        waitFor(() -> rows().startsWith("操作人员未佩戴口罩|"));
    }
}
