/*
 * Robolectric tests that walk the risk-control screens as a user would. They start at the home
 * tile, go through the list activity's two levels of tabs, then tap row buttons to open reports,
 * check results and rectification screens, and compare the shown text with what the fake server
 * holds or received. The list activity is opened once per test and kept in `list`. Later `page`
 * calls switch tabs on that same activity, and `tap` takes whatever that activity started. A test
 * that opens a second screen from the list calls `aSecondLater()` before the second tap.
 */
package com.sx.edu.xabmanage.riskcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.sx.edu.xabmanage.AppTest;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.activity.MainActivity;
import com.sx.edu.xabmanage.activity.ImageVideoPlayerActivity;
import com.sx.edu.xabmanage.activity.inspection.InspectionManagementRecordDetailActivity;
import com.sx.edu.xabmanage.activity.riskcontrol.InitiateRectificationActivity;
import com.sx.edu.xabmanage.activity.riskcontrol.LookRectificationActivity;
import com.sx.edu.xabmanage.activity.riskcontrol.RiskControlListActivity;
import com.sx.edu.xabmanage.activity.supervision.SupervisionInspectionRecordDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import me.iwf.photopicker.PhotoPagerActivity;
import server.RiskControl;

/** Risk control: report lists by treatment state, the reports, starting and viewing a rectification. */
public class RiskControlTest extends AppTest {

    /**
     * Set by the first `page` call of a test and reused after that; `tap` reads the next activity
     * this one started.
     */
    private RiskControlListActivity list;

    /** The home screen's 风险控制 tile, then the outer tab (0 检验管理, 1 监督检查) and its state tab (0..2). */
    private View page(int outer, int state) {
        // Only the first call logs in and opens the list, so later calls keep the tab state and
        // fragments of one activity.
        if (list == null) {
            logIn();
            MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
            home.findViewById(R.id.ll_rectification).performClick();
            list = next(home, RiskControlListActivity.class);
        }
        // The outer tab bar is found from the decor view, and the state tab bar is then searched
        // only inside the chosen page, because both levels use the same ids.
        View kind = select(list.getWindow().getDecorView(), outer);
        View page = select(kind, state);
        RecyclerView rows = page.findViewById(R.id.recyclerView);
        // Rows come from an asynchronous request, so reading before any child exists would see an
        // empty page.
        waitFor(() -> rows.getChildCount() > 0);
        // Every row laid out, as on a screen tall enough to show them all.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rows.layout(0, 0, 1080, rows.getMeasuredHeight());
        return page;
    }

    /** Selects tab i of the tab bar in view and returns the page it shows. */
    private static View select(View view, int i) {
        ((TabLayout) view.findViewById(R.id.tabLayout)).getTabAt(i).select();
        // Returns the view of the fragment the adapter gives for that index; the caller searches
        // it for the next tab bar or the rows.
        return ((FragmentPagerAdapter) ((ViewPager) view.findViewById(R.id.viewPager)).getAdapter()).getItem(i).getView();
    }

    /** The values appear on the screen in this order (labels may stand between them). */
    private static void shows(String shown, String... values) {
        // `at` only moves forward, so the values must appear in the given order, and each must end
        // a line. For example, `250.0g` has to be followed by a newline to match.
        int at = 0;
        for (String v : values) {
            at = shown.indexOf(v + "\n", at);
            assertTrue(v + " in\n" + shown, at >= 0);
        }
    }

