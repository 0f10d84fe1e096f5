/*
 * Exercises the deployment-point screens against the in-process server's live `points` list. List
 * helpers lay the RecyclerView out at a fixed large size, so every row is attached and
 * `getChildAt(position)` lines up with the adapter position. The add screen is driven by tapping
 * metric toggles, limit switches and sign buttons, then typing bounds; `submit` reports the latest
 * toast. Tests check the validation order, input clamping, the JSON the server stores and how the
 * reloaded list renders limits.
 */
package com.sx.edu.xabmanage.deploymentpoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.jaygoo.widget.RangeSeekBar;
import com.lorbera.framework.ui.widgets.TitleBarView;
import com.sx.edu.xabmanage.AppTest;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.activity.MainActivity;
import com.sx.edu.xabmanage.activity.deploymentpoint.DeploymentPointAddActivity;
import com.sx.edu.xabmanage.activity.deploymentpoint.DeploymentPointListActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.DeploymentPoints;

public class DeploymentPointTest extends AppTest {

    private DeploymentPointListActivity list;

    private List<JsonObject> points() {
        // Live server storage, newest first: a point just created or edited is at index 0.
        return server.area(DeploymentPoints.class).points;
    }

    /** Logs in and opens the list from the home screen's tile; waits for its first page. */
    private void openList() {
        logIn();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(home.findViewById(R.id.ll_deployment_point));
        list = next(home, DeploymentPointListActivity.class);
        waitFor(() -> recycler().getAdapter().getItemCount() > 0);
    }

    private RecyclerView recycler() {
        return list.findViewById(R.id.recyclerView);
    }

    /** What the list shows, after laying its rows out. */
    private String shown() {
        RecyclerView rv = recycler();
        // Exact specs of 1080 by 9000 leave room for every seeded row, so `texts` covers all rows
        // rather than only those that would fit a screen.
        rv.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(9000, MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 9000);
        return texts(rv);
    }

    private View inRow(int position, int id) {
        // Called only for its layout side effect. Child index equals adapter position only while
        // nothing is scrolled out, which the tall layout ensures.
        shown();
        return recycler().getChildAt(position).findViewById(id);
    }

