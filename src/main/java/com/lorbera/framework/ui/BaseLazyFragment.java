/*
 * Turns the separate visibility signals a fragment receives into one sequence of first-visible,
 * visible-again and invisible calls, gated on whether its view exists. Three private flags carry
 * the state: isPrepared holds between onViewCreated and onDestroyView, isFirstVisible until the
 * first showing, and isFirstResume until the first onResume. Subclasses supply the layout, set up
 * views once it is inflated, and get a shared DialogUtil, CustomToast and Handler.
 */
package com.lorbera.framework.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.lorbera.framework.eventbus.EventCenter;
import com.lorbera.framework.ui.widgets.CustomToast;
import com.lorbera.framework.utils.DialogUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Base for the fragments of tabs and pagers, the counterpart of BaseActivity. It is registered on
 * the default EventBus from onCreate to onDestroy, so the @Subscribe methods of subclasses and
 * onEventComming receive events. The lazy hooks follow what the user sees: onFirstUserVisible the
 * first time the fragment is shown with its views built, onUserVisible each later time it is
 * shown again (pager page selected, tab shown, screen back in front), and onUserInvisible when it
 * stops being shown. A pager tells it through setUserVisibleHint, a tab switch through
 * onHiddenChanged, and leaving or coming back to the screen through onPause and onResume.
 */
public abstract class BaseLazyFragment extends Fragment {

    protected Context mContext;
    protected DialogUtil mDialog;
    protected CustomToast mToast;
    /**
     * Bound to the Looper of the thread that constructs the fragment, normally the main thread.
     */
    protected Handler mHandler = new Handler();

    private View mRootView;
    private boolean isPrepared;
    /**
     * Never set back to true. After the view is destroyed and rebuilt, the next showing calls
     * onUserVisible, not onFirstUserVisible.
     */
    private boolean isFirstVisible = true;
    private boolean isFirstResume = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mContext is the hosting activity, not the context argument. DialogUtil and CustomToast
        // are built from it once per attach.
        mContext = getActivity();
        mDialog = new DialogUtil(mContext);
        mToast = new CustomToast(mContext);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus requires a registered object to have a public @Subscribe method, which
        // onEventMainThread provides even when a subclass declares none. Registering the same
        // object twice throws, so this pairs with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A layout id of 0 falls back to Fragment's own onCreateView. mRootView keeps the result
        // so that $ can search it.
        mRootView = getContentViewLayoutID() != 0 ? inflater.inflate(getContentViewLayoutID(), container, false)
                : super.onCreateView(inflater, container, savedInstanceState);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViewsAndEvents();
        // isPrepared is set after initViewsAndEvents, so no visibility hook runs before the
        // subclass has built its views.
        isPrepared = true;
        // Covers a fragment that is already shown when its view is built, such as a pager page
        // whose setUserVisibleHint(true) arrived before the view existed and was ignored.
        if (isShown()) {
            userVisible();
        }
    }

    private boolean isShown() {
        // Shown means the pager hint is true and the fragment is not hidden; either condition
        // alone is not enough.
        return getUserVisibleHint() && !isHidden();
    }

    private void userVisible() {
        if (isFirstVisible) {
            isFirstVisible = false;
            onFirstUserVisible();
        } else {
            onUserVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // changed is read before super updates the hint, so a repeated call with the same value
        // fires nothing. If a page gets true and then true again, only the first call reaches
        // userVisible.
        boolean changed = isVisibleToUser != getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        // A hidden fragment stays silent here; onHiddenChanged reports it once it is shown.
        if (isPrepared && changed && !isHidden()) {
            if (isVisibleToUser) {
                userVisible();
            } else {
                onUserInvisible();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // getUserVisibleHint is true by default, so outside a pager only the hidden state decides.
        // A pager page that is not the current one ignores hide and show.
        if (isPrepared && getUserVisibleHint()) {
            if (hidden) {
                onUserInvisible();
            } else {
                userVisible();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume follows onViewCreated, which already handled the first showing.
        if (isFirstResume) {
            isFirstResume = false;
        } else if (isShown()) {
            userVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing a shown fragment reports it invisible, and the matching resume reports it
        // visible again, so the two calls stay balanced.
        if (isShown()) {
            onUserInvisible();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With no view, setUserVisibleHint and onHiddenChanged stop firing hooks until
        // onViewCreated runs again.
        isPrepared = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 根据id查找view
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T $(int id) {
        // mRootView is null before onCreateView or when the fallback returned null, and
        // findViewById then throws. The cast is unchecked, so a wrong T fails with
        // ClassCastException where the caller assigns it.
        return (T) mRootView.findViewById(id);
    }

    /**
     * EventCenter形式的接收
     */
    @Subscribe
    public void onEventMainThread(EventCenter eventCenter) {
        // With no threadMode given, @Subscribe delivers on the posting thread, so this runs on
        // whatever thread posted the event, despite its name.
        if (null != eventCenter) {
            onEventComming(eventCenter);
        }
    }

    /**
     * 消息事件处理 用于子类继承
     */
    protected void onEventComming(EventCenter eventCenter) {
    }

    /**
     * 布局layout
     */
    protected abstract int getContentViewLayoutID();

    /**
     * 初始化view和逻辑, after the layout is inflated
     */
    protected abstract void initViewsAndEvents();

    /**
     * Runs once per fragment instance, after initViewsAndEvents, the first time the fragment is
     * shown.
     */
    protected abstract void onFirstUserVisible();

    /**
     * Runs on each later showing: the pager page is selected again, the tab is shown, or the
     * fragment resumes while shown.
     */
    protected abstract void onUserVisible();

    /**
     * Runs when a shown fragment is paged away, hidden or paused.
     */
    protected abstract void onUserInvisible();
}
