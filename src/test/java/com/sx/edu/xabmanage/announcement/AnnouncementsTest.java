/*
 * Drives the announcement screens in Robolectric against the in-process server, whose announcement
 * rows `stored()` exposes as a live list that tests edit before or during a flow. `openList` logs
 * in, opens the list from the home tile and fills the shared `list` and `rows` fields. `tapRow`
 * and the list assertions depend on those fields, so every test except the validation one calls
 * `openList` first. Results are checked three ways: through the texts the screens show, through
 * Robolectric's toast, dialog and intent shadows, and through the rows the server kept.
 */
package com.sx.edu.xabmanage.announcement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lorbera.framework.ui.widgets.TitleBarView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sx.edu.xabmanage.AppTest;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.activity.MainActivity;
import com.sx.edu.xabmanage.activity.announcement.AnnouncementAddActivity;
import com.sx.edu.xabmanage.activity.announcement.AnnouncementDetailActivity;
import com.sx.edu.xabmanage.activity.announcement.AnnouncementListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;

import me.iwf.photopicker.PhotoPagerActivity;
import server.Announcements;

/** The announcements jobs: list (paged), view with the image bridge, publish, delete. */
public class AnnouncementsTest extends AppTest {

    /**
     * Both fields are null until `openList` assigns them; each JUnit test gets a fresh instance,
     * so nothing carries over between tests.
     */
    private AnnouncementListActivity list;
    private RecyclerView rows;