    private static void type(DeploymentPointAddActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(DeploymentPointAddActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps 确定 and returns the message the screen then shows. */
    private static String submit(DeploymentPointAddActivity a) {
        // Returns the latest toast, which may come from an earlier action if this tap shows none.
        // Successful saves are therefore checked only after waiting for the screen to finish.
        tap(a.findViewById(R.id.tv_yes));
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void listShowsEachPointWithItsLimits() {
        openList();
        // Each row shows its name, its description (or "-"), and only the metrics it watches. Both
        // bounds read "min - max", a maximum alone reads "不高于", a minimum alone "不低于", and a
        // metric without limits reads "不限制".
        assertEquals("一号后厨\n主操作间\n温度\n-5.0℃ - 30.0℃\n湿度\n30.0% - 70.0%\nPM2.5\n不高于75.0μg/m³\n删除\n编辑\n"
                + "冷库\n-\n温度\n不高于-18.0℃\n删除\n编辑\n"
                + "干货仓库\n米面粮油\n温度\n不低于2.0℃\n湿度\n不限制\n删除\n编辑\n", shown());
    }

    @Test
    public void createPointAndSeeItListed() {
        openList();
        tap(((TitleBarView) list.findViewById(R.id.titlebar)).getRightTextView());
        DeploymentPointAddActivity add = next(list, DeploymentPointAddActivity.class);
        type(add, R.id.et_name, "留样间");
        type(add, R.id.et_description, "留样冰柜旁");
        tap(add.findViewById(R.id.tv_select_temperature));
        tap(add.findViewById(R.id.tv_temperature_limit_true));
        // The sign button makes the typed minimum negative, so "5" is saved as -5.
        tap(add.findViewById(R.id.tv_temperature_min));
        type(add, R.id.et_min_temperature, "5");
        type(add, R.id.et_max_temperature, "8.5");
        tap(add.findViewById(R.id.tv_select_humidity));
        tap(add.findViewById(R.id.tv_humidity_limit_true));
        ((RangeSeekBar) add.findViewById(R.id.rangeSeekBar)).setProgress(40, 60);
        // PM2.5 is selected but its limit switch is left off, so the point is saved with pmLimit 0
        // and no pmMax.
        tap(add.findViewById(R.id.tv_select_pm));
        submit(add);
        waitFor(add::isFinishing);
        assertEquals("新建成功", ShadowToast.getTextOfLatestToast());
        // Id 4 follows the seeded points. environItem is 7 with all three metrics selected,
        // against 1 with temperature alone in the PM2.5 on/off test. Bounds are saved as numbers,
        // and 8.5 keeps its fraction.
        assertEquals("{\"id\":4,\"status\":1,\"name\":\"留样间\",\"description\":\"留样冰柜旁\",\"environItem\":7,"
                + "\"temperatureLimit\":1,\"temperatureMin\":-5,\"temperatureMax\":8.5,\"humidityLimit\":1,"
                + "\"humidityMin\":40,\"humidityMax\":60,\"pmLimit\":0}", points().get(0).toString());
        waitFor(() -> shown().startsWith("留样间\n留样冰柜旁\n温度\n-5.0℃ - 8.5℃\n湿度\n40.0% - 60.0%\nPM2.5\n不限制\n"));
    }

    @Test
    public void createChecksItsInputsInOrder() {
        logIn();
        DeploymentPointAddActivity add = Robolectric.buildActivity(DeploymentPointAddActivity.class).setup().get();
        assertEquals("请输入布控点名称", submit(add));
        type(add, R.id.et_name, "备餐间");
        assertEquals("请选择监测指标", submit(add));
        tap(add.findViewById(R.id.tv_select_temperature));
        tap(add.findViewById(R.id.tv_temperature_limit_true));
        // A limited temperature needs at least one bound; one bound alone passes.
        assertEquals("请设置温度标准（至少输入最低温或最高温）", submit(add));
        type(add, R.id.et_min_temperature, "20");
        type(add, R.id.et_max_temperature, "20");
        // Equal bounds are rejected as well as reversed ones: 20 and 20 fail.
        assertEquals("温度最小值不能大于等于最大值", submit(add));
        tap(add.findViewById(R.id.tv_temperature_min)); // 零下: -20 is below 20
        tap(add.findViewById(R.id.tv_select_humidity));
        tap(add.findViewById(R.id.tv_humidity_limit_true));
        ((RangeSeekBar) add.findViewById(R.id.rangeSeekBar)).setProgress(50, 50);
        // Humidity follows the same rule on the slider's two thumbs: 50 and 50 fail.
        assertEquals("湿度最小值不能大于等于最大值", submit(add));
        ((RangeSeekBar) add.findViewById(R.id.rangeSeekBar)).setProgress(20.7f, 80);
        tap(add.findViewById(R.id.tv_select_pm));
        tap(add.findViewById(R.id.tv_pm_limit_true));
        assertEquals("请设置PM2.5标准", submit(add));
        // None of the rejected taps reached the server.
        assertEquals(3, points().size());
        // Inputs are held to -40…100 ℃ and PM2.5 ≤ 1000.
        type(add, R.id.et_min_temperature, "55");
        type(add, R.id.et_max_temperature, "150");
        type(add, R.id.et_pm, "2000");
        assertEquals("40 100 1000", text(add, R.id.et_min_temperature) + " " + text(add, R.id.et_max_temperature) + " " + text(add, R.id.et_pm));
        submit(add);
        waitFor(add::isFinishing);
        JsonObject p = points().get(0);
        assertEquals("备餐间 -40 100 20 80 1000", p.get("name").getAsString() + " " + p.get("temperatureMin") + " "
                + p.get("temperatureMax") + " " + p.get("humidityMin") + " " + p.get("humidityMax") + " " + p.get("pmMax"));
    }

    @Test
    public void createAfterTurningPm25OnWithItsStandardAndOffAgain() {
        logIn();
        DeploymentPointAddActivity add = Robolectric.buildActivity(DeploymentPointAddActivity.class).setup().get();
        type(add, R.id.et_name, "备餐间");
        tap(add.findViewById(R.id.tv_select_temperature));
        tap(add.findViewById(R.id.tv_select_pm));
        tap(add.findViewById(R.id.tv_pm_limit_true));
        // Deselecting PM2.5 after turning its limit on drops it entirely: environItem falls to 1
        // and pmMax is not sent.
        tap(add.findViewById(R.id.tv_select_pm));
        submit(add);
        waitFor(add::isFinishing);
        assertEquals("新建成功", ShadowToast.getTextOfLatestToast());
        JsonObject p = points().get(0);
        assertEquals("备餐间 1 false", p.get("name").getAsString() + " " + p.get("environItem") + " " + p.has("pmMax"));
    }

    @Test
    public void editPrefillsThePointAndSavesIt() {
        openList();
        tap(inRow(0, R.id.tv_edit));
        DeploymentPointAddActivity edit = next(list, DeploymentPointAddActivity.class);
        waitFor(() -> text(edit, R.id.et_name).equals("一号后厨"));
        // Prefill splits the stored -5 into the sign label and the magnitude 5.0, and shows 30 as
        // above zero.
        assertEquals("零下 5.0 零上 30.0 75.0", text(edit, R.id.tv_temperature_min) + " " + text(edit, R.id.et_min_temperature)
                + " " + text(edit, R.id.tv_temperature_max) + " " + text(edit, R.id.et_max_temperature) + " " + text(edit, R.id.et_pm));
        type(edit, R.id.et_name, "一号后厨（东）");
        // Clearing the minimum removes temperatureMin from the saved point, and the list then
        // shows a maximum-only limit.
        type(edit, R.id.et_min_temperature, "");
        submit(edit);
        waitFor(edit::isFinishing);
        assertEquals("编辑成功", ShadowToast.getTextOfLatestToast());
        // The edited point keeps id 3 and status 1; only the changed fields differ from the seed.
        assertEquals("{\"id\":3,\"name\":\"一号后厨（东）\",\"description\":\"主操作间\",\"status\":1,\"environItem\":7,"
                + "\"temperatureLimit\":1,\"temperatureMax\":30,\"humidityLimit\":1,\"humidityMin\":30,"
                + "\"humidityMax\":70,\"pmLimit\":1,\"pmMax\":75}", points().get(0).toString());
        waitFor(() -> shown().startsWith("一号后厨（东）\n主操作间\n温度\n不高于30.0℃\n"));
    }

    /** Taps a row's button, checks the confirm dialog's question and confirms. */
    private void confirm(int position, int button, String question) {
        // The same dialog confirms deleting, enabling and disabling; its question text shows which
        // action it will do.
        tap(inRow(position, button));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(question, ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        tap(dialog.findViewById(R.id.tv_yes));
    }

    @Test
    public void deletePointAfterConfirming() {
        openList();
        // Row 1 is the cold-store point, which is the one that must disappear.
        confirm(1, R.id.tv_delete, "确定要删除当前布控点吗？");
        // Waits for both the server and the reloaded adapter, since the toast can appear before
        // the reload.
        waitFor(() -> points().size() == 2 && recycler().getAdapter().getItemCount() == 2);
        assertEquals("布控点删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(shown().contains("冷库"));
    }

    @Test
    public void enableAndDisablePoints() {
        openList();
        // Row 0 starts enabled and row 1 disabled, so they ask to disable and to enable
        // respectively. The statuses end as 0, 1, 1.
        confirm(0, R.id.rl_status, "确定要禁用当前布控点吗？");
        waitFor(() -> "布控点禁用成功".equals(ShadowToast.getTextOfLatestToast()));
        confirm(1, R.id.rl_status, "确定要启用当前布控点吗？");
        waitFor(() -> "布控点启用成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0 1 1", points().get(0).get("status") + " " + points().get(1).get("status") + " " + points().get(2).get("status"));
        // The first row now offers to enable again.
        tap(inRow(0, R.id.rl_status));
        assertEquals("确定要启用当前布控点吗？", ((TextView) ShadowAlertDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
    }
}
