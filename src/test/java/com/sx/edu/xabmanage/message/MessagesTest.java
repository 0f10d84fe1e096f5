/*
 * Covers the message centre against the fake server's Messages area, which is keyed by the
 * logged-in phone; its stored entries are read back to check read flags and deletions. The list
 * tests open the centre from the home tile and keep the home screen, so its unread badge can be
 * watched. Rows are scrolled into view before their view holders are fetched. The push tests
 * restart the application with consent stored, hand a NotificationMessage to JPushInterface as
 * arrival and opening, and read badge counts from the broadcasts Robolectric records. Detail
 * screens that a push starts are built from the recorded intent.
 */
package com.sx.edu.xabmanage.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.sx.edu.xabmanage.AppTest;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.activity.LoginActivity;
import com.sx.edu.xabmanage.activity.MainActivity;
import com.sx.edu.xabmanage.activity.announcement.AnnouncementDetailActivity;
import com.sx.edu.xabmanage.activity.applicationentry.ApplicationEntryListActivity;
import com.sx.edu.xabmanage.activity.applicationentry.ChangeInfoListActivity;
import com.sx.edu.xabmanage.activity.emergency.EmergencyResponseActivity;
import com.sx.edu.xabmanage.activity.message.BaseMsgListActivity;
import com.sx.edu.xabmanage.activity.message.MessageCommonDetailActivity;
import com.sx.edu.xabmanage.activity.message.MessageListActivity;
import com.sx.edu.xabmanage.activity.riskcontrol.RiskControlListActivity;
import com.sx.edu.xabmanage.activity.sampleretention.SampleRetentionListActivity;
import com.sx.edu.xabmanage.activity.warning.WarningNotificationActivity;
import com.sx.edu.xabmanage.db.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;
import server.Messages;

/** The message centre: the list from the home screen, reading, business reminders, deleting, pushes. */
public class MessagesTest extends AppTest {

    private MainActivity home;

    /**
     * The fake server's messages for the test user, in the order they are stored.
     */
    private List<JsonObject> mine() {
        return server.area(Messages.class).byUser.get(PHONE);
    }

    private JsonObject stored(String title) {
        for (JsonObject m : mine()) if (m.get("title").getAsString().equals(title)) return m;
        // Returns null once the app has deleted the message, which the delete test waits for.
        return null;
    }

