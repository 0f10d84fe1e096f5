/*
 * Drives the shop entry-application screens under Robolectric against the fake server's Enter
 * area. A home tile opens the pending list, and a row's audit button opens the two-tab detail. Its
 * pass and reject buttons post decisions that the tests then read back from stored shop 101.
 * openList keeps the list screen in a field, so the approval test can watch that same screen
 * refresh after the detail closes. openDetail builds on openList and waits until both tabs have
 * their text. item lays the RecyclerView out at a fixed width so that rows have view holders
 * before they are looked up.
 */
package com.sx.edu.xabmanage.enter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.SingleRequest;
import com.sx.edu.xabmanage.AppTest;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.activity.MainActivity;
import com.sx.edu.xabmanage.activity.applicationentry.ApplicationEntryListActivity;
import com.sx.edu.xabmanage.activity.applicationentry.ApplicationEntryListDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;

import me.iwf.photopicker.PhotoPagerActivity;
import server.Enter;

/** J-D1 to J-D4: pending entry applications, one application's two tabs, approve and reject. */
public class EntryApplicationTest extends AppTest {

    /**
     * Set by openList and read after the detail finishes, when the list is expected to drop from
     * three rows to two.
     */
    private ApplicationEntryListActivity list;

    /** Home screen tile to the list, waiting for its first page. */
    private ApplicationEntryListActivity openList() {
        logIn();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.rl_application_entry).performClick();
        list = next(home, ApplicationEntryListActivity.class);
        // The adapter fills from the server after the screen starts, so reading it any earlier
        // could see zero rows.
        waitFor(() -> rows(list) > 0);
        return list;
    }

    static int rows(Activity a) {
        return ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    /** The list's row at that position, laid out as on a screen. */
    static View item(View list, int position) {
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        // A RecyclerView only creates view holders during layout, so without measure and layout
        // findViewHolderForAdapterPosition returns null. The unspecified height lets every row be
        // bound, not just the rows that fit a screen.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a row's audit button, as a user does, and opens what it starts. */
    static <T extends Activity> T tapRow(Activity from, int position, Class<T> opens) {
        item(from.getWindow().getDecorView(), position).findViewById(R.id.tv_audit).performClick();
        return next(from, opens);
    }

    /** The first application's screen, once both tabs have loaded. */
    private ApplicationEntryListDetailActivity openDetail() {
        ApplicationEntryListDetailActivity detail = tapRow(openList(), 0, ApplicationEntryListDetailActivity.class);
        // The pattern needs a text from the basic tab followed by one ending in the capital unit
        // from the business tab, so it matches only once both fragments have bound their data;
        // (?s) lets .* span the newlines between views.
        waitFor(() -> texts(detail.getWindow().getDecorView()).matches("(?s).*可容纳800人就餐.*万元.*"));
        return detail;
    }

    /** Taps the button and returns the dialog it shows. */
    static Dialog dialog(Activity a, int button) {
        a.findViewById(button).performClick();
        // This is the dialog the click just showed only if the click shows one straight away.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void listsPendingApplicationsAndSearchesByShopName() {
        openList();
        // Laying out with position 2 also binds all three rows, so texts() sees each of them.
        item(list.getWindow().getDecorView(), 2);
        String shown = texts(list.getWindow().getDecorView());
        assertEquals(3, rows(list));
        assertTrue(shown.contains("城南一中食堂") && shown.contains("陕西省/西安市/雁塔区") && shown.contains("校外食堂") && shown.contains("自营"));
        assertFalse(shown.contains("城东二中食堂"));
        ((EditText) list.findViewById(R.id.et_search)).setText(" 城南 ");
        list.findViewById(R.id.tv_search).performClick();
        waitFor(() -> rows(list) == 2);
        assertFalse(texts(list.getWindow().getDecorView()).contains("阳光餐饮配送中心"));
    }

    @Test
    public void showsBasicAndBusinessInformationAndOpensLicenceImages() throws Exception {
        ApplicationEntryListDetailActivity detail = openDetail();
        String shown = texts(detail.getWindow().getDecorView());
        for (String s : Arrays.asList("城南一中食堂", "校内食堂", "国营", "张强", "陕西省西安市雁塔区", "长安南路12号", "可容纳800人就餐",
                "西安城南一中后勤服务有限公司", "120.0万元", "2020/05/01-2040/04/30", "营业执照/食品经营许可证：", "法人身份证：")) {
            assertTrue(s, shown.contains(s));
        }
        // Fragment 1 is the business tab. Its view holds a list of licence groups, and each group
        // is itself a list of images.
        View business = detail.getSupportFragmentManager().getFragments().get(1).getView();
        // Glide keeps its request in the image view's tag. The private model field is the URL it
        // was asked to load, which is read by reflection.
        Field model = SingleRequest.class.getDeclaredField("model");
        model.setAccessible(true);
        // The outer item is the first group row and the inner item is its first image, expected to
        // be the licence.
        Object thumbnail = item(item(business, 0), 0).findViewById(R.id.image).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        assertEquals(server.url() + "/shop/101/license.png", model.get(thumbnail));
        // The second image of the second group: the viewer should receive both ID images and open
        // on the second, so the pager shows 2/2.
        item(item(business, 1), 1).performClick();
        Intent viewer = shadowOf(detail).peekNextStartedActivity();
        assertEquals(Arrays.asList(server.url() + "/shop/101/id-front.png", server.url() + "/shop/101/id-back.png"),
                viewer.getStringArrayListExtra("photos"));
        PhotoPagerActivity pager = next(detail, PhotoPagerActivity.class);
        assertTrue(texts(pager.getWindow().getDecorView()).contains("2/2"));
    }

    @Test
    public void approvesWithATenYearContractAndTheListRefreshes() {
        ApplicationEntryListDetailActivity detail = openDetail();
        // Confirming the pass dialog submits the approval, and the detail finishes when it
        // succeeds.
        dialog(detail, R.id.tv_pass).findViewById(R.id.tv_yes).performClick();
        waitFor(detail::isFinishing);
        assertEquals("审核通过提交成功", ShadowToast.getTextOfLatestToast());
        // The kept list reloads by itself and drops the approved shop, going from 3 rows to 2.
        waitFor(() -> rows(list) == 2);
        com.google.gson.JsonObject shop = server.area(Enter.class).shop("101");
        // The contract should run from today at 00:00:00 to the same calendar day ten years on at
        // 23:59:59. Both ends are computed from the same clock the app reads.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        // 1 after approval, against 0 while pending and -1 after rejection in the next test.
        assertEquals(1, shop.get("status").getAsInt());
        assertEquals(day.format(c.getTime()) + " 00:00:00", shop.get("contractStartTime").getAsString());
        c.add(Calendar.YEAR, 10);
        assertEquals(day.format(c.getTime()) + " 23:59:59", shop.get("contractEndTime").getAsString());
    }

    @Test
    public void rejectsWithAReasonAndRefusesAnEmptyOne() {
        ApplicationEntryListDetailActivity detail = openDetail();
        Dialog reject = dialog(detail, R.id.tv_reject);
        reject.findViewById(R.id.tv_yes).performClick();
        // An empty reason is refused with a toast and no request, so the shop's status below is
        // still 0.
        assertEquals("请输入驳回理由", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.area(Enter.class).shop("101").get("status").getAsInt());
        ((EditText) reject.findViewById(R.id.et_content)).setText("营业执照已过期");
        // The clock moves a second between the two taps on the same button, so they are not taken
        // at the same instant.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        reject.findViewById(R.id.tv_yes).performClick();
        waitFor(detail::isFinishing);
        assertEquals("审核驳回提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(-1, server.area(Enter.class).shop("101").get("status").getAsInt());
        assertEquals("营业执照已过期", server.area(Enter.class).shop("101").get("remarks").getAsString());
    }

    @Test
    public void aCompanyWithoutAnEndTimeShowsOnlyItsStart() {
        // Removing endTime before the detail loads makes the business tab show only the start date
        // followed by the dash.
        server.area(Enter.class).shop("101").getAsJsonObject("company").remove("endTime");
        ApplicationEntryListDetailActivity detail = openDetail();
        View business = detail.getSupportFragmentManager().getFragments().get(1).getView();
        assertEquals("2020/05/01-", ((TextView) business.findViewById(R.id.tv_time)).getText().toString());
    }
}
