/*
 * Runs PullRefreshAndLoadMoreHelper under Robolectric with an adapter whose rows show nothing, a
 * MultiStateView, and a load callback that records each page number the helper asks for into
 * `requested`. Each test feeds results back through loadingSuccessByTotalCount or loadingFail and
 * then checks three things: the recorded page numbers, the adapter's item count and which state
 * view is visible. setUp builds fresh objects before every test, so each test starts with an empty
 * request log and an empty adapter.
 */
package com.lorbera.framework.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorbera.framework.R;
import com.lorbera.framework.ui.adapter.BaseAdapter;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.lorbera.framework.ui.widgets.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PullRefreshAndLoadMoreHelperTest {

    /**
     * Only the item count of this adapter matters to the tests, so its holders wrap bare views and
     * binding does nothing.
     */
    static class Adapter extends BaseAdapter<String, RecyclerView.ViewHolder> {
        Adapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new View(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }
    }

    /**
     * Page numbers in the order the helper asked for them; the assertions compare the whole list,
     * so an extra or missing request fails a test.
     */
    private final List<Integer> requested = new ArrayList<>();
    private Adapter adapter;
    private MultiStateView stateView;
    private PullRefreshAndLoadMoreHelper<Adapter> helper;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        adapter = new Adapter(context);
        stateView = new MultiStateView(context, null);
        helper = new PullRefreshAndLoadMoreHelper<>(new PtrFrameLayout(context, null), new RecyclerView(context),
                adapter, stateView, requested::add);
    }

    /**
     * An immutable list of identical items; size 0 gives the empty page used for the empty-view
     * case.
     */
    private static List<String> page(int size) {
        return Collections.nCopies(size, "item");
    }

    @Test
    public void fullPagesAdvanceAndShortPageEndsPaging() {
        // Trace: 20 of 45 items are loaded, so loadMore asks for page 2 and the second call is
        // dropped. After the failure page 2 is asked for again, and its 20 items make 40. Page 3
        // then brings 5 more, making 45. Because 5 is less than the page size of 20, the last
        // loadMore asks for nothing, which leaves the log at 2, 2, 3.
        helper.loadingSuccessByTotalCount(page(20), 45, 20);
        helper.loadMore();
        helper.loadMore(); // page 2 is still loading
        assertEquals(Arrays.asList(2), requested);
        helper.loadingFail("网络异常");
        helper.loadMore(); // a failed page is asked for again
        helper.loadingSuccessByTotalCount(page(20), 45, 20);
        helper.loadMore();
        helper.loadingSuccessByTotalCount(page(5), 45, 20);
        helper.loadMore();
        assertEquals(Arrays.asList(2, 2, 3), requested);
        assertEquals(45, adapter.getItemCount());
    }

    @Test
    public void refreshReloadsFromPageOne() {
        // Trace: page 1 and then page 2 give 40 items. refresh asks for page 1 again, and its 20
        // items replace the list rather than adding to it. The next loadMore asks for page 2, so
        // the log is 2, 1, 2. The count is still 20 because page 2 has not been answered yet.
        helper.loadingSuccessByTotalCount(page(20), 45, 20);
        helper.loadMore();
        helper.loadingSuccessByTotalCount(page(20), 45, 20);
        helper.refresh();
        helper.loadingSuccessByTotalCount(page(20), 45, 20);
        helper.loadMore();
        assertEquals(Arrays.asList(2, 1, 2), requested);
        assertEquals(20, adapter.getItemCount());
    }

    @Test
    public void emptyListShowsErrorOrEmptyView() {
        // With nothing loaded, a failure brings up the error view, and that view carries the
        // message passed in.
        helper.loadingFail("网络异常");
        assertEquals(View.VISIBLE, stateView.getView(MultiStateView.VIEW_STATE_ERROR).getVisibility());
        assertEquals("网络异常", ((TextView) stateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.errorMsg)).getText().toString());
        // The retry button asks for page 1, because no page has been loaded yet.
        stateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.retry).performClick();
        assertEquals(Arrays.asList(1), requested);
        // A total of 0 switches to the empty view and also hides the error view.
        helper.loadingSuccessByTotalCount(page(0), 0, 20);
        assertEquals(View.VISIBLE, stateView.getView(MultiStateView.VIEW_STATE_EMPTY).getVisibility());
        assertEquals(View.GONE, stateView.getView(MultiStateView.VIEW_STATE_ERROR).getVisibility());
    }
}