    /** Logs in, opens the home screen and taps its message entry; waits for the first page. */
    private MessageListActivity openList() {
        logIn();
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.llMessage).performClick();
        MessageListActivity list = next(home, MessageListActivity.class);
        waitFor(() -> rows(list).getAdapter().getItemCount() > 0);
        return list;
    }

    private static RecyclerView rows(MessageListActivity list) {
        return list.findViewById(R.id.recyclerview);
    }

    /** The row at position, scrolled into view. */
    private static View row(MessageListActivity list, int position) {
        // scrollToPosition only requests a layout; idling the main looper runs it, so the view
        // holder exists when it is looked up.
        rows(list).scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return rows(list).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String badge(MainActivity home) {
        TextView count = home.findViewById(R.id.tvMessageCount);
        // Reads as empty whenever the badge view is not shown, whatever text it still holds.
        return count.isShown() ? count.getText().toString() : "";
    }

    @Test
    public void listPagesRefreshesAndLoadsMore() {
        MessageListActivity list = openList();
        // One page of 20, out of 22 seeded messages.
        assertEquals(20, rows(list).getAdapter().getItemCount());
        TextView title = row(list, 1).findViewById(R.id.tv_msg_title);
        assertEquals("摄像头监督", title.getText().toString());

        // A message added after the first load can only appear through a refresh.
        JsonObject fresh = new JsonObject();
        fresh.addProperty("title", "新的通知");
        fresh.addProperty("messageType", 0);
        fresh.addProperty("createdOn", "2024-06-01T08:00:00");
        server.area(Messages.class).add(PHONE, fresh);
        View ptr = list.findViewById(R.id.ptrFrame);
        long t = SystemClock.uptimeMillis();
        // A pull-to-refresh gesture on the frame: down at y=10, moves to 200 and 400, then up at
        // 400, a 390-pixel downward pull. Every event shares time t.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 50, e[1], 0));
        }
        waitFor(() -> texts(row(list, 0)).contains("新的通知"));

        // Scrolling far past the end reaches the last row, which loads the next page: the 23
        // messages now stored, 20 on the first page plus the remaining 3.
        rows(list).scrollBy(0, 100000);
        waitFor(() -> rows(list).getAdapter().getItemCount() == 23);
        // Row 22 is the last row, which holds the oldest message.
        assertTrue(texts(row(list, 22)).contains("满意度调查工作安排"));
    }

    @Test
    public void reminderListMarksItsPageRead() {
        logIn();
        // Built directly with type 99, so it lists only business reminders (nine of them) rather
        // than opening from home.
        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class, new Intent(app, MessageListActivity.class)
                .putExtra(BaseMsgListActivity.MSG_TYPE, 99).putExtra("msgName", "业务提醒")).setup().get();
        // Waits for two separate effects, the server holding no unread type-99 message and the
        // first row's new marker being hidden, because storing the read state and redrawing the
        // row are separate steps.
        waitFor(() -> mine().stream().noneMatch(m -> m.get("messageType").getAsInt() == 99 && m.get("isRead").getAsInt() == 0)
                && !row(list, 0).findViewById(R.id.iv_notice_new).isShown());
        assertEquals(9, rows(list).getAdapter().getItemCount());
        // The plain messages are left unread.
        assertEquals(0, stored("关于开展春季食品安全检查的通知").get("isRead").getAsInt());
    }

    @Test
    public void readingMarksReadAndTheHomeBadgeFollows() {
        MessageListActivity list = openList();
        // The seeded unread count; reading one message should bring it down to 11.
        waitFor(() -> badge(home).equals("12"));
        // Row 0 is a plain notice, and its click opens the announcement detail, which renders HTML
        // in a WebView.
        row(list, 0).performClick();
        AnnouncementDetailActivity detail = next(list, AnnouncementDetailActivity.class);
        assertEquals("关于开展春季食品安全检查的通知", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        // Robolectric's WebView draws nothing, so the content is checked through the data handed
        // to loadDataWithBaseURL.
        assertTrue(shadowOf((android.webkit.WebView) detail.findViewById(R.id.wv_webview)).getLastLoadDataWithBaseURL().data
                .contains("关于开展春季食品安全检查的通知，请各校按要求落实。"));
        waitFor(() -> badge(home).equals("11"));
        assertEquals(1, stored("关于开展春季食品安全检查的通知").get("isRead").getAsInt());
        assertFalse(row(list, 0).findViewById(R.id.iv_notice_new).isShown());
    }

    @Test
    public void remindersLeadToTheirWorkScreens() {
        MessageListActivity list = openList();
        // Each case gives a row position, the screen its look button opens and, for risk-control
        // reminders, the expected ViewPager tab: rows 1 and 2 open the same list, on tabs 1 and 0.
        Object[][] cases = {{1, RiskControlListActivity.class, 1}, {2, RiskControlListActivity.class, 0},
                {5, ApplicationEntryListActivity.class}, {6, ChangeInfoListActivity.class}, {7, WarningNotificationActivity.class},
                {8, EmergencyResponseActivity.class}, {9, SampleRetentionListActivity.class}};
        for (Object[] c : cases) {
            TextView look = row(list, (int) c[0]).findViewById(R.id.tv_look);
            // Both clocks move forward before every tap, so consecutive taps on different rows are
            // a second apart.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            aSecondLater();
            look.performClick();
            // Three-element cases build the started screen so its current tab can be read; the
            // others only compare the class of the started intent.
            if (c.length == 3) {
                RiskControlListActivity risk = next(list, RiskControlListActivity.class);
                assertEquals(c[2], ((ViewPager) risk.findViewById(R.id.viewPager)).getCurrentItem());
            } else {
                // getNextStartedActivity consumes the intent, so the next case sees only the
                // screen its own tap started.
                assertEquals(((Class<?>) c[1]).getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
            }
        }
        // Worker and dish-temperature reminders only inform.
        assertFalse(row(list, 3).findViewById(R.id.tv_look).isShown());
        assertFalse(row(list, 10).findViewById(R.id.tv_look).isShown());
    }

    @Test
    public void deletingARowRemovesTheMessage() {
        MessageListActivity list = openList();
        row(list, 0).findViewById(R.id.tv_notice_delete).performClick();
        waitFor(() -> stored("关于开展春季食品安全检查的通知") == null);
        waitFor(() -> !texts(list.getWindow().getDecorView()).contains("关于开展春季食品安全检查的通知"));
        // One row fewer than the first page of 20.
        assertEquals(19, rows(list).getAdapter().getItemCount());
    }

    /** A push as the platform hands it: arrival, then the user opens it. */
    private void push(String id) {
        NotificationMessage msg = new NotificationMessage();
        // The extras carry the message id the detail will load, plus type 0; an empty id is the
        // bad-id case further down.
        msg.notificationExtras = "{\"messageId\":\"" + id + "\",\"type\":0,\"title\":\"新通知\"}";
        JPushInterface.deliverNotification(app, null, msg);
        // Idling after each step runs the work it posts before the next step begins.
        shadowOf(Looper.getMainLooper()).idle();
        JPushInterface.openNotification(app, msg);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app started again after the user agreed before, so push is on. */
    private void agreedStart() {
        AppPreferences.setIsAgree(true);
        // Running onCreate again repeats startup with consent stored, which is what turns push on.
        app.onCreate();
    }

    /** A launcher that takes ShortcutBadger's count broadcasts, as one on a device would. */
    private void launcherTakesBadges() {
        // Any component name works. What matters is a receiver for the badge-count action, so the
        // badge library finds a launcher to broadcast to.
        ComponentName launcher = new ComponentName("launcher.home", "launcher.home.BadgeReceiver");
        shadowOf(app.getPackageManager()).addReceiverIfNotPresent(launcher);
        shadowOf(app.getPackageManager()).addIntentFilterForReceiver(launcher, new IntentFilter("me.leolin.shortcutbadger.BADGE_COUNT_UPDATE"));
    }

    @Test
    public void pushRaisesTheBadgeAndOpensTheMessage() {
        agreedStart();
        logIn();
        launcherTakesBadges();
        JsonObject m = new JsonObject();
        m.addProperty("title", "食堂检查结果通报");
        m.addProperty("content", "本周检查结果已公布。");
        m.addProperty("messageType", 0);
        m.addProperty("createdOn", "2024-06-01T08:00:00");
        m.addProperty("updatedBy", "城南区教育局");
        // add returns the stored message, including the server-assigned messageId that the push
        // must carry.
        String id = server.area(Messages.class).add(PHONE, m).get("messageId").getAsString();

        push(id);
        // The receiver's and the service's own counts first, then the server's unread count.
        waitFor(() -> badgeCounts().endsWith(",13"));
        MessageCommonDetailActivity detail = startedDetail();
        waitFor(() -> ((TextView) detail.findViewById(R.id.tv_notice_content)).getText().length() > 0);
        // endsWith skips the title bar; what remains is title, sender, creation time and content,
        // in that order.
        assertTrue(texts(detail.getWindow().getDecorView()).endsWith("食堂检查结果通报\n城南区教育局\n2024-06-01T08:00:00\n本周检查结果已公布。\n"));
    }

    /**
     * Each count is prefixed with a comma, so counts 1, 2 and 13 give ",1,2,13". endsWith then
     * tests the last count, and split(",") yields one more part than there are broadcasts.
     */
    private String badgeCounts() {
        StringBuilder sb = new StringBuilder();
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (i.hasExtra("badge_count")) sb.append(',').append(i.getIntExtra("badge_count", -1));
        }
        return sb.toString();
    }

    private MessageCommonDetailActivity startedDetail() {
        // Consumes the next intent the application started, then builds the detail from it as the
        // platform would.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MessageCommonDetailActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MessageCommonDetailActivity.class, intent).setup().get();
    }

    @Test
    public void pushWithoutTokenOrIdIsHandled() {
        agreedStart();
        push("1");
        // Without a token, opening a push sends the user to the login screen first.
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The push's unread count, asked without a token, ends the session; only then does the user log in.
        waitFor(() -> "登录状态已过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()));

        logIn();
        while (shadowOf(app).getNextStartedActivity() != null) ; // the login screens of that push
        // An empty id still opens the detail, which then reports a data error instead of loading
        // anything.
        push("");
        startedDetail();
        assertEquals("数据异常，请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pushWhoseParamsHoldNestedValuesStillRaisesTheBadge() {
        agreedStart();
        logIn();
        launcherTakesBadges();
        NotificationMessage msg = new NotificationMessage();
        // The params hold an array and a nested object rather than plain values.
        msg.notificationExtras = "{\"messageId\":\"1\",\"type\":0,\"title\":\"新通知\",\"params\":{\"ckIds\":[101,102],\"plan\":{\"id\":7}}}";
        JPushInterface.deliverNotification(app, null, msg);
        // The receiver's and the service's own counts, then the server's unread count.
        waitFor(() -> badgeCounts().split(",").length == 4 && badgeCounts().endsWith(",12"));
    }
}
