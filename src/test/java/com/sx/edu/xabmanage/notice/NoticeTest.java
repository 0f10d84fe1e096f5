/*
 * Tests the public notice screens against the fake server's Notices area and its files map.
 * openList builds the list screen directly and keeps it in a field, so the creation and voiding
 * tests can watch it reload. shown lays a RecyclerView out at a fixed width under a tall bound so
 * that all rows bind, and row depends on that layout for getChildAt. Filters and pickers are
 * driven through chooseOption and picker, while turn sets a wheel's item directly. line builds
 * each expected display period from day offsets, so the expectations move with today's date. The
 * attachment tests follow the download through to the PDF viewer, a saved file or a failure toast.
 */
package com.sx.edu.xabmanage.notice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.contrarywind.view.WheelView;
import com.ess.filepicker.PickFileActivity;
import com.github.barteksc.pdfviewer.PDFView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorbera.framework.ui.widgets.TitleBarView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sx.edu.xabmanage.AppTest;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.activity.EmployeeMemberSelectActivity;
import com.sx.edu.xabmanage.activity.MainActivity;
import com.sx.edu.xabmanage.activity.PDFViewActivity;
import com.sx.edu.xabmanage.activity.notice.NoticeAddActivity;
import com.sx.edu.xabmanage.activity.notice.NoticeListActivity;
import com.sx.edu.xabmanage.activity.notice.NoticeListDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.zip.ZipInputStream;

import server.Notices;

/** Public notices: the list with its filters and pages, a notice and its attachment, creating one, voiding one. */
public class NoticeTest extends AppTest {

    private NoticeListActivity list;

    /**
     * Waits for an exact row count rather than just a non-empty list, since each caller knows how
     * many rows to expect.
     */
    private void openList(int rows) {
        logIn();
        list = Robolectric.buildActivity(NoticeListActivity.class).setup().get();
        waitFor(() -> count() == rows);
    }