    /** Taps the button on the row that shows that number and returns what it started. */
    private <T extends Activity> T tap(View page, String number, int button, Class<T> opens) {
        ViewGroup rows = page.findViewById(R.id.recyclerView);
        // Every row whose text contains the number gets its button clicked, so a number must be
        // unique among the rows shown; if no row matches, nothing starts.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (texts(rows.getChildAt(i)).contains(number)) rows.getChildAt(i).findViewById(button).performClick();
        }
        // The button lives in a fragment, but the activity is started from the list activity, so
        // that is where the started intent is looked up.
        return next(list, opens);
    }

    @Test
    public void labReportsListedByTreatmentState() {
        String pending = texts(page(0, 0));
        // A pending lab row reads number, risk level, unit, and then its two actions; the second
        // action is "发起整改" while nothing has been started yet.
        assertTrue(pending, pending.contains("检验编号：JY20240501\n高风险\n单位\n实验小学食堂\n查看报告\n发起整改"));
        assertTrue(pending.contains("JY20240502\n低风险"));
        // A report with no risk rating is not listed under any treatment state shown here.
        assertFalse("unrated report", pending.contains("JY20240503"));
        String underway = texts(page(0, 1));
        assertTrue(underway, underway.contains("JY20240410\n中风险\n单位\n实验小学食堂\n查看报告\n查看整改"));
        // An overdue rectification shows its "已逾期" mark between the number and the risk level.
        assertTrue(underway.contains("JY20240405\n已逾期\n中风险"));
        String done = texts(page(0, 2));
        // The finished tab must hold only finished reports, not the under-way one.
        assertTrue(done, done.contains("JY20240301") && !done.contains("JY20240410"));
    }

    @Test
    public void labReportShowsSampleAndResultTabs() {
        // The "查看报告" button opens the inspection record detail for that report.
        Activity report = tap(page(0, 0), "JY20240501", R.id.tv_result, InspectionManagementRecordDetailActivity.class);
        View root = report.getWindow().getDecorView();
        // The inspector name is the last value shown, so waiting for it means the whole report has
        // loaded before `shows` runs.
        waitFor(() -> texts(root).contains("钱检"));
        shows(texts(root), "春季食品抽检", "2024/05/01-2024/05/31", "肉制品", "2024-05-06 10:20:00", "卤牛肉", "散装", "250.0g",
                "YP-0506-01", "2024-05-05 08:00:00", "后厨冷藏柜", "赵检", "2024/05/07-2024/05/09",
                "亚硝酸盐\n35.5mg/kg\n沙门氏菌\n检出", "钱检");
        // The report's image list has two entries.
        assertEquals(2, ((RecyclerView) root.findViewById(R.id.recyclerView_img)).getAdapter().getItemCount());

        // A report under rectification opens the same way.
        aSecondLater();
        // Same button, same activity, opened from the under-way tab this time.
        Activity underway = tap(page(0, 1), "JY20240410", R.id.tv_result, InspectionManagementRecordDetailActivity.class);
        View shown = underway.getWindow().getDecorView();
        waitFor(() -> texts(shown).contains("孙检"));
        shows(texts(shown), "四月抽检", "2024/04/01-2024/04/30", "2024/04/11-2024/04/12");
    }

    @Test
    public void supervisionRiskReportOpensCheckResult() {
        String pending = texts(page(1, 0));
        // Supervision rows label the result button "查看结果" instead of "查看报告".
        assertTrue(pending, pending.contains("检验编号：JD20240512\n高风险\n单位\n第一中学食堂\n查看结果\n发起整改"));
        // A qualified check raises no risk and is left out of the pending tab.
        assertFalse("qualified check", pending.contains("JD20240513"));
        assertTrue(texts(page(1, 2)).contains("JD20240420"));
        Activity check = tap(page(1, 0), "JD20240512", R.id.tv_result, SupervisionInspectionRecordDetailActivity.class);
        waitFor(() -> texts(check.getWindow().getDecorView()).contains("生熟食品分开存放"));
        // Date, inspector, mode and the checked items appear in this order.
        shows(texts(check.getWindow().getDecorView()), "2024-05-12", "王老师", "现场检查", "从业人员持有效健康证", "生熟食品分开存放");
    }

    /**
     * Advances the shadow clock a second before the press, so each press comes a second after the
     * one before. It then expects the refusal toast; the form stays open.
     */
    private static void commit(Activity form, String toast) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        form.findViewById(R.id.tv_commit).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startRectificationThenListRefreshes() {
        View pending = page(0, 0);
        Activity form = tap(pending, "JY20240501", R.id.tv_rectification, InitiateRectificationActivity.class);
        form.findViewById(R.id.tv_select_date).performClick();
        // The date picker's confirm button is found by its tag and accepts the preselected date.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("btnSubmit").performClick();
        String deadline = ((TextView) form.findViewById(R.id.tv_select_date)).getText().toString();
        // The deadline is written as `yyyy-MM-dd HH:mm:ss`, and the same string must reach the
        // server.
        assertTrue(deadline, deadline.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // Validation runs in order: deadline, then stop choice, then comments. Each check is
        // passed here in turn, so each toast names the next missing field.
        commit(form, "请选择是否停餐");
        // Choosing `tv_select_pass` is what sends `isStop` as "1".
        form.findViewById(R.id.tv_select_pass).performClick();
        commit(form, "请输入整改意见");
        ((EditText) form.findViewById(R.id.et_remark)).setText("立即停餐清查");
        // Done by hand rather than with `commit`, because the success toast only follows the
        // server's reply, after the form finishes.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        form.findViewById(R.id.tv_commit).performClick();
        waitFor(form::isFinishing);
        assertEquals("整改提交成功", ShadowToast.getTextOfLatestToast());

        RiskControl area = server.area(RiskControl.class);
        // The newest order is the one this form sent. Its fields must carry the row's ids, the
        // stop choice, the comment and the chosen deadline.
        JsonObject order = area.rectifications.get(area.rectifications.size() - 1);
        String[][] sent = {{"type", "1"}, {"commonId", "101"}, {"ckId", "11"}, {"isStop", "1"},
                {"rectifyComments", "立即停餐清查"}, {"rectificationPeriod", deadline}};
        for (String[] field : sent) assertEquals(field[0], field[1], order.get(field[0]).getAsString());
        // The refresh empties the list before the new page arrives: wait for the page itself.
        waitFor(() -> !texts(pending).contains("JY20240501") && texts(pending).contains("JY20240502"));
    }

    @Test
    public void noDeadlineIsRefused() {
        logIn();
        // The form is built straight from an intent with the ids and type a row would pass,
        // without going through the list.
        Activity form = Robolectric.buildActivity(InitiateRectificationActivity.class, new Intent(app, InitiateRectificationActivity.class)
                .putExtra("type", 1).putExtra("ckId", 11L).putExtra("commonId", 101L)).setup().get();
        form.findViewById(R.id.tv_select_reject).performClick();
        ((EditText) form.findViewById(R.id.et_remark)).setText("整改");
        // The stop choice and comment are filled in, so the only thing missing is the deadline,
        // and that is the refusal expected.
        commit(form, "请选择整改期限");
        // No order reached the server, which still holds 4.
        assertEquals(4, server.area(RiskControl.class).rectifications.size());
    }

    @Test
    public void rectificationShowsFeedbackWithImagesAndVideo() {
        // On a finished report, the rectification button opens the read-only rectification view.
        LookRectificationActivity look = tap(page(0, 2), "JY20240301", R.id.tv_rectification, LookRectificationActivity.class);
        View root = look.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("已全部清洗消毒并复检合格"));
        // Stop choice, deadline, request, feedback and feedback time appear in this order.
        shows(texts(root), "是", "2024-03-20 18:00:00", "清洗消毒全部餐具", "已全部清洗消毒并复检合格", "2024-03-18 16:00:00");
        RecyclerView media = root.findViewById(R.id.recyclerView_img);
        // The media list holds three entries: two photos, then a video.
        waitFor(() -> media.getChildCount() == 3);
        media.getChildAt(1).performClick();
        Intent photos = shadowOf(look).getNextStartedActivity();
        assertEquals(PhotoPagerActivity.class.getName(), photos.getComponent().getClassName());
        // The photo pager opens at the tapped position, so index 1 is the second photo, whose URL
        // is built from the server base.
        assertEquals(1, photos.getIntExtra("current_item", -1));
        assertEquals(server.url() + "/media/fix3b.jpg", photos.getStringArrayListExtra("photos").get(1));
        // The third entry is the video, which goes to the player activity instead of the photo
        // pager.
        media.getChildAt(2).performClick();
        Intent video = shadowOf(look).getNextStartedActivity();
        assertEquals(ImageVideoPlayerActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(server.url() + "/media/fix3.mp4", video.getStringExtra("url"));

        // A rectification still under way has no feedback to show.
        aSecondLater();
        LookRectificationActivity underway = tap(page(0, 1), "JY20240410", R.id.tv_rectification, LookRectificationActivity.class);
        waitFor(() -> texts(underway.getWindow().getDecorView()).contains("更换冷藏设备并复检"));
        // With no feedback yet, the feedback block `ll_info` is hidden.
        assertEquals(View.GONE, underway.findViewById(R.id.ll_info).getVisibility());
    }
}
