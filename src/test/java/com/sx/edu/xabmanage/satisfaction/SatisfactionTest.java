/*
 * Drives the satisfaction-survey screens under Robolectric. It then checks what the screens show
 * and what the `server` object's Satisfaction area stored. Most tests start with openList or
 * openAdd, which log in, build the list activity and wait for its five seeded rows. The helpers
 * read rows, dialogs and fragment pages as plain text, so a whole screen compares in one
 * assertEquals. A screen the app starts is taken up with next or select, and its result is fed
 * back to the caller, so a flow crosses screens in the order a user would. Expected dates are
 * built with day, relative to today.
 */
package com.sx.edu.xabmanage.satisfaction;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorbera.framework.ui.widgets.TitleBarView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sx.edu.xabmanage.AppTest;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.activity.EmployeeMemberSelectActivity;
import com.sx.edu.xabmanage.activity.MainActivity;
import com.sx.edu.xabmanage.activity.PDFViewActivity;
import com.sx.edu.xabmanage.activity.notice.NoticeAddActivity;
import com.sx.edu.xabmanage.activity.satisfaction.SatisfactionAddActivity;
import com.sx.edu.xabmanage.activity.satisfaction.SatisfactionDetailActivity;
import com.sx.edu.xabmanage.activity.satisfaction.SatisfactionListActivity;
import com.sx.edu.xabmanage.activity.satisfaction.SatisfactionSecondAddActivity;
import com.sx.edu.xabmanage.ui.fragment.SatisfactionDetailBasicFragment;
import com.sx.edu.xabmanage.ui.fragment.SatisfactionDetailResultFragment;
import com.sx.edu.xabmanage.ui.fragment.SatisfactionDetailStatisticsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;

import server.Notices;
import server.Satisfaction;

/**
 * Satisfaction surveys: the list and its filters, creating and editing first and second surveys, publishing and
 * ending them, a notice about one, and a survey's basic information, answers and statistics.
 */
public class SatisfactionTest extends AppTest {

    /** The seeded surveys (stubs/server/satisfaction.json). */
    private static final String SPRING = "2024年春季学期食堂满意度调查", SPRING_SECOND = "2024年春季学期食堂二次满意度调查",
            AUTUMN = "2024年秋季学期食堂满意度调查", DRAFT = "2025年春季学期食堂满意度调查", DRAFT_SECOND = "2024年春季学期食堂满意度回访";

    /**
     * Set by openList or by the home-screen test. recycler, rows, row and openDetail all read it,
     * so one of those must run first.
     */
    private SatisfactionListActivity list;

    /**
     * Logs in before building the activity, then waits until the adapter holds all five seeded
     * surveys. Rows read after this are the full unfiltered list, not a partly loaded one.
     */
    private void openList() {
        logIn();
        list = Robolectric.buildActivity(SatisfactionListActivity.class).setup().get();
        waitFor(() -> recycler().getAdapter().getItemCount() == 5);
    }

    private RecyclerView recycler() {
        return list.findViewById(R.id.recyclerView);
    }

    /**
     * Gives an ISO yyyy-MM-dd string; for example, day(-40) is forty days before today. Every
     * expected date is built this way, so the assertions follow the seeded dates on whatever day
     * the tests run.
     */
    private static String day(int fromToday) {
        return LocalDate.now().plusDays(fromToday).toString();
    }

    /**
     * The cast is unchecked. The id must name a TextView, or a subclass such as EditText, under v;
     * otherwise the test fails with ClassCastException or NullPointerException.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * Reads the stored survey from the server area, not from the screen, and joins the named
     * fields with single spaces. getAsString turns numeric fields into text, so isFirst 1 appears
     * as "1". A field the survey lacks makes v.get(f) return null, and the test fails with
     * NullPointerException.
     */
    private static String survey(long id, String... fields) {
        JsonObject v = server.area(Satisfaction.class).survey(id);
        StringBuilder sb = new StringBuilder();
        // A space goes before a field only when something is already appended. If the first value
        // is empty, sb stays empty and the second field gets no leading space.
        for (String f : fields) sb.append(sb.length() == 0 ? "" : " ").append(v.get(f).getAsString());
        return sb.toString();
    }

    /**
     * Reads only the first entry of surveySatisfactionVOList. A survey with none throws
     * IndexOutOfBoundsException.
     */
    private static JsonObject questionnaire(long id) {
        return server.area(Satisfaction.class).survey(id).getAsJsonArray("surveySatisfactionVOList").get(0).getAsJsonObject();
    }

    /** A survey's questions, "id:content " each. */
    private static String topics(long id) {
        StringBuilder sb = new StringBuilder();
        for (JsonElement t : questionnaire(id).getAsJsonArray("surveyQuestionTopicDTOList")) {
            // The id goes in as the JsonElement's JSON text, so a numeric id appears bare, as in
            // "12:整体满意度 ". The content goes through getAsString, so its quotes are dropped.
            sb.append(t.getAsJsonObject().get("id")).append(':').append(t.getAsJsonObject().get("content").getAsString()).append(' ');
        }
        return sb.toString();
    }

