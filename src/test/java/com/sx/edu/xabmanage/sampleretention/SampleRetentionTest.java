/*
 * Robolectric tests for the food-sample list and its detail screen, plus the destroy call made
 * directly against the fake server. `openList` logs in, opens the list from the home tile and
 * keeps it in `list`. `row`, `dishes`, `filter` and `choose` then read it and drive its pickers.
 * Pickers are dialogs found through `ShadowDialog`, and their wheel and confirm button are reached
 * by view tags. Results are checked both on screen and in the server's `Samples` store through
 * `sample`.
 */
package com.sx.edu.xabmanage.sampleretention;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.contrarywind.view.WheelView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lorbera.framework.ApiBase;
import com.sx.edu.xabmanage.AppTest;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.activity.MainActivity;
import com.sx.edu.xabmanage.activity.sampleretention.SampleRetentionListActivity;
import com.sx.edu.xabmanage.activity.sampleretention.SampleRetentionListDetailActivity;
import com.sx.edu.xabmanage.api.ApiSampleRetention;

import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import me.iwf.photopicker.PhotoPagerActivity;
import server.Samples;

/** Food sample retention: the filtered list, adding an abnormality, warning the canteen, the details, destruction. */
public class SampleRetentionTest extends AppTest {

    /**
     * Set by `openList`; the helpers below all read rows from this activity.
     */
    private SampleRetentionListActivity list;

    /**
     * Reads the fake server's stored record for the sample, so a test can see what a request
     * changed.
     */
    private JsonObject sample(int id) {
        return server.area(Samples.class).sample(String.valueOf(id));
    }

    /** Logs in and opens the list from the home screen's tile; waits for its first page. */
    private void openList() {
        logIn();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(home.findViewById(R.id.ll_sample_retention));
        list = next(home, SampleRetentionListActivity.class);
        // Rows arrive from an asynchronous request; the filters and taps below need at least one
        // row in place.
        waitFor(() -> recycler(list).getAdapter().getItemCount() > 0);
    }

    private static RecyclerView recycler(Activity a) {
        return a.findViewById(R.id.recyclerView);
    }

    /** The dishes the list shows, in order. */
    private String dishes() {
        // Each child's `tv_food` text is joined with single spaces, and `trim` drops the last one.
        // For example, the full list gives "番茄炒蛋 红烧肉 … 土豆炖牛肉".
        StringBuilder sb = new StringBuilder();
        shown(recycler(list));
        for (int i = 0; i < recycler(list).getChildCount(); i++) {
            sb.append(((TextView) recycler(list).getChildAt(i).findViewById(R.id.tv_food)).getText()).append(' ');
        }
        return sb.toString().trim();
    }

    /** The row of that dish. */
    private View row(String dish) {
        shown(recycler(list));
        for (int i = 0; i < recycler(list).getChildCount(); i++) {
            View row = recycler(list).getChildAt(i);
            // Matches the whole dish name exactly; a missing dish fails the test with an
            // AssertionError instead of returning null.
            if (dish.equals(((TextView) row.findViewById(R.id.tv_food)).getText().toString())) return row;
        }
        throw new AssertionError("no row " + dish);
    }

    /** Taps a filter, chooses in its picker the row `rows` below the current one and waits for the dishes listed. */
    private void filter(int id, int rows, String expected) {
        tap(list.findViewById(id));
        // The meal types are fetched first; then the picker shows.
        waitFor(() -> ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("btnSubmit") != null);
        choose(rows);
        // Waits for the exact list, since the filtered request replaces the rows asynchronously.
        waitFor(() -> dishes().equals(expected));
    }