    private int count() {
        return ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    /** What a screen's list shows, after laying its rows out. */
    private static String shown(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        // 40000 bounds the height high enough for the longest list here, so every row is laid out.
        rv.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(40000, MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return texts(rv);
    }

    private View row(int position) {
        shown(list, R.id.recyclerView);
        // Child indexes match positions only because shown() just laid the rows out from the top.
        return ((RecyclerView) list.findViewById(R.id.recyclerView)).getChildAt(position);
    }

    /** Turns a wheel of the shown date picker to its last item (or its first). */
    private static Dialog turn(String wheel, boolean toEnd) {
        Dialog d = picker(wheel);
        WheelView w = d.getWindow().getDecorView().findViewWithTag(wheel);
        // setCurrentItem jumps straight to the item without a gesture. The first item is the
        // earliest value the wheel offers, and the last is the latest.
        w.setCurrentItem(toEnd ? w.getItemsCount() - 1 : 0);
        return d;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String line(String unit, int from, int to) {
        // The text of one row: reporting unit, the period label, then today plus each offset.
        // Callers append the void button's text wherever the row shows it.
        return "通报单位：" + unit + "\n公示期\n" + LocalDate.now().plusDays(from) + " 至 " + LocalDate.now().plusDays(to) + "\n";
    }

    @Test
    public void listShowsNoticesNewestFirstAndPages() {
        logIn();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(home.findViewById(R.id.ll_notice));
        list = next(home, NoticeListActivity.class);
        waitFor(() -> count() == 4);
        // The four seeded notices, newest period first. The fourth row shows no void button, which
        // is how the second row looks after the voiding test.
        assertEquals(line("育才幼儿园食堂", 3, 10) + "作废\n" + line("城南实验中学食堂", -2, 5) + "作废\n"
                + line("城南第一小学食堂", -10, -3) + "作废\n" + line("城南第一小学食堂", -18, -15), shown(list, R.id.recyclerView));

        // Twenty copies of notice 4 under new ids bring the total to 24. A refresh shows the first
        // page of 20, and loading more fetches the last 4 and reaches the end.
        for (int i = 0; i < 20; i++) {
            JsonObject copy = server.area(Notices.class).notice(4).deepCopy();
            copy.addProperty("id", 100 + i);
            server.area(Notices.class).notices.add(copy);
        }
        ((SmartRefreshLayout) list.findViewById(R.id.refreshLayout)).autoRefresh();
        waitFor(() -> count() == 20);
        ((SmartRefreshLayout) list.findViewById(R.id.refreshLayout)).autoLoadMore();
        waitFor(() -> count() == 24);
        // The footer reports that there is no more data once the last page has come back short.
        assertTrue(texts(list.findViewById(R.id.refreshLayout)).contains("没有更多数据了"));
    }

    @Test
    public void filtersByStateUnitAndTimeAndRefusesAnEndBeforeTheStart() {
        openList(4);
        tap(list.findViewById(R.id.tv_state));
        // Option 3 of the state filter leaves a single notice.
        chooseOption(3);
        waitFor(() -> count() == 1);
        assertEquals("公示结束", text(list, R.id.tv_state));
        assertEquals(line("城南第一小学食堂", -10, -3) + "作废\n", shown(list, R.id.recyclerView));
        tap(list.findViewById(R.id.tv_ckName));
        // Unit option 2 combined with the current state matches nothing, so the empty text shows.
        chooseOption(2);
        waitFor(() -> texts(list.getWindow().getDecorView()).contains("暂无通报"));
        assertEquals("城南实验中学食堂", text(list, R.id.tv_ckName));
        tap(list.findViewById(R.id.tv_state));
        // Setting state back to option 0 keeps the unit filter in place, which leaves that unit's
        // single notice.
        chooseOption(0);
        waitFor(() -> count() == 1);
        assertEquals(line("城南实验中学食堂", -2, 5) + "作废\n", shown(list, R.id.recyclerView));
        tap(list.findViewById(R.id.tv_ckName));
        // Option 0 for the unit clears that filter, so all four notices come back.
        chooseOption(0);
        waitFor(() -> count() == 4);

        tap(list.findViewById(R.id.tv_time));
        // Option 1 opens the custom range dialog. Setting the end year to the wheel's first item
        // puts the end before the start, so confirm is refused.
        chooseOption(1);
        tap(picker("year").findViewById(R.id.tv_end_time));
        Dialog range = turn("year", false);
        tap(range.findViewById(R.id.tv_confirm));
        assertEquals("结束时间必须大于开始时间", ShadowToast.getTextOfLatestToast());
        turn("year", true);
        tap(range.findViewById(R.id.tv_confirm));
        // Today to the end of 2100: the notices whose display period reaches today or later.
        waitFor(() -> count() == 2);
        assertEquals(line("育才幼儿园食堂", 3, 10) + "作废\n" + line("城南实验中学食堂", -2, 5) + "作废\n", shown(list, R.id.recyclerView));
        // After confirming, the time filter shows the chosen range in MM/dd-MM/dd form.
        assertTrue(text(list, R.id.tv_time).matches("\\d\\d/\\d\\d-\\d\\d/\\d\\d"));
    }

    private NoticeListDetailActivity open(int position) {
        tap(row(position));
        NoticeListDetailActivity detail = next(list, NoticeListDetailActivity.class);
        // tv_file gets its text when the detail data arrives, so a non-empty value marks the load
        // as done.
        waitFor(() -> text(detail, R.id.tv_file).length() > 0);
        return detail;
    }

    @Test
    public void aNoticesPdfIsDownloadedFromTheMediaAddressAndShown() {
        openList(4);
        NoticeListDetailActivity detail = open(2);
        String shows = texts(detail.getWindow().getDecorView());
        assertTrue(shows, shows.contains("2024年春季学期食堂满意度调查\n") && shows.contains("城南第一小学食堂\n")
                && shows.contains(LocalDate.now().plusDays(-10) + " 至 " + LocalDate.now().plusDays(-3))
                && shows.contains("限期整改菜品口味与卫生。\n") && shows.contains("春季满意度调查结果.pdf"));

        tap(detail.findViewById(R.id.tv_file));
        // The dialog's positive button starts the download, which first asks for storage
        // permission.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.PermissionsRequest asked = shadowOf(detail).getLastRequestedPermission();
        // requestPermissions also records a started activity. Consuming it here means the wait
        // below sees only the viewer.
        shadowOf(detail).getNextStartedActivity();
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        // Delivers the callback by hand with every result 0, which is PERMISSION_GRANTED.
        detail.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);

        PDFViewActivity pdf = next(detail, PDFViewActivity.class);
        assertTrue(texts(pdf.getWindow().getDecorView()).contains("春季满意度调查结果.pdf"));
        // A page count of 2 shows that the viewer parsed the served file.
        assertEquals(2, ((PDFView) pdf.findViewById(R.id.pdfView)).getPageCount());
    }

    @Test
    public void anAttachmentOfAnotherTypeIsOnlySaved() throws Exception {
        // Granting storage permission up front skips the request flow, so the tap downloads
        // straight away.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openList(4);
        NoticeListDetailActivity detail = open(1);
        tap(detail.findViewById(R.id.tv_file));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // A file that is not a PDF is saved, and a dialog names its path; no viewer is started.
        assertEquals("暂不支持查看此文件,该文件已经保存至/sdcard/Download/xabEducation/调查明细.zip",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "xabEducation/调查明细.zip");
        // Reading the first zip entry shows that the saved bytes are the served archive and not
        // just a file with that name.
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(saved))) {
            assertEquals("content.txt", zip.getNextEntry().getName());
        }
    }