    /** Each row as the list shows it: name, overall satisfaction, type, range, period, then the buttons shown. */
    private String rows() {
        // Calls shown first, like every reader here, and then walks only the attached children.
        // getChildCount and getChildAt see the rows currently laid out, not every item in the
        // adapter.
        shown(recycler());
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < recycler().getChildCount(); i++) {
            View row = recycler().getChildAt(i);
            sb.append(text(row, R.id.tv_name)).append(' ').append(text(row, R.id.tv_satisfaction)).append(' ').append(text(row, R.id.tv_first))
                    .append(' ').append(text(row, R.id.tv_company)).append(' ').append(text(row, R.id.tv_time)).append(" |");
            // The buttons are checked in this fixed order, and only VISIBLE ones are added; GONE
            // and INVISIBLE buttons leave no trace. The expected string therefore pins down both
            // which actions a status offers and their order.
            for (int button : new int[]{R.id.tv_notification, R.id.tv_second, R.id.tv_edit, R.id.tv_finish, R.id.tv_publish}) {
                if (row.findViewById(button).getVisibility() == View.VISIBLE) sb.append(' ').append(text(row, button));
            }
            sb.append('\n');
        }
        return sb.toString();
    }

    /** How the list shows a seeded survey. */
    private static String seeded(String name) {
        // Matches the format rows() produces. Drafts show "-" for satisfaction and start date and
        // offer 编辑 发布. The running survey offers 结束调查. Finished surveys offer 通报, and only the
        // finished first survey also offers 二次调查. A name not listed falls to the default and gets
        // DRAFT_SECOND's row.
        switch (name) {
            case SPRING:
                return SPRING + " 60.0% 首次调查 全区 " + day(-40) + " 至 " + day(-20) + " | 通报 二次调查\n";
            case SPRING_SECOND:
                return SPRING_SECOND + " 100.0% 二次调查 1所 " + day(-15) + " 至 " + day(-5) + " | 通报\n";
            case AUTUMN:
                return AUTUMN + " 100.0% 首次调查 2所 " + day(-5) + " 至 " + day(10) + " | 结束调查\n";
            case DRAFT:
                return DRAFT + " - 首次调查 1所 - 至 " + day(30) + " | 编辑 发布\n";
            default:
                return DRAFT_SECOND + " - 二次调查 全区 - 至 " + day(20) + " | 编辑 发布\n";
        }
    }

    /**
     * Returns the first attached row whose tv_name equals name exactly. A row that is not among
     * the laid-out children cannot be found and fails with AssertionError.
     */
    private View row(String name) {
        shown(recycler());
        for (int i = 0; i < recycler().getChildCount(); i++) {
            if (text(recycler().getChildAt(i), R.id.tv_name).equals(name)) return recycler().getChildAt(i);
        }
        throw new AssertionError("no row " + name);
    }

    /** In the multi-select screen that `from` has started, taps those rows, confirms, and hands the choice back. */
    private static void select(Activity from, int... rows) {
        // getNextStartedActivity consumes the intent, so each select call answers one picker
        // launch. The same intent object is handed to receiveResult below, so Robolectric can pair
        // it with the request that started it.
        Intent asked = shadowOf(from).getNextStartedActivity();
        EmployeeMemberSelectActivity select = Robolectric.buildActivity(EmployeeMemberSelectActivity.class, asked).setup().get();
        for (int r : rows) {
            shown(select.findViewById(R.id.recyclerView));
            // r is a child index among the laid-out rows. It equals the adapter position only
            // while the picker sits at its first row.
            tap(((RecyclerView) select.findViewById(R.id.recyclerView)).getChildAt(r));
        }
        tap(select.findViewById(R.id.tvSubmit));
        // Delivers the picker's result code and intent, as the picker set them when tvSubmit was
        // tapped, to from. The caller's field is filled from that result.
        shadowOf(from).receiveResult(asked, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
    }

    /**
     * Finds the time picker's dialog through picker("year") and confirms it with the view tagged
     * btnSubmit, keeping the value it opened with. The tests expect that value to fall on today,
     * as the day(0) checks show.
     */
    private static void submitTimePicker() {
        tap(picker("year").getWindow().getDecorView().findViewWithTag("btnSubmit"));
    }

    /**
     * The title bar's right text opens the create screen, and next takes the activity that list
     * started.
     */
    private SatisfactionAddActivity openAdd() {
        openList();
        tap(((TitleBarView) list.findViewById(R.id.titlebar)).getRightTextView());
        return next(list, SatisfactionAddActivity.class);
    }

    /**
     * Enters from the home screen rather than through openList, so list is assigned here and the
     * same five-row wait is repeated.
     */
    @Test
    public void listsTheSurveysFromHomeAndFiltersThemByStatusTypeUnitAndName() {
        logIn();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(home.findViewById(R.id.ll_satisfaction));
        list = next(home, SatisfactionListActivity.class);
        waitFor(() -> recycler().getAdapter().getItemCount() == 5);
        assertEquals(seeded(DRAFT) + seeded(DRAFT_SECOND) + seeded(AUTUMN) + seeded(SPRING_SECOND) + seeded(SPRING), rows());

        // Filters combine: a new choice keeps the others. Status option 1 (草稿) leaves both drafts,
        // and type option 2 then leaves only the draft second survey. Status 3 with that type
        // leaves the finished second survey. Status 0 clears the status but keeps the type, so
        // both second surveys show. Type 1 then gives the three first surveys.
        tap(list.findViewById(R.id.ll_status));
        chooseOption(1);
        waitFor(() -> rows().equals(seeded(DRAFT) + seeded(DRAFT_SECOND)));
        assertEquals("草稿", text(list, R.id.tv_status));
        tap(list.findViewById(R.id.ll_type));
        chooseOption(2);
        waitFor(() -> rows().equals(seeded(DRAFT_SECOND)));
        tap(list.findViewById(R.id.ll_status));
        chooseOption(3);
        waitFor(() -> rows().equals(seeded(SPRING_SECOND)));
        tap(list.findViewById(R.id.ll_status));
        chooseOption(0);
        waitFor(() -> rows().equals(seeded(DRAFT_SECOND) + seeded(SPRING_SECOND)));
        tap(list.findViewById(R.id.ll_type));
        chooseOption(1);
        waitFor(() -> rows().equals(seeded(DRAFT) + seeded(AUTUMN) + seeded(SPRING)));
        // The canteens come with "全部" first; a canteen keeps the surveys that reach it.
        tap(list.findViewById(R.id.ll_ckName));
        chooseOption(3);
        waitFor(() -> rows().equals(seeded(AUTUMN) + seeded(SPRING)));
        // Option 3 of the canteen picker sits after "全部", and the label shows the chosen canteen's
        // name.
        assertEquals("育才幼儿园食堂", text(list, R.id.tv_ckName));

        ((EditText) list.findViewById(R.id.et_name)).setText("秋季");
        // Text typed into et_name takes effect only on tv_search, and the status, type and canteen
        // filters chosen above still apply. "秋季" therefore narrows the two first surveys at that
        // canteen to AUTUMN.
        tap(list.findViewById(R.id.tv_search));
        waitFor(() -> rows().equals(seeded(AUTUMN)));
        ((EditText) list.findViewById(R.id.et_name)).setText("回访");
        // "回访" matches only DRAFT_SECOND's name, but the type filter already excludes second
        // surveys. The list is left empty, so the empty-state text is waited for instead of rows.
        tap(list.findViewById(R.id.tv_search));
        waitFor(() -> texts(list.getWindow().getDecorView()).contains("暂无满意度"));
    }

    @Test
    public void createsAFirstSurveyForChosenCanteensAndASecondPickStartsFromTheFirstChoice() {
        SatisfactionAddActivity add = openAdd();
        ((EditText) add.findViewById(R.id.et_name)).setText("2025年秋季学期食堂满意度调查");
        // tv_select_company picks delivery to chosen canteens. The canteen picker then starts only
        // after its list is ready, which is why the test waits for a started activity instead of
        // reading it at once.
        tap(add.findViewById(R.id.tv_select_company));
        tap(add.findViewById(R.id.tv_select_to_company));
        waitFor(() -> shadowOf(add).peekNextStartedActivity() != null);
        // Chooses child rows 0 and 2, and the field shows their names joined by commas in list
        // order.
        select(add, 0, 2);
        assertEquals("城南第一小学食堂,育才幼儿园食堂", text(add, R.id.tv_select_to_company));
        // The canteens are not fetched again: the picker opens at once with the choice made.
        aSecondLater();
        tap(add.findViewById(R.id.tv_select_to_company));
        // Asserting immediately after the tap, with no waitFor, is what shows the picker started
        // without another load.
        assertNotNull(shadowOf(add).peekNextStartedActivity());
        // The picker reopens with rows 0 and 2 already selected, so tapping row 2 leaves only the
        // first canteen chosen.
        select(add, 2);
        assertEquals("城南第一小学食堂", text(add, R.id.tv_select_to_company));

        ((EditText) add.findViewById(R.id.et_remark)).setText("了解秋季学期师生对食堂的评价。");
        // tv_num counts the characters typed against a limit of 200. The introduction has 15
        // characters, counting the full stop.
        assertEquals("15/200", text(add, R.id.tv_num));
        // After this tap the questionnaire is stored with allowComment 1, as checked below.
        tap(add.findViewById(R.id.tv_select_opinion));
        tap(add.findViewById(R.id.tv_end_time));
        submitTimePicker();
        assertTrue(text(add, R.id.tv_end_time).startsWith(day(0) + " "));
        tap(add.findViewById(R.id.tv_yes));
        waitFor(add::isFinishing);

        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The new survey gets id 6, after the five seeded ones. isFirst 1 marks a first survey,
        // isAll 0 means chosen canteens only, ranges holds the one canteen id left, and status 0
        // is a draft.
        assertEquals("2025年秋季学期食堂满意度调查 1 0 101 0 王老师", survey(6, "name", "isFirst", "isAll", "ranges", "status", "updatedBy"));
        JsonObject vo = questionnaire(6);
        assertEquals("了解秋季学期师生对食堂的评价。 1", vo.get("introduce").getAsString() + " " + vo.get("allowComment"));
        // Five default topics are created with the survey. The "id:" prefixes are removed because
        // the ids are assigned by the server.
        assertEquals("整体满意度 菜品满意度 口味满意度 价格满意度 营养满意度 ", topics(6).replaceAll("\\d+:", ""));
        // The list hears of it: the new draft comes first.
        waitFor(() -> rows().startsWith("2025年秋季学期食堂满意度调查 - 首次调查 1所 - 至 " + day(0) + " | 编辑 发布\n" + seeded(DRAFT)));
    }

    @Test
    public void theCreateScreenAsksForTheThemeTheCanteensAndTheIntroductionInThatOrder() {
        SatisfactionAddActivity add = openAdd();
        // Submission checks fields in a fixed order and reports only the first one missing: the
        // theme, then the delivery target, then the introduction. Tapping tv_all_company is enough
        // to satisfy the target check.
        tap(add.findViewById(R.id.tv_yes));
        assertEquals("请输入调查主题", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_name)).setText("2025年秋季学期食堂满意度调查");
        tap(add.findViewById(R.id.tv_select_company));
        tap(add.findViewById(R.id.tv_yes));
        assertEquals("请选择下发人员", ShadowToast.getTextOfLatestToast());
        tap(add.findViewById(R.id.tv_all_company));
        tap(add.findViewById(R.id.tv_yes));
        assertEquals("请输入简要介绍", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        // Still five surveys: no rejected submission reached the server.
        assertEquals(5, server.area(Satisfaction.class).surveys.size());
    }

    @Test
    public void editsADraftFirstSurvey() {
        openList();
        // Topics are captured before editing, so the comparison below proves that saving a draft
        // keeps its questions and their ids.
        String topics = topics(4);
        tap(row(DRAFT).findViewById(R.id.tv_edit));
        SatisfactionAddActivity edit = next(list, SatisfactionAddActivity.class);
        // The edit screen is filled from survey 4: its name, its deadline with 18:00:00 appended,
        // its single canteen and its introduction.
        assertEquals(DRAFT + " " + day(30) + " 18:00:00 城南实验中学食堂 新学期食堂满意度调查草稿。", text(edit, R.id.et_name) + " "
                + text(edit, R.id.tv_end_time) + " " + text(edit, R.id.tv_select_to_company) + " " + text(edit, R.id.et_remark));

        ((EditText) edit.findViewById(R.id.et_name)).setText("2025年春季学期食堂满意度调查（修订）");
        tap(edit.findViewById(R.id.tv_select_opinion));
        tap(edit.findViewById(R.id.tv_yes));
        waitFor(edit::isFinishing);

        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // Only the name was changed. isAll 0, range 102 and the deadline survive the save
        // unchanged, and allowComment ends up 1.
        assertEquals("2025年春季学期食堂满意度调查（修订） 0 102 " + day(30) + " 18:00:00", survey(4, "name", "isAll", "ranges", "deadline"));
        assertEquals("新学期食堂满意度调查草稿。 1", questionnaire(4).get("introduce").getAsString() + " " + questionnaire(4).get("allowComment"));
        assertEquals(topics, topics(4));
        waitFor(() -> rows().startsWith("2025年春季学期食堂满意度调查（修订） - 首次调查 1所 - 至 " + day(30) + " | 编辑 发布\n"));
    }

    @Test
    public void createsASecondSurveyForAFinishedFirstOneOnceAGradeIsChosen() {
        openList();
        // Only finished first surveys show tv_second (see seeded), so SPRING is the row used.
        tap(row(SPRING).findViewById(R.id.tv_second));
        SatisfactionSecondAddActivity second = next(list, SatisfactionSecondAddActivity.class);
        // The second-survey screen copies the first survey's theme and introduction. Because
        // SPRING went to the whole area, the target shows 下辖全部单位.
        assertEquals(SPRING + " 下辖全部单位 了解师生对春季学期食堂饭菜的评价。", text(second, R.id.et_name) + " "
                + text(second, R.id.tv_person) + " " + text(second, R.id.et_remark));
        ((EditText) second.findViewById(R.id.et_name)).setText("2024年春季学期食堂满意度二次回访");
        tap(second.findViewById(R.id.tv_yes));
        // A grade of the first survey's overall satisfaction must be chosen before anything is
        // sent.
        assertEquals("请选择整体满意度结果", ShadowToast.getTextOfLatestToast());

        tap(second.findViewById(R.id.tv_second_satisfaction));
        // Rows 0 and 1 are the two lowest grades. They show as 很不满意,不满意 and are stored below as
        // grades "1,2".
        select(second, 0, 1);
        assertEquals("很不满意,不满意", text(second, R.id.tv_second_satisfaction));
        tap(second.findViewById(R.id.tv_yes));
        waitFor(second::isFinishing);

        assertEquals("二次调查创建成功", ShadowToast.getTextOfLatestToast());
        // The new survey has id 6, with isFirst 0. firstSurveryId 1 links it to SPRING, grades are
        // comma-joined numbers, and isAll 1 matches SPRING's whole-area scope.
        assertEquals("2024年春季学期食堂满意度二次回访 0 1 1,2 1", survey(6, "name", "isFirst", "firstSurveryId", "grades", "isAll"));
        assertEquals("了解师生对春季学期食堂饭菜的评价。", questionnaire(6).get("introduce").getAsString());
        // The five topics of a first survey are carried into the second one.
        assertEquals(5, questionnaire(6).getAsJsonArray("surveyQuestionTopicDTOList").size());
        // No deadline was chosen on this screen, so both ends of the period show "-".
        waitFor(() -> rows().startsWith("2024年春季学期食堂满意度二次回访 - 二次调查 全区 - 至 - | 编辑 发布\n"));
    }

    @Test
    public void editsTheGradesOfADraftSecondSurvey() {
        openList();
        tap(row(DRAFT_SECOND).findViewById(R.id.tv_edit));
        SatisfactionSecondAddActivity edit = next(list, SatisfactionSecondAddActivity.class);
        // The seeded draft second survey reopens with its saved grades and its deadline at
        // 18:00:00.
        assertEquals("不满意,一般 " + day(20) + " 18:00:00", text(edit, R.id.tv_second_satisfaction) + " " + text(edit, R.id.tv_end_time));
        tap(edit.findViewById(R.id.tv_second_satisfaction));
        // Row 1 (不满意) starts out selected from the saved grades, so tapping it leaves only 一般.
        // That grade is stored as 3, the number of its row counting from 1.
        select(edit, 1);
        assertEquals("一般", text(edit, R.id.tv_second_satisfaction));
        tap(edit.findViewById(R.id.tv_yes));
        waitFor(edit::isFinishing);

        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(DRAFT_SECOND + " 0 1 3", survey(5, "name", "isFirst", "firstSurveryId", "grades"));
    }

    /** Taps a row's button, checks the question of the confirm dialog and confirms. */
    private void confirm(String name, int button, String question) {
        // The row's button opens a confirm dialog. ShadowAlertDialog gives the most recently shown
        // one, whose tv_content holds the question and whose tv_yes confirms.
        tap(row(name).findViewById(button));
        View dialog = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
        assertEquals(question, text(dialog, R.id.tv_content));
        tap(dialog.findViewById(R.id.tv_yes));
    }

    @Test
    public void publishesADraftAndEndsARunningSurveyAfterConfirming() {
        openList();
        // Publishing stores status 1 and sets the start to today. Afterwards the row offers only
        // 结束调查, like the running survey.
        confirm(DRAFT, R.id.tv_publish, "确定进行发布调查操作?");
        waitFor(() -> "发布调查成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", survey(4, "status"));
        waitFor(() -> rows().startsWith(DRAFT + " - 首次调查 1所 " + day(0) + " 至 " + day(30) + " | 结束调查\n"));

        // Ending stores status 0 and sets downTime to today. The row keeps its dates and
        // satisfaction and now offers 通报 二次调查, as a finished first survey does.
        confirm(AUTUMN, R.id.tv_finish, "确定进行结束调查操作?");
        waitFor(() -> "结束调研成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(survey(3, "status", "downTime").startsWith("0 " + day(0)));
        waitFor(() -> rows().contains(AUTUMN + " 100.0% 首次调查 2所 " + day(-5) + " 至 " + day(10) + " | 通报 二次调查\n"));
    }

    @Test
    public void issuesANoticeAboutAFinishedSurvey() {
        openList();
        // A notice opened from a survey row comes with that survey as its business. Tapping
        // tv_business starts nothing, so the linked survey cannot be changed on this screen.
        tap(row(SPRING_SECOND).findViewById(R.id.tv_notification));
        NoticeAddActivity add = next(list, NoticeAddActivity.class);
        assertEquals(SPRING_SECOND, text(add, R.id.tv_business));
        tap(add.findViewById(R.id.tv_business));
        assertNull(shadowOf(add).peekNextStartedActivity());
        tap(add.findViewById(R.id.tv_ckName));
        // Option 1 of the canteen picker is stored below as notificationObject 102.
        chooseOption(1);
        tap(add.findViewById(R.id.tv_start_time));
        submitTimePicker();
        tap(add.findViewById(R.id.tv_end_time));
        submitTimePicker();
        ((EditText) add.findViewById(R.id.et_content)).setText("城南实验中学食堂二次调查满意度已达标。");
        tap(add.findViewById(R.id.tv_yes));
        waitFor(add::isFinishing);

        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JsonObject made = server.area(Notices.class).notice(5);
        // The notice gets id 5. businessRelation holds 2, SPRING_SECOND's survey id in the seeded
        // order, where AUTUMN is 3 and DRAFT is 4.
        assertEquals("2 102 城南实验中学食堂二次调查满意度已达标。", made.get("businessRelation").getAsString() + " "
                + made.get("notificationObject") + " " + made.get("notificationContent").getAsString());
    }

    private SatisfactionDetailActivity openDetail(String name) {
        // Tapping the row itself, not one of its buttons, opens the survey's detail.
        tap(row(name));
        return next(list, SatisfactionDetailActivity.class);
    }

    private static <T extends Fragment> View page(SatisfactionDetailActivity detail, Class<T> type) {
        // Looks only among the fragments currently in the manager and returns the first one of the
        // type, with its root view. The tests select a tab before calling this; if no fragment
        // matches, it fails naming the class.
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError(type.getSimpleName());
    }

    @Test
    public void showsASurveysBasicInformationAndItsNoticeRecordsWithTheirAttachments() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openList();
        SatisfactionDetailActivity detail = openDetail(SPRING);
        View basic = page(detail, SatisfactionDetailBasicFragment.class);
        RecyclerView records = basic.findViewById(R.id.recyclerView);
        // SPRING has two notice records, and the wait covers their asynchronous load.
        waitFor(() -> records.getAdapter().getItemCount() == 2);
        assertEquals(SPRING + " 首次调查 全部单位 " + day(-20) + " 18:00:00 " + day(-40) + " " + day(-20) + " 了解师生对春季学期食堂饭菜的评价。",
                text(basic, R.id.tv_name) + " " + text(basic, R.id.tv_first) + " " + text(basic, R.id.tv_company) + " " + text(basic, R.id.tv_deadline)
                        + " " + text(basic, R.id.tv_start_time) + " " + text(basic, R.id.tv_end_time) + " " + text(basic, R.id.tv_intro));
        // ll_person is hidden for a first survey. The second half of this test shows it appearing
        // for a second survey.
        assertEquals(View.GONE, basic.findViewById(R.id.ll_person).getVisibility());
        shown(records);
        StringBuilder shows = new StringBuilder();
        for (int i = 0; i < records.getChildCount(); i++) {
            View r = records.getChildAt(i);
            for (int id : new int[]{R.id.tv_name, R.id.tv_company, R.id.tv_status, R.id.tv_operator, R.id.tv_file}) shows.append(text(r, id)).append(' ');
            shows.append('\n');
        }
        assertEquals("通报记录 1 城南实验中学食堂 公示中 王老师 调查明细.zip \n通报记录 2 城南第一小学食堂 公示结束 王老师 春季满意度调查结果.pdf \n", shows.toString());

        // Child 1 is the record with the PDF attachment. The viewer is started asynchronously,
        // hence the wait before next.
        tap(records.getChildAt(1).findViewById(R.id.tv_file));
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        PDFViewActivity pdf = next(detail, PDFViewActivity.class);
        // A page count of 2 shows the attachment actually reached PDFView, not only that the
        // activity opened.
        assertEquals(2, ((PDFView) pdf.findViewById(R.id.pdfView)).getPageCount());

        // A second survey names the grades of the first survey it goes back to.
        aSecondLater();
        View second = page(openDetail(SPRING_SECOND), SatisfactionDetailBasicFragment.class);
        // The scope shows SPRING_SECOND's single canteen, and tv_person names the first survey's
        // grades the second one goes back to.
        assertEquals("二次调查 城南实验中学食堂 向首次调查的整体满意度结果为很不满意,不满意发起二次调查",
                text(second, R.id.tv_first) + " " + text(second, R.id.tv_company) + " " + text(second, R.id.tv_person));
        assertEquals(View.VISIBLE, second.findViewById(R.id.ll_person).getVisibility());
    }

    /**
     * Removes the 就餐人姓名： label, so only names remain, joined by spaces in row order.
     */
    private static String names(RecyclerView answers) {
        shown(answers);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < answers.getChildCount(); i++) {
            sb.append(sb.length() == 0 ? "" : " ").append(text(answers.getChildAt(i), R.id.tv_name).replace("就餐人姓名：", ""));
        }
        return sb.toString();
    }

    /**
     * Reads the rating bar's private mStarCount by reflection. The value comes back boxed, so the
     * expected arrays use float literals such as 2f for equals to match.
     */
    private static Object stars(View row, int id) {
        return ReflectionHelpers.getField(row.findViewById(id), "mStarCount");
    }

    @Test
    public void showsASurveysAnswersSearchedByNameOrByPhone() {
        openList();
        SatisfactionDetailActivity detail = openDetail(SPRING);
        ((TabLayout) detail.findViewById(R.id.tabLayout)).getTabAt(1).select();
        View result = page(detail, SatisfactionDetailResultFragment.class);
        RecyclerView answers = result.findViewById(R.id.recyclerView);
        waitFor(() -> answers.getAdapter().getItemCount() == 5);
        assertEquals("陈乐乐 赵强 王芳 李华 张小明", names(answers));
        View wang = answers.getChildAt(2);
        StringBuilder shows = new StringBuilder();
        // Reads child 2's fields in a fixed order; the overall grade is shown as words, here 不满意.
        for (int id : new int[]{R.id.tv_name, R.id.tv_role, R.id.tv_company, R.id.tv_class, R.id.tv_phone, R.id.tv_time, R.id.tv_opinion, R.id.tv_all_satisfaction}) {
            shows.append(text(wang, id)).append(' ');
        }
        assertEquals("就餐人姓名：王芳 学生 城南实验中学食堂 初二三班 13900000021 " + day(-33) + " 12:30:00 菜太咸 不满意 ", shows.toString());
        // Dishes, taste, price and nutrition are the answers after the overall one, in that order.
        assertArrayEquals(new Object[]{2f, 1f, 3f, 2f},
                new Object[]{stars(wang, R.id.crb_dishes), stars(wang, R.id.crb_taste), stars(wang, R.id.crb_price), stars(wang, R.id.crb_nutrition)});

        EditText search = result.findViewById(R.id.et_search);
        search.setText("王");
        tap(result.findViewById(R.id.tv_search));
        waitFor(() -> names(answers).equals("王芳"));
        // Digits search the phone numbers.
        search.setText("1390000002");
        tap(result.findViewById(R.id.tv_search));
        // "1390000002" is contained in two seeded phone numbers, so a digit search keeps both
        // diners.
        waitFor(() -> names(answers).equals("赵强 王芳"));
    }

    @Test
    public void showsASurveysStatisticsWithTheBestCanteensAndTheAnswersChart() {
        openList();
        SatisfactionDetailActivity detail = openDetail(SPRING);
        ((TabLayout) detail.findViewById(R.id.tabLayout)).getTabAt(2).select();
        View stats = page(detail, SatisfactionDetailStatisticsFragment.class);
        // 12 diners were asked. Of these, 5 answered and 7 did not, so the join rate is 5/12,
        // which is 41.7% to one decimal.
        waitFor(() -> text(stats, R.id.tv_all_num).equals("12"));
        StringBuilder shows = new StringBuilder();
        for (int id : new int[]{R.id.tv_join, R.id.tv_not_join, R.id.tv_join_rate, R.id.tv_company_num, R.id.tv_school_num, R.id.tv_out_school_num,
                R.id.tv_all_satisfaction, R.id.tv_dish, R.id.tv_taste, R.id.tv_price, R.id.tv_nutrition}) {
            shows.append(text(stats, id)).append(' ');
        }
        // Each rate is a share of the 5 answers: 60.0% is 3/5, 80.0% is 4/5, 40.0% is 2/5 and
        // 20.0% is 1/5. Of the three canteens, 2 are school canteens and 1 is not.
        assertEquals("5 7 41.7% 3 2 1 60.0% 80.0% 40.0% 20.0% 60.0% ", shows.toString());

        RecyclerView canteens = stats.findViewById(R.id.recyclerView);
        shown(canteens);
        StringBuilder ranked = new StringBuilder();
        for (int i = 0; i < canteens.getChildCount(); i++) {
            View r = canteens.getChildAt(i);
            ranked.append(text(r, R.id.tv_num)).append(' ').append(text(r, R.id.tv_school)).append(' ').append(text(r, R.id.tv_rate)).append('\n');
        }
        // The canteens are ranked best first and numbered from 1. Two reach 100.0% and one 0.0%.
        assertEquals("1 育才幼儿园食堂 100.0%\n2 城南第一小学食堂 100.0%\n3 城南实验中学食堂 0.0%\n", ranked.toString());

        // One bar a topic, stacked from 很满意 down to 很不满意.
        BarChart chart = stats.findViewById(R.id.order_number_chart);
        // Uses one data set with one stacked entry per topic.
        BarDataSet bars = chart.getData().getDataSets().get(0);
        StringBuilder labels = new StringBuilder();
        for (int i = 0; i < bars.getEntryCount(); i++) {
            // Labels come from the x-axis formatter applied to each entry's x. Their order,
            // overall first and dishes last, is the chart's own, not the order topics are stored
            // in.
            labels.append(chart.getXAxis().getValueFormatter().getFormattedValue(bars.getEntryForIndex(i).getX(), chart.getXAxis())).append(' ');
        }
        assertEquals("整体 口味 价格 营养 菜品 ", labels.toString());
        // Every stack sums to the 5 answers. For example, the overall bar is 2+1+1+1+0, and entry
        // 4 is 1+3+0+1+0.
        assertArrayEquals(new float[]{2, 1, 1, 1, 0}, bars.getEntryForIndex(0).getYVals(), 0);
        assertArrayEquals(new float[]{1, 1, 1, 1, 1}, bars.getEntryForIndex(1).getYVals(), 0);
        assertArrayEquals(new float[]{1, 3, 0, 1, 0}, bars.getEntryForIndex(4).getYVals(), 0);
        assertEquals(View.VISIBLE, stats.findViewById(R.id.ll_chart).getVisibility());
    }

    /** A diner's answer to the first spring survey, given that many days from today; a null grade is a topic left unanswered. */
    private static void answered(String name, String phone, int day, Integer... grades) {
        // Builds one answer and adds it straight to the server area, so it must run before the
        // answers tab loads. Grades go in the order overall, dishes, taste, price, nutrition.
        JsonObject a = new JsonObject();
        a.addProperty("surveyId", 1);
        a.addProperty("studentName", name);
        a.addProperty("roleName", "学生");
        a.addProperty("ckId", 101);
        a.addProperty("clazzName", "四年级一班");
        a.addProperty("phone", phone);
        a.addProperty("createdTime", day(day) + " 12:30:00");
        JsonArray given = new JsonArray();
        // Gson's JsonArray.add(Number) stores a null grade as JsonNull, which is how an unanswered
        // topic is represented.
        for (Integer g : grades) given.add(g);
        a.add("answers", given);
        a.addProperty("openComments", "");
        server.area(Satisfaction.class).answers.add(a);
    }

    /** The first spring survey's answers tab. */
    private View results() {
        // Opens the list, then SPRING's detail, then its answers tab at index 1.
        openList();
        SatisfactionDetailActivity detail = openDetail(SPRING);
        ((TabLayout) detail.findViewById(R.id.tabLayout)).getTabAt(1).select();
        return page(detail, SatisfactionDetailResultFragment.class);
    }

    @Test
    public void anAnswerWithoutTheOverallGradeShowsItsOtherGrades() {
        // The overall grade is left out; dishes 4, taste 5, price 3 and nutrition 4 follow.
        answered("刘洋", "13900000015", -1, null, 4, 5, 3, 4);
        RecyclerView answers = results().findViewById(R.id.recyclerView);
        waitFor(() -> answers.getAdapter().getItemCount() == 6);
        // The new answer, dated yesterday, is listed above the five seeded ones.
        assertEquals("刘洋 陈乐乐 赵强 王芳 李华 张小明", names(answers));
        View liu = answers.getChildAt(0);
        // With no overall grade the text is empty, while the four star bars still show their
        // grades.
        assertEquals("", text(liu, R.id.tv_all_satisfaction));
        assertArrayEquals(new Object[]{4f, 5f, 3f, 4f},
                new Object[]{stars(liu, R.id.crb_dishes), stars(liu, R.id.crb_taste), stars(liu, R.id.crb_price), stars(liu, R.id.crb_nutrition)});
    }

    @Test
    public void loadingMoreAnswersKeepsTheSearchedKeywordNotTheEditedBox() {
        // Adds twenty answers dated yesterday, with phones "13900000111" (i = 1) through
        // "13900000130" (i = 20). One page holds 20 answers, so the five seeded ones are left for
        // the next load.
        for (int i = 1; i <= 20; i++) answered("就餐人" + i, "139000001" + (10 + i), -1, 5, 5, 5, 5, 5);
        View result = results();
        RecyclerView answers = result.findViewById(R.id.recyclerView);
        // 20 rows means the first page shows only the added answers.
        waitFor(() -> answers.getAdapter().getItemCount() == 20);
        // Typed but not searched: the next page still belongs to the shown results.
        ((EditText) result.findViewById(R.id.et_search)).setText("王");
        ((SmartRefreshLayout) result.findViewById(R.id.refreshLayout)).autoLoadMore();
        // 25 is 20 plus the 5 seeded answers. The load used the last searched keyword (none), not
        // the 王 left in the box.
        waitFor(() -> answers.getAdapter().getItemCount() == 25);
        // The names are passed as the message, so a failure prints what the list actually showed.
        assertTrue(names(answers), names(answers).endsWith("就餐人20 陈乐乐 赵强 王芳 李华 张小明"));
    }
}
