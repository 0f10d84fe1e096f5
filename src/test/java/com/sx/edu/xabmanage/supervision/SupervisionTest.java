/*
 * Drives the supervision-check screens: plans in two tabs, a plan's details, uploading a check
 * result with photo and video proofs, and the records of a plan's past results. openList and
 * openCommit prepare the screens. parcelled rebuilds a started activity from its intent after
 * writing it through a Parcel, so extras that cannot be marshalled fail here as they would on a
 * device. Camera and picker requests are answered by answer, which writes a fresh file and
 * delivers it as the result, with grantAsked handling a permission prompt first. Stored reports
 * and files are read back from the server area.
 */
package com.sx.edu.xabmanage.supervision;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.sx.edu.xabmanage.AppTest;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.activity.ImageVideoPlayerActivity;
import com.sx.edu.xabmanage.activity.MainActivity;
import com.sx.edu.xabmanage.activity.supervision.SupervisionInspectionCommitActivity;
import com.sx.edu.xabmanage.activity.supervision.SupervisionInspectionListActivity;
import com.sx.edu.xabmanage.activity.supervision.SupervisionInspectionListDetailActivity;
import com.sx.edu.xabmanage.activity.supervision.SupervisionInspectionRecordActivity;
import com.sx.edu.xabmanage.activity.supervision.SupervisionInspectionRecordDetailActivity;
import com.sx.edu.xabmanage.ui.fragment.SupervisionInspectionListFragment;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.Supervision;

/** Supervision checks: my plans, a plan, uploading a check result, a plan's results, one result. */
public class SupervisionTest extends AppTest {

    /**
     * Set by openList; tab, openCommit and openResults read it, so openList must run first.
     */
    private SupervisionInspectionListActivity list;

    private void openList() {
        logIn();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(home.findViewById(R.id.ll_supervision_inspection));
        list = next(home, SupervisionInspectionListActivity.class);
        // The running tab fills asynchronously. Waiting for a known plan name means its rows are
        // present before a test reads them.
        waitFor(() -> shown(tab(1)).contains("春季食品安全专项检查"));
    }

