/*
 * Tests the emergency-plan screens: a tabbed list with one fragment per state, a detail screen
 * that downloads a plan document, and the audit form. `tab` finds the fragment for a state type
 * and reads its view, and returns empty text until that fragment is created and inflated. Tabs
 * other than the first therefore stay empty until they are selected. `open` finds a row by its
 * title anywhere in the window and taps its button; results are checked through screen text, the
 * intents started and the server's plan records.
 */
package com.sx.edu.xabmanage.emergency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.sx.edu.xabmanage.AppTest;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.activity.emergency.EmergencyResponseActivity;
import com.sx.edu.xabmanage.activity.emergency.EmergencyResponseDetailActivity;
import com.sx.edu.xabmanage.ui.fragment.EmergencyResponseFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import server.Emergency;

/** Emergency plans: the list by state tab, a plan's document, the audit. */
public class EmergencyResponseTest extends AppTest {

    private EmergencyResponseActivity list;

    /** Logs in and opens the plans screen as the home screen does; the first tab loads. */
    private void openList() {
        logIn();
        list = Robolectric.buildActivity(EmergencyResponseActivity.class).setup().get();
        // Opening the screen loads only the first tab, the pending state.
        waitFor(() -> tab(1).contains("食物中毒应急处置方案"));
    }

    /** What the list of one state (1 pending, 2 passed, 3 rejected) shows. */
    private String tab(int type) {
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            // Matches on the fragment's "type" argument. A fragment not yet created, or without a
            // view, gives "", so `contains` checks on it are false.
            if (f instanceof EmergencyResponseFragment && f.getArguments().getInt("type") == type) return f.getView() == null ? "" : texts(f.getView());
        }
        return "";
    }

    /** Taps the button of the row with that title and returns the detail screen it opens. */
    private EmergencyResponseDetailActivity open(String title) {
        row(list.getWindow().getDecorView(), title).findViewById(R.id.tv_detail).performClick();
        return next(list, EmergencyResponseDetailActivity.class);
    }

    /**
     * Depth-first search for a view whose parent is a RecyclerView and whose `tv_name` text equals
     * the title; returns null when no row matches.
     */
    private static View row(View v, String title) {
        if (v.getParent() instanceof RecyclerView && title.equals(((TextView) v.findViewById(R.id.tv_name)).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = row(((ViewGroup) v).getChildAt(i), title);
            if (found != null) return found;
        }
        return null;
    }

    private JsonObject plan(long id) {
        return server.area(Emergency.class).plan(id);
    }

    @Test
    public void eachStateTabListsItsPlansWhenFirstShown() {
        openList();
        String pending = tab(1);
        // Pending plans keep the server's order and offer an audit button, show no auditor, and
        // exclude plans in other states.
        assertTrue(pending, pending.indexOf("食物中毒应急处置方案") < pending.indexOf("食堂火灾应急处置方案"));
        assertTrue(pending, pending.contains("审核") && !pending.contains("停水停电") && !pending.contains("王老师"));
        // The passed-state tab has not loaded anything before it is selected.
        assertFalse(tab(2).contains("停水停电"));

        ((TabLayout) list.findViewById(R.id.tabLayout)).getTabAt(1).select();
        waitFor(() -> tab(2).contains("停水停电应急处置方案"));
        assertTrue(tab(2), tab(2).contains("王老师") && tab(2).contains("查看详情") && !tab(2).contains("食物中毒"));
        // Selecting the second tab leaves the rejected tab still unloaded.
        assertFalse(tab(3).contains("燃气泄漏"));
    }

    @Test
    public void aPlansDocumentIsDownloadedFromTheMediaAddressAndOpened() throws Exception {
        openList();
        ((TabLayout) list.findViewById(R.id.tabLayout)).getTabAt(1).select();
        waitFor(() -> tab(2).contains("停水停电应急处置方案"));
        EmergencyResponseDetailActivity detail = open("停水停电应急处置方案");
        String shows = texts(detail.getWindow().getDecorView());
        assertTrue(shows, shows.contains("已通过") && shows.contains("outage-plan.doc") && shows.contains("方案完整，同意"));

        // The view button asks for confirmation first; its positive button starts the download
        // path.
        detail.findViewById(R.id.tv_look).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work that click posted, which requests the storage permission.
        ShadowLooper.idleMainLooper();
        ShadowActivity.PermissionsRequest asked = shadowOf(detail).getLastRequestedPermission();
        // Robolectric records the permission request as a started activity with this action, so it
        // is taken off the queue before the viewer intent.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(detail).getNextStartedActivity().getAction());
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        // An all-zero result array means every permission was granted, since `PERMISSION_GRANTED`
        // is 0.
        detail.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        // The download runs asynchronously; the viewer intent appears only after the file is
        // written.
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);

        Intent view = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        File file = new File(view.getData().getPath());
        // The saved name is the document's name with a prefix; the whole name must match exactly.
        assertEquals("20240220100000_outage-plan.doc", file.getName());
        // The file holds the bytes served at the plan's media address.
        assertEquals("停水停电应急处置方案\n启用备用水源与照明，改供简餐。", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void auditingAPendingPlanRecordsTheChoiceAndRefreshesTheList() {
        openList();
        EmergencyResponseDetailActivity detail = open("食堂火灾应急处置方案");
        assertTrue(texts(detail.getWindow().getDecorView()).contains("处理中"));
        ((EditText) detail.findViewById(R.id.et_remark)).setText("疏散演练记录齐全");
        // The counter counts typed characters against the 200 allowed: the remark has 8
        // characters.
        assertEquals("8/200", ((TextView) detail.findViewById(R.id.tv_num)).getText().toString());
        detail.findViewById(R.id.tv_select_reject).performClick();
        // Only the last choice counts: reject and then pass submits a pass, so status becomes 2.
        detail.findViewById(R.id.tv_select_pass).performClick();
        detail.findViewById(R.id.tv_commit).performClick();
        waitFor(detail::isFinishing);

        assertEquals("审核提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("2", plan(1).get("status").getAsString());
        // The opinion is stored in `rejectReason` even when the plan passes, and the auditor is
        // the logged-in user.
        assertEquals("疏散演练记录齐全", plan(1).get("rejectReason").getAsString());
        assertEquals("王老师", plan(1).get("auditorName").getAsString());
        // After the audit the pending tab reloads without the audited plan but keeps the other
        // one.
        waitFor(() -> !tab(1).contains("食堂火灾应急处置方案"));
        assertTrue(tab(1).contains("食物中毒应急处置方案"));
    }

    @Test
    public void anAuditNeedsAnOpinionFirstThenAChoice() {
        openList();
        EmergencyResponseDetailActivity detail = open("食物中毒应急处置方案");
        // The empty opinion is checked before the result choice.
        detail.findViewById(R.id.tv_commit).performClick();
        assertEquals("请输入审核意见", ShadowToast.getTextOfLatestToast());

        ((EditText) detail.findViewById(R.id.et_remark)).setText("同意");
        // The clock moves on one second between taps; the second check relies on that tap being
        // handled.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        detail.findViewById(R.id.tv_commit).performClick();
        assertEquals("请选择审核结果", ShadowToast.getTextOfLatestToast());
        // Neither rejected tap changed the plan, which is still pending.
        assertEquals("1", plan(2).get("status").getAsString());
    }
}