    /** Logs in, taps the home tile and waits for the first page of n rows. */
    private void openList(int n) {
        logIn();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.rl_announcement).performClick();
        list = next(home, AnnouncementListActivity.class);
        rows = list.findViewById(R.id.recyclerView);
        // Waits for an exact count, so the first page the server returns must hold exactly n rows,
        // or the wait never ends.
        waitFor(() -> rows.getAdapter().getItemCount() == n);
    }

    /** Taps a view of the list's row at position. */
    private void tapRow(int position, int id) {
        // A RecyclerView creates no view holders until it has been measured and laid out, so
        // without these two calls `findViewHolderForAdapterPosition` finds nothing. The 2000-pixel
        // height keeps the first rows attached.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 2000);
        rows.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
    }

    /**
     * The list is the server's own storage, so adding or removing here changes what later requests
     * return.
     */
    private List<JsonObject> stored() {
        return server.area(Announcements.class).rows;
    }

    @Test
    public void listPagesThroughTheAnnouncements() {
        // Twenty copies of the third seeded row, with messageIds 100 to 119, join the 3 seeded
        // rows for 23 in all. The first page holds 20 rows, the first load-more adds the remaining
        // 3 for 23, and the second load-more finds nothing.
        for (int i = 0; i < 20; i++) {
            JsonObject old = stored().get(2).deepCopy();
            old.addProperty("messageId", 100 + i);
            stored().add(old);
        }
        openList(20);
        // `texts` joins each shown text with a newline, so this matches the title, publisher and
        // time block of one row, in the order the row lays them out.
        assertTrue(texts(list.getWindow().getDecorView()).contains("关于开展春季食品安全检查的通知\n发布人\n王老师\n发布时间\n2024-03-01 09:30:00\n"));
        SmartRefreshLayout refresh = list.findViewById(R.id.refreshLayout);
        refresh.autoLoadMore();
        waitFor(() -> rows.getAdapter().getItemCount() == 23);
        refresh.autoLoadMore();
        // Once a load brings no rows, the footer shows its no-more-data text and the count stays
        // at 23.
        waitFor(() -> texts(refresh).contains("没有更多数据了"));
        assertEquals(23, rows.getAdapter().getItemCount());
    }

    @Test
    public void detailShowsTheAnnouncementAndATappedImage() throws Exception {
        openList(3);
        tapRow(0, R.id.tv_detail);
        AnnouncementDetailActivity detail = next(list, AnnouncementDetailActivity.class);
        assertTrue(texts(detail.getWindow().getDecorView()).contains("关于开展春季食品安全检查的通知"));
        WebView web = detail.findViewById(R.id.wv_webview);
        // The body goes in through `loadDataWithBaseURL`; the shadow records only the last such
        // call, whose HTML must contain the seeded content.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("各学校食堂于3月15日前完成自查。"));
        // The page's click script: window.android.showBigImage(JSON.stringify({imgList, index})).
        Object bridge = shadowOf(web).getJavascriptInterface("android");
        // The bridge's class is not known here, so the method is looked up by reflection.
        // `getMethod` finds only public methods, which is also what the WebView needs to call it.
        Method show = bridge.getClass().getMethod("showBigImage", String.class);
        // On current Android versions, page scripts can reach only methods that carry
        // `@JavascriptInterface`, so an unannotated method would silently stop working.
        assertTrue(show.isAnnotationPresent(JavascriptInterface.class));
        // Index 1 selects the second URL. The bridge passes the whole list under "photos" and the
        // index under "current_item" to the photo pager.
        show.invoke(bridge, "{\"imgList\":[\"http://h/media/check1.png\",\"http://h/media/check2.png\"],\"index\":1}");
        Intent photos = shadowOf(detail).getNextStartedActivity();
        assertEquals(PhotoPagerActivity.class.getName(), photos.getComponent().getClassName());
        assertEquals("http://h/media/check2.png", photos.getStringArrayListExtra("photos").get(1));
        assertEquals(1, photos.getIntExtra("current_item", 0));
    }

    @Test
    public void publishStoresTheTrimmedAnnouncementAndRefreshesTheList() {
        openList(3);
        ((TitleBarView) list.findViewById(R.id.titlebar)).getRightTextView().performClick();
        // The title bar's right-hand text opens the publish screen.
        AnnouncementAddActivity add = next(list, AnnouncementAddActivity.class);
        ((EditText) add.findViewById(R.id.et_title)).setText("  食堂卫生周检  ");
        ((EditText) add.findViewById(R.id.et_content)).setText("本周五检查后厨卫生。");
        // The counter shows typed characters over the 50 allowed: the content has 10 characters,
        // so it reads "10/50".
        assertEquals("10/50", texts(add.findViewById(R.id.tv_content_num)).trim());
        add.findViewById(R.id.tv_confirm).performClick();
        // The screen closes only after the server accepts the announcement, so this wait also
        // covers the request.
        waitFor(add::isFinishing);
        assertEquals("公告新建成功", ShadowToast.getTextOfLatestToast());
        // The new announcement is inserted at the head of the stored rows.
        JsonObject made = stored().get(0);
        // The spaces around the typed title are removed, the content is stored wrapped in a
        // paragraph tag, and `updatedBy` is the logged-in user's nickname.
        assertEquals("食堂卫生周检", made.get("title").getAsString());
        assertEquals("<p>本周五检查后厨卫生。</p>", made.get("content").getAsString());
        assertEquals("王老师", made.get("updatedBy").getAsString());
        waitFor(() -> rows.getAdapter().getItemCount() == 4);
        // After the refresh the new row comes first, right after the title bar's heading and its
        // add button.
        assertTrue(texts(list.getWindow().getDecorView()).startsWith("教育局公告\n新增\n食堂卫生周检\n"));
    }

    @Test
    public void publishAsksForTitleThenContent() {
        // Built directly without logging in: both checks fail before any request would be sent.
        AnnouncementAddActivity add = Robolectric.buildActivity(AnnouncementAddActivity.class).setup().get();
        View confirm = add.findViewById(R.id.tv_confirm);
        confirm.performClick();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_title)).setText("标题");
        // The clock moves on one second between the two taps; the second toast check relies on
        // that second tap being handled.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        confirm.performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        // Neither rejected tap reached the server, which still holds only the 3 seeded rows.
        assertEquals(3, stored().size());
    }

    @Test
    public void deleteAfterConfirmingReloadsTheList() {
        openList(3);
        tapRow(0, R.id.tv_delete);
        // The delete button opens a confirmation dialog; only its yes button sends the request.
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ask.findViewById(R.id.tv_yes).performClick();
        // Waits for the toast before the count, since the reload follows the successful delete.
        waitFor(() -> "公告删除成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals(2, stored().size());
        assertTrue(texts(list.getWindow().getDecorView()).contains("留样管理规范提醒"));
        // The removed row was the first seeded one, so none of its title text may remain on
        // screen.
        assertFalse(texts(list.getWindow().getDecorView()).contains("春季"));
        // Removed meanwhile elsewhere: the server's message shows and the dialog stays open.
        stored().remove(0);
        // The server dropped this row, but the list was not reloaded, so row 0 still offers it and
        // the delete request names an id the server no longer has.
        tapRow(0, R.id.tv_delete);
        AlertDialog again = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        again.findViewById(R.id.tv_yes).performClick();
        waitFor(() -> "公告不存在或已删除".equals(ShadowToast.getTextOfLatestToast()));
        // On failure the server's message is shown as a toast and the dialog is not dismissed.
        assertTrue(again.isShowing());
    }
}