    /** The list of one tab (1 执行中, 2 已完成). */
    private RecyclerView tab(int state) {
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            // Counts only fragments whose view exists, so a tab that was never shown returns null;
            // the tests select the 已完成 tab before reading tab(2). getInt("type") requires
            // arguments, so a list fragment without them throws NullPointerException.
            if (f instanceof SupervisionInspectionListFragment && f.getArguments().getInt("type") == state && f.getView() != null) return f.getView().findViewById(R.id.recyclerView);
        }
        return null;
    }

    /** What a list shows, after laying its rows out. */
    private static View row(RecyclerView rv, String showing) {
        // Matches rows on contained text, so the first laid-out row that includes showing wins. An
        // empty string therefore matches the first row.
        shown(rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (texts(rv.getChildAt(i)).contains(showing)) return rv.getChildAt(i);
        }
        throw new AssertionError("no row " + showing + " in " + texts(rv));
    }

    private static View lastTile(Dialog grid) {
        RecyclerView rv = grid.findViewById(R.id.recyclerView);
        shown(rv);
        // The last laid-out child. In the commit grid this is the add tile after any proofs; in
        // the detail grid it is the last proof.
        return rv.getChildAt(rv.getChildCount() - 1);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The activity `from` started, its extras carried through a Parcel as the platform carries them. */
    private static <T extends Activity> T parcelled(Activity from, Class<T> expected) {
        // Consumes the next started intent and fails at once if it targets another activity.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        Parcel p = Parcel.obtain();
        // Writing and reading back the intent pushes every extra through Parcelable or
        // Serializable marshalling. setDataPosition(0) rewinds the parcel before reading, and the
        // parcel is recycled once the copy exists.
        intent.writeToParcel(p, 0);
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        return Robolectric.buildActivity(expected, copy).setup().get();
    }

    private static View pickerView(String tag) {
        // Searches only the most recent dialog, finding views by tag such as btnSubmit or
        // options1.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(tag);
    }

    /** Confirms the rationale dialog, then the user grants what the screen asks for. */
    private void grantAsked(Activity a) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the positive button's handler, so the permission request has been recorded
        // before it is read.
        ShadowLooper.idleMainLooper();
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        // Robolectric does not call onRequestPermissionsResult by itself. The test grants the
        // permissions and then calls it with a zero-filled array, and zero is PERMISSION_GRANTED
        // for every permission.
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
    }

    /** The camera or picker the screen started last answers with a new file; returns that file. */
    private static File answer(Activity a, String name) throws Exception {
        ShadowActivity.IntentForResult asked;
        do { // past the permission screen
            // If no started-for-result intent is a gallery pick or a capture, asked becomes null
            // and the loop condition throws NullPointerException.
            asked = shadowOf(a).getNextStartedActivityForResult();
        } while (!List.of(Intent.ACTION_GET_CONTENT, MediaStore.ACTION_IMAGE_CAPTURE, MediaStore.ACTION_VIDEO_CAPTURE).contains(String.valueOf(asked.intent.getAction())));
        // A capture intent carries EXTRA_OUTPUT, so the file is written where the screen asked and
        // the result has no data. For a gallery pick a cache file is created and returned as the
        // result's data Uri.
        Uri out = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File f = out != null ? new File(out.getPath()) : new File(a.getCacheDir(), name);
        // nanoTime makes every file's bytes unique, so byte comparisons tell one proof from
        // another.
        Files.write(f.toPath(), (name + " " + System.nanoTime()).getBytes());
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, out != null ? null : new Intent().setData(Uri.fromFile(f)));
        ShadowLooper.idleMainLooper();
        return f;
    }

    private SupervisionInspectionCommitActivity openCommit(String plan) {
        openList();
        tap(row(tab(1), plan).findViewById(R.id.tv_commit));
        return parcelled(list, SupervisionInspectionCommitActivity.class);
    }

    /** Picks today and an operator (the last one when flicked) on the commit screen. */
    private static void dateAndOperator(Activity c, boolean flick) {
        tap(c.findViewById(R.id.tv_sample_time));
        tap(pickerView("btnSubmit"));
        tap(c.findViewById(R.id.tv_ckName));
        waitFor(() -> pickerView("options1") != null);
        if (flick) {
            // A fast drag upward, from y 5000 to 0 in 200 ms, flings the wheel to its end,
            // selecting the last operator; without it, the wheel's starting option is confirmed.
            long t = SystemClock.uptimeMillis();
            pickerView("options1").dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 5000, 0));
            pickerView("options1").dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 10, 0, 0));
        }
        tap(pickerView("btnSubmit"));
    }

    private static Dialog openProofs(Activity c) {
        // The first check row's tv_add_and_look opens the proof grid as a dialog, which the
        // latest-dialog lookup returns.
        tap(row(c.findViewById(R.id.recyclerView), "").findViewById(R.id.tv_add_and_look));
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the grid's add tile and a choice of the sheet it opens. */
    private static void add(Dialog grid, int choice) {
        tap(lastTile(grid));
        tap(ShadowDialog.getLatestDialog().findViewById(choice));
    }

    private List<JsonObject> reports() {
        return server.area(Supervision.class).reports;
    }

    private static String day(int fromToday) {
        return LocalDate.now().plusDays(fromToday).toString();
    }

    @Test
    public void myPlansInProgressAndFinished() {
        openList();
        String running = shown(tab(1));
        // Running plans appear in this order, and no row mentions 城北.
        assertTrue(running, running.indexOf("春季食品安全专项检查") < running.indexOf("餐具消毒抽查") && !running.contains("城北"));
        // The period shows dates with '-' replaced by '/', joined by a single '-'.
        assertEquals("检验计划名称：春季食品安全专项检查\n检查项目\n环境卫生、食品留样、\n检查次数\n3\n执行时间\n"
                + day(-30).replace('-', '/') + "-" + day(60).replace('-', '/') + "\n查看结果\n上传结果\n", texts(row(tab(1), "春季")));
        ((TabLayout) list.findViewById(R.id.tabLayout)).getTabAt(1).select();
        waitFor(() -> shown(tab(2)).contains("秋季开学食堂检查"));
        // The finished tab shows its own plans with count 1, and no row offers 上传结果.
        assertTrue(shown(tab(2)), shown(tab(2)).contains("检查次数\n1\n") && !shown(tab(2)).contains("上传结果") && !shown(tab(2)).contains("春季"));
    }

    @Test
    public void aPlansDetails() {
        openList();
        tap(row(tab(1), "春季食品安全专项检查"));
        String shows = texts(parcelled(list, SupervisionInspectionListDetailActivity.class).getWindow().getDecorView());
        assertTrue(shows, shows.contains("计划名称\n春季食品安全专项检查\n检查对象\n辖区学校食堂\n执行时间\n" + day(-30).replace('-', '/') + "-"
                + day(60).replace('-', '/') + "\n检查周期\n按周\n检查次数\n1\n检查内容\n后厨地面、墙面清洁无污渍\n每餐留样不少于125克并保存48小时\n\n"
                + "检查方式\n现场检查\n安全总监\n刘主任\n检查人员\n王老师，赵干事\n第三方监督\n城南食安监督中心\n"));
    }

    @Test
    public void uploadACheckResultWithAPhotoAndAVideo() throws Exception {
        SupervisionInspectionCommitActivity c = openCommit("餐具消毒抽查");
        // A flick picks the last operator, which the next assertion shows is 育才幼儿园食堂.
        dateAndOperator(c, true);
        assertEquals("育才幼儿园食堂 " + day(0), text(c, R.id.tv_ckName) + " " + text(c, R.id.tv_sample_time));
        // ll_false marks the item as failed; below, the report holds inspectionResult 2 and the
        // item status 2.
        tap(row(c.findViewById(R.id.recyclerView), "餐具经消毒柜消毒并保洁存放").findViewById(R.id.ll_false));
        Dialog grid = openProofs(c);
        // Cancelling the sheet closes it without adding a tile.
        add(grid, R.id.tv_cancle);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        add(grid, R.id.tv_image_select);
        // The first image choice shows a rationale dialog before asking for permission, so it is
        // confirmed and granted before the picker is answered.
        grantAsked(c);
        byte[] photo = Files.readAllBytes(answer(c, "proof.jpg").toPath());
        add(grid, R.id.tv_video_select);
        byte[] video = Files.readAllBytes(answer(c, "proof.mp4").toPath());
        // Three items: the photo, the video and the add tile.
        assertEquals(3, ((RecyclerView) grid.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        tap(c.findViewById(R.id.tv_commit));
        waitFor(c::isFinishing);
        assertEquals("上传检查结果成功", ShadowToast.getTextOfLatestToast());
        JsonObject rep = reports().get(reports().size() - 1), item = rep.getAsJsonArray("supervisionReportItemVOList").get(0).getAsJsonObject();
        // planId 2 belongs to 餐具消毒抽查, and the chosen day is stored with 00:00:00 appended.
        assertEquals("2 育才幼儿园食堂 " + day(0) + " 00:00:00 2 2 王老师", rep.get("planId") + " " + rep.get("ckName").getAsString() + " "
                + rep.get("provingTime").getAsString() + " " + rep.get("inspectionResult") + " " + item.get("status") + " " + rep.get("inspectorName").getAsString());
        // The item refers to uploaded files by URL, and server.files maps each URL to its stored
        // bytes, compared with what answer wrote.
        assertArrayEquals(photo, server.files.get(item.get("fileUrls").getAsString()));
        assertArrayEquals(video, server.files.get(item.get("videoUrl").getAsString()));
        // The plan's count on the list rises to 1 after the upload.
        waitFor(() -> texts(row(tab(1), "餐具消毒抽查")).contains("检查次数\n1\n"));
    }

    @Test
    public void noDateFirstThenEachCheckInItsOrder() throws Exception {
        SupervisionInspectionCommitActivity c = openCommit("餐具消毒抽查");
        int stored = server.files.size(), reports = reports().size();
        // Granting storage permission up front means the image choice below leads straight to the
        // picker, with no rationale dialog.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View commit = c.findViewById(R.id.tv_commit);
        tap(commit);
        // Each commit tap reports only the first problem, in this order: check date, operator,
        // each item's choice, any proof, then a photo, then a video.
        assertEquals("请选择检查时间", ShadowToast.getTextOfLatestToast());
        tap(c.findViewById(R.id.tv_sample_time));
        tap(pickerView("btnSubmit"));
        tap(commit);
        assertEquals("请选择经营者名称", ShadowToast.getTextOfLatestToast());
        dateAndOperator(c, false);
        tap(commit);
        assertEquals("请选择餐具消毒的选项", ShadowToast.getTextOfLatestToast());
        tap(row(c.findViewById(R.id.recyclerView), "").findViewById(R.id.ll_true));
        tap(commit);
        assertEquals("请选择图片或者视频", ShadowToast.getTextOfLatestToast());
        Dialog grid = openProofs(c);
        tap(grid.findViewById(R.id.rl_close));
        tap(commit);
        assertEquals("请提交1张相关证明的照片", ShadowToast.getTextOfLatestToast());
        add(openProofs(c), R.id.tv_image_select);
        answer(c, "proof.jpg");
        tap(commit);
        assertEquals("请提交1份相关证明的视频", ShadowToast.getTextOfLatestToast());
        // No rejected commit created a report or stored a file.
        assertEquals(reports, reports().size());
        assertEquals(stored, server.files.size());
    }

    @Test
    public void aSecondCommitAfterARefusedOneSendsTheResultOnceWithoutUploadingAgain() throws Exception {
        SupervisionInspectionCommitActivity c = openCommit("春季食品安全专项检查");
        int stored = server.files.size(), reports = reports().size();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        dateAndOperator(c, false);
        byte[] photo = null, video = null;
        // Both check rows get ll_true plus one camera photo and one video, four files in all;
        // photo and video end up holding the last pair.
        for (String content : new String[]{"每餐留样", "后厨地面"}) {
            tap(row(c.findViewById(R.id.recyclerView), content).findViewById(R.id.ll_true));
            tap(row(c.findViewById(R.id.recyclerView), content).findViewById(R.id.tv_add_and_look));
            Dialog grid = ShadowDialog.getLatestDialog();
            add(grid, R.id.tv_camera);
            photo = Files.readAllBytes(answer(c, "photo").toPath());
            add(grid, R.id.tv_video);
            video = Files.readAllBytes(answer(c, "video").toPath());
            tap(grid.findViewById(R.id.rl_close));
        }
        // The plan is closed while the files go up: the server refuses the result.
        server.area(Supervision.class).plan(1).addProperty("state", 2);
        tap(c.findViewById(R.id.tv_commit));
        waitFor(() -> "该计划不在执行中".equals(ShadowToast.getTextOfLatestToast()));
        // All four files were stored before the server refused the result.
        assertEquals(stored + 4, server.files.size());

        server.area(Supervision.class).plan(1).addProperty("state", 1);
        // With the plan running again, the second commit reuses the stored URLs, so the file count
        // stays at stored + 4.
        tap(c.findViewById(R.id.tv_commit));
        waitFor(c::isFinishing);
        aSecondLater(); // time for a second result, were one sent
        assertEquals(reports + 1, reports().size());
        JsonObject item = reports().get(reports().size() - 1).getAsJsonArray("supervisionReportItemVOList").get(0).getAsJsonObject();
        // ll_true is stored as status 1.
        assertEquals(1, item.get("status").getAsInt());
        assertArrayEquals(photo, server.files.get(item.get("fileUrls").getAsString()));
        assertArrayEquals(video, server.files.get(item.get("videoUrl").getAsString()));
        assertEquals(stored + 4, server.files.size());
    }

    private SupervisionInspectionRecordActivity openResults() {
        openList();
        tap(row(tab(1), "春季食品安全专项检查").findViewById(R.id.tv_result));
        SupervisionInspectionRecordActivity rec = next(list, SupervisionInspectionRecordActivity.class);
        // Waits until a record number, each prefixed with JC, is shown.
        waitFor(() -> shown(rec.findViewById(R.id.recyclerView)).contains("JC"));
        return rec;
    }

    private static String number(int day, int id) {
        // Builds a record number as "JC", the day's date without dashes, "00" and the id. For
        // example, number(0, 3) is 检验编号：JC followed by today's yyyyMMdd and 003.
        return "检验编号：JC" + day(day).replace("-", "") + "00" + id;
    }

    @Test
    public void resultsOfAPlanNewestFirstFilteredByDay() {
        SupervisionInspectionRecordActivity rec = openResults();
        RecyclerView rv = rec.findViewById(R.id.recyclerView);
        // Records are listed newest first, each with its date and a 16:30:00 time.
        assertEquals(number(0, 3) + "\n不合格\n检查单位\n环境卫生,食品留样,\n检查日期\n" + day(0) + "\n时间：" + day(0) + " 16:30:00\n"
                + number(-6, 2) + "\n不合格\n检查单位\n环境卫生,食品留样,\n检查日期\n" + day(-6) + "\n时间：" + day(-6) + " 16:30:00\n"
                + number(-20, 1) + "\n合格\n检查单位\n环境卫生,食品留样,\n检查日期\n" + day(-20) + "\n时间：" + day(-20) + " 16:30:00\n", shown(rv));

        tap(rec.findViewById(R.id.tv_select_date));
        // The date picker keeps its starting value, today, which leaves only record 3.
        tap(pickerView("btnSubmit"));
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertTrue(shown(rv).startsWith(number(0, 3)));
        // rl_time_del clears the date filter and its text, bringing all three records back.
        tap(rec.findViewById(R.id.rl_time_del));
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
        assertEquals("", text(rec, R.id.tv_select_date));
    }

    @Test
    public void aResultShowsItsOperatorItemsAndProofs() {
        SupervisionInspectionRecordActivity rec = openResults();
        tap(row(rec.findViewById(R.id.recyclerView), number(-6, 2)));
        SupervisionInspectionRecordDetailActivity detail = next(rec, SupervisionInspectionRecordDetailActivity.class);
        // Both fields are filled asynchronously, so the wait covers each one.
        waitFor(() -> text(detail, R.id.tv_ckName).length() > 0 && text(detail, R.id.tv_sample_time).length() > 0);
        assertEquals("城南实验中学食堂 " + day(-6) + " 王老师、赵干事 现场检查", text(detail, R.id.tv_ckName) + " "
                + text(detail, R.id.tv_sample_time) + " " + text(detail, R.id.tv_person) + " " + text(detail, R.id.tv_type));
        RecyclerView items = detail.findViewById(R.id.recyclerView);
        assertEquals("后厨地面、墙面清洁无污渍\n查看证明\n每餐留样不少于125克并保存48小时\n查看证明\n", shown(items));
        // Item 0 passed and item 1 failed, as the drawable each icon was created from shows.
        int[] icons = {R.drawable.icon_supervision_inspection_qualified, R.drawable.icon_supervision_inspection_unqualified};
        for (int i = 0; i < 2; i++) {
            assertEquals(icons[i], shadowOf(((ImageView) items.getChildAt(i).findViewById(R.id.image)).getDrawable()).getCreatedFromResId());
        }

        tap(items.getChildAt(0).findViewById(R.id.tv_add_and_look));
        Dialog grid = ShadowDialog.getLatestDialog();
        // Item 0 has three proofs; the grid here has no add tile.
        assertEquals(3, ((RecyclerView) grid.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        tap(lastTile(grid));
        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals(ImageVideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        // The last proof is a video, so the player gets isVideo true and the file's URL under the
        // server's /oss/files path.
        assertTrue(play.getBooleanExtra("isVideo", false));
        assertEquals(server.url() + "/oss/files/sv-3.mp4", play.getStringExtra("url"));
    }
}