    @Test
    public void anAttachmentMissingOnTheServerSaysTheDownloadFailed() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openList(4);
        NoticeListDetailActivity detail = open(2);
        // Emptying the files map after the detail has loaded makes the download itself fail.
        server.files.clear();
        tap(detail.findViewById(R.id.tv_file));
        waitFor(() -> "文件下载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
    }

    private NoticeAddActivity openAdd() {
        openList(4);
        tap(((TitleBarView) list.findViewById(R.id.titlebar)).getRightTextView());
        return next(list, NoticeAddActivity.class);
    }

    /** Picks the survey rows given in the multi-select screen the business field opens. */
    private void chooseBusiness(NoticeAddActivity add, int... rows) {
        tap(add.findViewById(R.id.tv_business));
        // The select screen does not start on the tap itself, so the test waits for its intent
        // before consuming it.
        waitFor(() -> shadowOf(add).peekNextStartedActivity() != null);
        Intent asked = shadowOf(add).getNextStartedActivity();
        // The select screen is built from the recorded intent, and its result is later passed back
        // to the form by hand.
        EmployeeMemberSelectActivity select = Robolectric.buildActivity(EmployeeMemberSelectActivity.class, asked).setup().get();
        for (int r : rows) {
            shown(select, R.id.recyclerView);
            // The list is laid out again before each tap, so getChildAt finds row r.
            tap(((RecyclerView) select.findViewById(R.id.recyclerView)).getChildAt(r));
        }
        tap(select.findViewById(R.id.tvSubmit));
        // Gives the select screen's result code and intent back to the form, as onActivityResult
        // would.
        shadowOf(add).receiveResult(asked, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
    }

    @Test
    public void createANoticeWithAPdfAttachment() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        NoticeAddActivity add = openAdd();
        chooseBusiness(add, 0, 2);
        // Rows 0 and 2 appear joined with a comma, in the order they were picked.
        assertEquals("2024年春季学期食堂满意度调查,2024年秋季学期食堂满意度调查", text(add, R.id.tv_business));
        tap(add.findViewById(R.id.tv_ckName));
        chooseOption(1);
        tap(add.findViewById(R.id.tv_start_time));
        // Submitting the start picker untouched keeps today's date.
        tap(picker("year").getWindow().getDecorView().findViewWithTag("btnSubmit"));
        tap(add.findViewById(R.id.tv_end_time));
        // The day wheel's last item gives the last day of the current month.
        tap(turn("day", true).getWindow().getDecorView().findViewWithTag("btnSubmit"));
        String today = LocalDate.now().toString(), monthEnd = LocalDate.now().withDayOfMonth(LocalDate.now().lengthOfMonth()).toString();
        assertEquals(today + " " + monthEnd, text(add, R.id.tv_start_time) + " " + text(add, R.id.tv_end_time));
        ((EditText) add.findViewById(R.id.et_content)).setText("城南实验中学食堂满意度未达标，请于月底前整改。");
        // The counter shows length out of 200, and the sentence has 23 characters.
        assertEquals("23/200", text(add, R.id.tv_num));

        File pdf = new File(app.getFilesDir(), "整改通知.pdf");
        // A small PDF in app storage, so the server's copy can be compared byte for byte.
        Files.write(pdf.toPath(), "%PDF-1.4\n1 0 obj << /Type /Page >> endobj\n%%EOF\n".getBytes());
        tap(add.findViewById(R.id.iv_upload));
        Intent toPicker = shadowOf(add).getNextStartedActivity();
        PickFileActivity pick = Robolectric.buildActivity(PickFileActivity.class, toPicker).setup().get();
        // The picker screen starts its own picker. Feeding that one the file URI, and then passing
        // the picker's result to the form, completes the two-step pick.
        shadowOf(pick).receiveResult(shadowOf(pick).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
        shadowOf(add).receiveResult(toPicker, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        assertEquals("整改通知.pdf\n删除\n", shown(add, R.id.recyclerView_file));
        tap(add.findViewById(R.id.iv_upload));
        // After one file is listed, a second pick is refused as over the limit.
        assertEquals("您选择的文件数量已到达最大数量", ShadowToast.getTextOfLatestToast());

        tap(add.findViewById(R.id.tv_yes));
        waitFor(add::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // Index 5 is the first notice created after the seeded ones.
        JsonObject made = server.area(Notices.class).notice(5);
        // The selected rows go out as the ids in businessRelation, object option 1 as
        // notificationObject, plus both period ends and the author.
        assertEquals("1,3 102 " + today + " " + monthEnd + " 王老师", made.get("businessRelation").getAsString() + " " + made.get("notificationObject")
                + " " + made.get("displayPeriodStart").getAsString() + " " + made.get("displayPeriodEnd").getAsString() + " " + made.get("updatedBy").getAsString());
        JsonObject file = JsonParser.parseString(made.get("attachmentPath").getAsString()).getAsJsonArray().get(0).getAsJsonObject();
        // The stored attachment record holds the name, the MIME type and a byte size equal to the
        // written file's length.
        assertEquals("整改通知.pdf application/pdf " + pdf.length(), file.get("fileName").getAsString() + " " + file.get("fileType").getAsString() + " " + file.get("fileSize"));
        // filePath is the key into the server's files map, and the uploaded bytes must equal the
        // file on disk.
        assertArrayEquals(Files.readAllBytes(pdf.toPath()), server.files.get(file.get("filePath").getAsString()));
        // The list hears of it and reloads: the new notice comes first, about to be shown.
        waitFor(() -> shown(list, R.id.recyclerView).startsWith("通报单位：城南实验中学食堂\n公示期\n" + today + " 至 " + monthEnd + "\n作废\n"));
        // Five rows: the four seeded notices plus the new one.
        assertEquals(5, count());
    }

    @Test
    public void theCreateScreensChecksComeInOrder() {
        NoticeAddActivity add = openAdd();
        // The expected toasts in validation order. fill[i] satisfies check i, so the next submit
        // reaches check i+1. The start is set to the last year, beyond an end of today, which
        // triggers the ordering check. The start is then moved to the first year, leaving only the
        // missing content.
        String[] said = {"请选择具体业务", "请选择通报对象", "请选择公示期开始时间", "请选择公示期结束时间", "公示期开始时间不能大于结束时间", "请填写通知内容"};
        Runnable[] fill = {
            () -> chooseBusiness(add, 1),
            () -> { tap(add.findViewById(R.id.tv_ckName)); chooseOption(0); },
            () -> { tap(add.findViewById(R.id.tv_start_time)); tap(turn("year", true).getWindow().getDecorView().findViewWithTag("btnSubmit")); },
            () -> { tap(add.findViewById(R.id.tv_end_time)); tap(picker("year").getWindow().getDecorView().findViewWithTag("btnSubmit")); },
            () -> { tap(add.findViewById(R.id.tv_start_time)); tap(turn("year", false).getWindow().getDecorView().findViewWithTag("btnSubmit")); },
        };
        for (int i = 0; i < said.length; i++) {
            tap(add.findViewById(R.id.tv_yes));
            assertEquals(said[i], ShadowToast.getTextOfLatestToast());
            if (i < fill.length) fill[i].run();
        }
        // Confirms that the last fill moved the start to the wheel's first year.
        assertEquals("1900", text(add, R.id.tv_start_time).substring(0, 4));
        assertFalse(add.isFinishing());
        // Still four notices, because every submit was refused.
        assertEquals(4, server.area(Notices.class).notices.size());
    }

    @Test
    public void voidANoticeAfterConfirming() {
        openList(4);
        // Row 1 is stored as notice 2.
        tap(row(1).findViewById(R.id.tv_invalid));
        View confirm = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
        tap(confirm.findViewById(R.id.tv_yes));
        waitFor(() -> "通报作废成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.area(Notices.class).notice(2).get("voided").getAsBoolean());
        waitFor(() -> count() == 4);
        // The same four rows, except the voided one no longer shows its void button.
        assertEquals(line("育才幼儿园食堂", 3, 10) + "作废\n" + line("城南实验中学食堂", -2, 5)
                + line("城南第一小学食堂", -10, -3) + "作废\n" + line("城南第一小学食堂", -18, -15), shown(list, R.id.recyclerView));
    }
}
