/*
 * Drives the change-application list and its two review screens, reusing row, item, tap and dialog
 * helpers from `EntryApplicationTest`. `openList` logs in, opens the list from the home tile and
 * waits for rows; `review` opens a row's screen and waits for one of its texts as the sign that
 * the record has loaded. Decisions go through dialogs. Tests then read the server's change
 * records, and the shops a passed change updates, to check what was stored or applied.
 */
package com.sx.edu.xabmanage.enter;

import static com.sx.edu.xabmanage.enter.EntryApplicationTest.dialog;
import static com.sx.edu.xabmanage.enter.EntryApplicationTest.item;
import static com.sx.edu.xabmanage.enter.EntryApplicationTest.rows;
import static com.sx.edu.xabmanage.enter.EntryApplicationTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sx.edu.xabmanage.AppTest;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.activity.MainActivity;
import com.sx.edu.xabmanage.activity.applicationentry.BasicInformationReviewActivity;
import com.sx.edu.xabmanage.activity.applicationentry.BusinessInformationReviewActivity;
import com.sx.edu.xabmanage.activity.applicationentry.ChangeInfoListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.Enter;

/** J-D5 to J-D7: information-change applications, reviewing a basic and a business change. */
public class ChangeInfoTest extends AppTest {

    private ChangeInfoListActivity list;

    /**
     * Also stores the screen in `list`, which `review` uses to find rows.
     */
    private ChangeInfoListActivity openList() {
        logIn();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.ll_change_info).performClick();
        list = next(home, ChangeInfoListActivity.class);
        waitFor(() -> rows(list) > 0);
        return list;
    }

    /** The review screen of the list's row at that position, once its record has loaded. */
    private <T extends Activity> T review(int position, Class<T> screen, String shows) {
        T review = tapRow(list, position, screen);
        // Waiting on a text from the record guards against reading the screen before its request
        // returns.
        waitFor(() -> texts(review.getWindow().getDecorView()).contains(shows));
        return review;
    }

    private JsonObject change(String id) {
        return server.area(Enter.class).change(id);
    }

    @Test
    public void listsChangesAndSearchesByCanteenName() {
        openList();
        item(list.getWindow().getDecorView(), 3);
        String shown = texts(list.getWindow().getDecorView());
        // The server seeds four change applications, of both the basic and the business kind.
        assertEquals(4, rows(list));
        assertTrue(shown.contains("城东二中食堂\n变更类型\n基本信息变更申请\n") && shown.contains("育才中学食堂\n变更类型\n工商信息变更申请\n"));
        assertTrue(shown.contains("2024-04-01 10:00:00") && shown.contains("审核") && shown.contains("查看"));
        ((EditText) list.findViewById(R.id.et_search)).setText("育才");
        list.findViewById(R.id.tv_search).performClick();
        // The search matches canteen names, leaving the two rows of the matching canteen.
        waitFor(() -> rows(list) == 2);
        assertTrue(!texts(list.getWindow().getDecorView()).contains("城东二中食堂"));
    }

    @Test
    public void passesABasicChangeAndOffersNoDecisionOnceReviewed() {
        openList();
        // Row 0 is a pending basic change whose new address shows once it loads.
        BasicInformationReviewActivity review = review(0, BasicInformationReviewActivity.class, "长乐路7号");
        String shown = texts(review.getWindow().getDecorView());
        assertTrue(shown.contains("吴刚") && shown.contains("新建二楼餐厅") && shown.contains("陕西省西安市新城区"));
        dialog(review, R.id.tv_pass).findViewById(R.id.tv_yes).performClick();
        waitFor(review::isFinishing);
        assertEquals("审核通过提交成功", ShadowToast.getTextOfLatestToast());
        // Passing sets status 2 and applies the change to shop 104, whose address becomes the
        // requested one.
        assertEquals(2, change("201").get("status").getAsInt());
        assertEquals("长乐路7号", server.area(Enter.class).shop("104").get("detailAddress").getAsString());
        // The reloaded row 0 now offers only viewing, not auditing.
        waitFor(() -> texts(item(list.getWindow().getDecorView(), 0)).contains("查看"));

        aSecondLater();
        review = review(2, BasicInformationReviewActivity.class, "1390000");
        // Row 2 is already reviewed, so its screen hides the decision buttons.
        assertEquals(View.GONE, review.findViewById(R.id.ll_operation).getVisibility());
    }

    @Test
    public void rejectsABusinessChangeWithAReason() {
        openList();
        // Row 1 is a pending business change; the requested registered capital shows as 80.0 with
        // its unit.
        BusinessInformationReviewActivity review = review(1, BusinessInformationReviewActivity.class, "80.0万元");
        String shown = texts(review.getWindow().getDecorView());
        assertTrue(shown.contains("西安育才餐饮管理有限公司") && shown.contains("2024/04/01-2044/03/31")
                && shown.contains("营业执照/食品经营许可证：") && shown.contains("法人身份证："));
        // A pending change shows the decision buttons.
        assertEquals(View.VISIBLE, review.findViewById(R.id.ll_operation).getVisibility());
        View dialog = dialog(review, R.id.tv_reject).getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.et_content)).setText("注册资本证明缺失");
        dialog.findViewById(R.id.tv_yes).performClick();
        waitFor(review::isFinishing);
        assertEquals("审核驳回提交成功", ShadowToast.getTextOfLatestToast());
        // Rejecting sets status 3, and shop 105 keeps its capital of 50.0, so the requested change
        // is not applied.
        assertEquals(3, change("202").get("status").getAsInt());
        assertEquals("注册资本证明缺失", change("202").get("rejectReason").getAsString());
        assertEquals(50.0, server.area(Enter.class).shop("105").getAsJsonObject("company").get("capital").getAsDouble(), 0);
    }

    @Test
    public void aBusinessChangeWithoutAStartTimeShowsOnlyItsEnd() {
        // `changeContent` is stored as a JSON string, so it is parsed, edited and written back as
        // a string before the list is opened.
        JsonObject content = JsonParser.parseString(change("202").get("changeContent").getAsString()).getAsJsonObject();
        content.remove("startTime");
        change("202").addProperty("changeContent", content.toString());
        openList();
        BusinessInformationReviewActivity review = review(1, BusinessInformationReviewActivity.class, "80.0万元");
        // With no start time, the period shows only "-" followed by the end date.
        assertEquals("-2044/03/31", ((TextView) review.findViewById(R.id.tv_time)).getText().toString());
    }
}