    /** Taps the row `rows` below the middle (current) one of the open picker's wheel, if it has one, and confirms. */
    private static void choose(int rows) {
        // Takes the most recent dialog, so a picker must have been opened just before.
        Dialog picker = ShadowDialog.getLatestDialog();
        WheelView w = picker.getWindow().getDecorView().findViewWithTag("options1");
        // A picker without an `options1` wheel is simply confirmed with its current value.
        if (w != null) {
            // The wheel is measured and laid out by hand so its height is known, since the y of a
            // tap depends on it.
            w.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            w.layout(0, 0, 1080, w.getMeasuredHeight());
            // Nine rows show.
            float y = w.getHeight() / 2f + rows * w.getHeight() / 9f;
            long t = SystemClock.uptimeMillis();
            // A down and an up at the same point 50 ms apart make a tap, not a drag, so the wheel
            // moves the tapped row to the middle.
            w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
            w.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
        }
        tap(picker.getWindow().getDecorView().findViewWithTag("btnSubmit"));
    }

    @Test
    public void listIsFilteredByDateMealStateWarningAndKeyword() {
        openList();
        // The first row shows the canteen, today's date, the meal, the dish and the retention
        // time, in that order.
        assertTrue(shown(recycler(list)).startsWith("城南第一小学食堂\n就餐日期\n" + LocalDate.now() + "\n餐次\n早餐\n菜品\n番茄炒蛋\n留样时间\n07:10\n"));
        assertEquals("番茄炒蛋 红烧肉 清炒时蔬 小米粥 鱼香肉丝 土豆炖牛肉", dishes());

        // Choosing offset 0 keeps the date picker's current value, today, which leaves today's
        // three dishes.
        filter(R.id.ll_time, 0, "番茄炒蛋 红烧肉 清炒时蔬");
        assertEquals(LocalDate.now().toString(), ((TextView) list.findViewById(R.id.tv_time)).getText().toString());
        // Two rows below the wheel's first entry is lunch, which leaves today's two lunch dishes.
        filter(R.id.ll_meal, 2, "红烧肉 清炒时蔬");
        assertEquals("午餐", ((TextView) list.findViewById(R.id.tv_meal)).getText().toString());
        tap(list.findViewById(R.id.rl_clear));
        // Clearing drops only the date. The meal stays lunch, so a lunch dish from another day
        // joins the list.
        waitFor(() -> dishes().equals("红烧肉 清炒时蔬 土豆炖牛肉"));
        // The state filter and then the warning filter each narrow what the earlier filters left.
        filter(R.id.ll_state, 4, "红烧肉 土豆炖牛肉");
        filter(R.id.ll_abnormal, 4, "土豆炖牛肉");

        ((EditText) list.findViewById(R.id.et_search)).setText("第一小学");
        tap(list.findViewById(R.id.tv_search));
        // Here the search leaves no rows, and the empty notice "暂无留样" must show in their place.
        waitFor(() -> recycler(list).getAdapter().getItemCount() == 0 && texts(list.getWindow().getDecorView()).contains("暂无留样"));
    }

    /** Opens the abnormality panel of a row, as its button does. */
    private void openPanel(String dish) {
        openList();
        tap(row(dish).findViewById(R.id.tv_add_abnormal));
        // The panel `ll_info` belongs to the list activity and is shown by the row button; the
        // tests below act on it there.
        waitFor(() -> list.findViewById(R.id.ll_info).isShown());
    }

    @Test
    public void anAbnormalityTheSampleLacksIsAdded() {
        openPanel("土豆炖牛肉");
        tap(list.findViewById(R.id.tv_select));
        WheelView w = ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("options1");
        StringBuilder offered = new StringBuilder();
        for (int i = 0; i < w.getItemsCount(); i++) offered.append(w.getItemText(i)).append(' ');
        // Only the kinds this sample does not already carry are offered; its two existing warnings
        // are missing from the four shown.
        assertEquals("未留样 重量不足 异常菜品 信息不符 ", offered.toString());
        // The wheel starts on the first entry, so two rows below it is "异常菜品", the third.
        choose(2);
        assertEquals("异常菜品", ((TextView) list.findViewById(R.id.tv_select)).getText().toString());

        tap(list.findViewById(R.id.tv_confirm));
        waitFor(() -> "异常类型添加成功~！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(list.findViewById(R.id.ll_info).isShown());
        // The new warning is stored third, after the two the sample had, with type 5.
        assertEquals(5, sample(6).getAsJsonArray("warnings").get(2).getAsJsonObject().get("warningType").getAsInt());
        // The row's `tv_type` joins the warning names with "、" in stored order, ending with the
        // new one.
        waitFor(() -> ((TextView) row("土豆炖牛肉").findViewById(R.id.tv_type)).getText().toString().equals("温度异常、留样延迟、异常菜品"));
    }

    @Test
    public void noAbnormalityChosenIsRefused() {
        openPanel("番茄炒蛋");
        // Confirming with nothing chosen is refused: nothing is stored and the panel stays open.
        tap(list.findViewById(R.id.tv_confirm));
        assertEquals("请选择添加异常", ShadowToast.getTextOfLatestToast());
        assertEquals(0, sample(1).getAsJsonArray("warnings").size());
        assertTrue(list.findViewById(R.id.ll_info).isShown());
    }

    @Test
    public void theCanteenIsWarnedOfASamplesWarnings() {
        openList();
        // A sample with no warnings shows no send button.
        assertFalse(row("番茄炒蛋").findViewById(R.id.tv_send).isShown());
        tap(row("红烧肉").findViewById(R.id.tv_send));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        Dialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("预警已发送\n知道了\n", texts(done.getWindow().getDecorView()));
        JsonObject sent = server.area(Samples.class).sent.get(0);
        // The message is the date, the meal and the dish, then the warning names after a
        // full-width colon. It is sent with the canteen id.
        assertEquals(LocalDate.now() + " 午餐 红烧肉：重量不足", sent.get("content").getAsString());
        assertEquals(101, sent.get("ckId").getAsInt());
        // Tapping "知道了" closes the confirmation dialog.
        tap(done.findViewById(R.id.tv_yes));
        assertFalse(done.isShowing());
    }

    /** Opens a row's details; the list starts a screen once a second by the wall clock, so a user waits that long. */
    private SampleRetentionListDetailActivity openDetail(String dish) throws InterruptedException {
        // 1001 ms keeps the gap strictly over one second, even right after the previous open.
        Thread.sleep(1001);
        tap(row(dish));
        SampleRetentionListDetailActivity detail = next(list, SampleRetentionListDetailActivity.class);
        // The detail's first tab fills in after its fragment is created, so its views are not
        // there at once.
        waitFor(() -> detail.findViewById(R.id.tv_food_name) != null);
        return detail;
    }

    /** The text a QR image holds. */
    private static String qr(ImageView v) throws Exception {
        // The drawable's pixels are copied as ARGB ints for ZXing. If no code is found, `decode`
        // throws and the test errors.
        Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }

    @Test
    public void detailsShowTheSampleAndItsIngredientsWithTraceCodes() throws Exception {
        openList();
        SampleRetentionListDetailActivity detail = openDetail("番茄炒蛋");
        View basic = detail.findViewById(R.id.tv_food_name).getRootView();
        String shows = texts(basic);
        // The basic tab lists date and meal, dish, time, weight, temperature and the image heading
        // in this order.
        assertTrue(shows, shows.contains(LocalDate.now() + " 早餐\n菜品名称\n番茄炒蛋\n留样时间\n07:10\n留样重量\n150.0g\n留样温度\n4.0℃\n留样图片\n"));
        // A kept sample with no warnings shows none of the destroyed, voided or handling blocks.
        assertFalse(shows, shows.contains("销毁信息") || shows.contains("作废信息") || shows.contains("异常处理"));
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.recyclerView_img)).getAdapter().getItemCount());
        ImageView code = detail.findViewById(R.id.im_qrcode);
        // The sample's QR image must decode to its code; tapping it opens the photo pager.
        assertEquals("2406010100011", qr(code));
        tap(code);
        assertEquals(PhotoPagerActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        ((TabLayout) detail.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // Selecting tab 1 builds the ingredient fragment, whose `tv_no` only exists after that.
        waitFor(() -> detail.findViewById(R.id.tv_no) != null);
        View food = detail.findViewById(R.id.tv_no).getRootView();
        RecyclerView ingredients = food.findViewById(R.id.recyclerView);
        assertEquals("加工食材\n番茄块\n原料名称\n番茄\n供应商\n绿源蔬菜\n加工食材\n蛋液\n原料名称\n鸡蛋\n供应商\n蛋禽合作社\n", shown(ingredients));
        View first = ingredients.getChildAt(0), second = ingredients.getChildAt(1);
        assertEquals("TR-51-0601", qr(first.findViewById(R.id.im_qrcode)));
        // The second ingredient has no trace code, so its QR image is hidden.
        assertFalse(second.findViewById(R.id.im_qrcode).isShown());
        assertEquals("CK0101", ((TextView) detail.findViewById(R.id.tv_no)).getText().toString());
    }

    @Test
    public void detailsShowInvalidationDestructionAndWarningHandling() throws Exception {
        openList();
        String voided = texts(openDetail("鱼香肉丝").findViewById(R.id.tv_food_name).getRootView());
        // A voided sample shows its void details but no destruction block.
        assertTrue(voided, voided.contains("作废信息\n作废原因\n录入错误\n作废人\n赵主任\n作废时间\n2024-05-31 18:00:00\n") && !voided.contains("销毁信息"));
        SampleRetentionListDetailActivity destroyed = openDetail("小米粥");
        String shows = texts(destroyed.findViewById(R.id.tv_food_name).getRootView());
        // A destroyed sample shows who destroyed it and when, with one voucher image, and no void
        // block.
        assertTrue(shows, shows.contains("销毁信息\n销毁人\n周师傅\n销毁时间\n2024-06-02 07:30:00\n") && !shows.contains("作废信息"));
        assertEquals(1, ((RecyclerView) destroyed.findViewById(R.id.recyclerView_destroy)).getAdapter().getItemCount());
        String warned = shown(openDetail("土豆炖牛肉").findViewById(R.id.recyclerView_processing));
        // Each warning shows its name and state; only the handled one adds its note, handler and
        // time.
        assertEquals("温度异常\n待处理异常\n留样延迟\n已处理异常\n处理说明\n已核实\n处理人\n周师傅\n处理时间\n2024-05-31 14:00:00\n", warned);
    }

    private String destroy(long id, long by) {
        // A one-slot array lets the anonymous callback hand its result back to this method.
        String[] got = new String[1];
        // Calls the API directly, passing the voucher paths as one comma-joined string, without
        // going through a screen.
        ApiSampleRetention.commitDestroySampleInfo(app, id, "/oss/files/d1.png,/oss/files/d2.png", by, new ApiBase.ResponseModel<Object>() {
            @Override
            public void onSuccess(Object o) {
                got[0] = "ok";
            }

            @Override
            public void onFailure(String code, String msg) {
                got[0] = msg;
            }
        });
        // Returns "ok" on success, or the server's message on failure.
        waitFor(() -> got[0] != null);
        return got[0];
    }

    @Test
    public void aKeptSampleIsDestroyedByOneOfItsSamplers() {
        logIn();
        // A user who is not one of the sample's samplers is refused.
        assertEquals("销毁人不是该留样的留样人", destroy(1, 401));
        assertEquals("ok", destroy(1, 202));
        JsonObject s = sample(1);
        // Numbers are written with their JSON text and strings with `getAsString`, so no quotes
        // enter the joined line.
        assertEquals("1 0 刘阿姨 203 /oss/files/d1.png,/oss/files/d2.png", s.get("sampleStatus") + " " + s.get("destroyStatus") + " "
                + s.get("destroyByName").getAsString() + " " + s.get("destroySystype") + " " + s.get("destroyVoucher").getAsString());
        // Once destroyed, the sample cannot be destroyed again, and sample 5 is refused with the
        // same message.
        assertEquals("该留样不可销毁", destroy(1, 202));
        assertEquals("该留样不可销毁", destroy(5, 201));
    }
}
