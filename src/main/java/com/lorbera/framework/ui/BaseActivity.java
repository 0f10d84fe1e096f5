/*
 * Base class for the app's activities. onCreate runs a fixed sequence: it pushes the activity onto
 * MyActivityManager, reads intent extras, sets the layout, registers with EventBus, sets the
 * status bar to light mode, runs the subclass init, and may then show the daily notification
 * prompt. onDestroy undoes the registrations in reverse. Shared EventCenter codes finish
 * activities or show a one-time server-down dialog, and helpers set up the title bar and find
 * views. Repeat starts of the same activity within one second are blocked, and the font scale is
 * locked to 1.
 */
package com.lorbera.framework.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.example.zhouwei.library.CustomPopWindow;
import com.lorbera.framework.BasePreferences;
import com.lorbera.framework.FrameworkLibManager;
import com.lorbera.framework.MyActivityManager;
import com.lorbera.framework.R;
import com.lorbera.framework.eventbus.EventCenter;
import com.lorbera.framework.net.HttpNewComponent;
import com.lorbera.framework.ui.widgets.CustomToast;
import com.lorbera.framework.ui.widgets.TitleBarView;
import com.lorbera.framework.utils.DialogUtil;
import com.lorbera.framework.utils.KeyboardUtil;
import com.lorbera.framework.utils.NotificationUtil;
import com.lorbera.framework.utils.StatusBarUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * ***************必要变量*********************
     */
    /**
     * true 页面悬浮，false页面没有悬浮
     */
    private boolean isSuspended;
    /**
     * This field is static, so one value is shared by every instance. Each onCreate overwrites it
     * with the newest activity's simple class name, and the static isTodayFirstStartApp logs under
     * that name.
     */
    protected static String TAG_LOG;
    protected Context mContext;
    protected Activity activity;
    protected Bundle savedInstanceState;
    public DialogUtil mDialog;
    public CustomToast mToast;
    /**
     * The Handler is created when the field is initialised, so it is bound to the looper of the
     * thread that constructs the activity.
     */
    public Handler mHandler = new Handler();

    /**
     * ***************自定义titleBar构件*********************
     */
    /**
     * 自定义titleBar
     */
    public TitleBarView mTitleBarView;

    /**
     * ***************自定义EventBus构件*********************
     */
    /**
     * 是否已显示服务器维护对话框
     */
    public boolean isShowServerDown = false;
    /**
     * 是否需要根据状态栏调整标题栏高度
     */
    protected boolean needSetStatusBar = false;
    /**
     * 是否是首页
     */
    protected boolean isHome = false;

    /**
     * ***************系统基础方法*********************
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getBundleExtras runs before setContentView, so a subclass must not touch views there.
        // getContentViewLayoutID is called twice here, so it should return the same id both times.
        super.onCreate(savedInstanceState);
        //加入栈管理
        MyActivityManager.getInstance().pushActivity(this);

        this.savedInstanceState = savedInstanceState;
        mContext = this;
        activity = this;
        TAG_LOG = this.getClass().getSimpleName();
        mDialog = new DialogUtil(mContext);
        mToast = new CustomToast(mContext);

        // 非线上环境时打印当前页面类名
        if (!FrameworkLibManager.getLibListener().useOnlineServer()) {
            Log.e("projectClassName", BaseActivity.this.getLocalClassName());
        }
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            getBundleExtras(extras);
        }
        // When the layout id is 0, no content is set and initBaseView is skipped. mTitleBarView
        // then stays null, and the initTitleBar helpers return null.
        if (getContentViewLayoutID() != 0) {
            setContentView(getContentViewLayoutID());
            initBaseView();
        }

        // Registration comes before initViewsAndEvents, so events posted while the subclass is
        // starting up already reach this activity. onDestroy must unregister it, or EventBus keeps
        // a reference to the destroyed activity.
        EventBus.getDefault().register(this);

        StatusBarUtil.setLightMode(this);
        initViewsAndEvents();

        // The prompt needs three things: the isAgree flag is true, this is the first check of the
        // day, and notifications are turned off. Because the day check records today's date, only
        // the first activity created on a given day can pass it.
        if (BasePreferences.getPrefs().getBoolean("isAgree", false))
        {
            if (isTodayFirstStartApp(mContext)) {//今日首次开启APP

                if (!NotificationUtil.isNotificationEnabled(mContext)) {//通知推送未开启
                    showNotificationDialog();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * 是否为今日首次启动APP
     *
     * @param context
     * @return true：是；false：否
     */
    public static boolean isTodayFirstStartApp(Context context) {
        // Any exception leaves this value true. A failure to read or write the preferences
        // therefore reports a first start.
        boolean isTodayFirstStart = true;

        try {
            SharedPreferences sp = context.getSharedPreferences("NB_TODAY_FIRST_START_APP", Context.MODE_PRIVATE);
            // The default is a fixed past date, so the first call on a device with no stored value
            // returns true and then records today.
            String startAppTime = sp.getString("startAppTime", "2020-01-08");
            String nowTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

            if (!TextUtils.isEmpty(nowTime) && !TextUtils.isEmpty(startAppTime)) {
                // Example: the stored date equals today's formatted string, so the result is
                // false. If the strings differ, today's date is written and the result is true,
                // which means a second call later the same day returns false. commit writes the
                // value synchronously before the method returns.
                if (startAppTime.equals(nowTime)) {
                    isTodayFirstStart = false;
                } else {
                    sp.edit().putString("startAppTime", nowTime).commit();
                }
            } else {
                isTodayFirstStart = false;
            }
        } catch (Exception e) {
            Log.e(TAG_LOG, "是否为今日首次启动APP,获取异常: " + e.toString());
        }

        return isTodayFirstStart;
    }

    protected void showNotificationDialog() {
    }


    /**
     * 通过反射将 Activity 的屏幕方向重置为未指定
     */
    private boolean fixOrientation() {
        // Sets the screen orientation in the hidden mActivityInfo field to unspecified through
        // reflection. It returns false when the field is missing or cannot be accessed.
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo activityInfo = (ActivityInfo) field.get(this);
            activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Android 8.0 上透明或悬浮窗口的 Activity 不设置屏幕方向
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // On API 26 only, Android throws when a translucent or floating activity asks for a fixed
        // orientation. In that case the request is dropped with only a log line, and on every
        // other API level it is passed on unchanged.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            Log.i("BaseActivity", "avoid calling setRequestedOrientation when Oreo.");
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * 通过反射判断当前窗口是否透明或悬浮
     *
     * @return 是否透明或悬浮窗口
     */
    private boolean isTranslucentOrFloating() {
        // This stays false if any reflection step fails, which lets setRequestedOrientation go
        // ahead.
        boolean isTranslucentOrFloating = false;
        try {
            // Reads the hidden Window styleable array and calls the hidden static
            // ActivityInfo.isTranslucentOrFloating on the current theme's attributes. If invoke
            // throws, ta.recycle is not reached.
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            isTranslucentOrFloating = (boolean) m.invoke(null, ta);
            ta.recycle();
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }

    public Context getContext() {
        return mContext;
    }

    public boolean isSuspended() {
        return isSuspended;
    }

    public void setSuspended(boolean isSuspended) {
        this.isSuspended = isSuspended;
    }

    /**
     * 根据id查找view
     *
     * @param id
     * @param <T>
     * @return
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T $(int id) {
        // The cast is unchecked. A wrong target type fails with ClassCastException where the
        // caller assigns the result, not inside this method.
        return (T) super.findViewById(id);
    }

    /**
     * 根据id查找view，同时设置监听
     *
     * @param id
     * @param listener
     * @param <T>
     * @return
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T $(int id, View.OnClickListener listener) {
        // If the id is not found, view is null and setOnClickListener throws NullPointerException.
        View view = super.findViewById(id);
        view.setOnClickListener(listener);
        return (T) view;
    }

    /**
     * 在view的布局中查找子view
     *
     * @param view
     * @param id
     * @param <T>
     * @return
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T $(View view, int id) {
        return (T) view.findViewById(id);
    }

    /**
     * 在view的布局中查找子view，同时设置监听
     *
     * @param view
     * @param id
     * @param listener
     * @param <T>
     * @return
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T $(View view, int id, View.OnClickListener listener) {
        // This reassigns the parameter to the found child. A missing id throws
        // NullPointerException the same way as the one-argument lookup.
        view = view.findViewById(id);
        view.setOnClickListener(listener);
        return (T) view;
    }

    /**
     * 加载自定义titlebar
     */
    private void initBaseView() {
        // This is null when the layout has no view with the titlebar id.
        mTitleBarView = $(R.id.titlebar);
    }

    /**
     * 标题栏设置，使用自定义的titlebar布局
     *
     * @param view 自定义的titlebar view
     * @param title
     * @param showBack
     * @return
     */
    protected TitleBarView initTitleBar(TitleBarView view, String title, boolean showBack) {
        // Replaces the stored title bar, so every later helper call works on this view.
        mTitleBarView = view;
        return initTitleBar(title, showBack);
    }

    /**
     * 标题栏设置，使用基类自带的titlebar布局
     *
     * @param title
     * @param showBack
     * @return
     */
    protected TitleBarView initTitleBar(String title, boolean showBack) {
        // If no title bar was found or given, the method returns null without doing anything.
        if (mTitleBarView == null) {
            return null;
        }
        mTitleBarView.setBackgroundResource(R.color.title_bar_color);
        mTitleBarView.setTitleText(title);
        if (showBack) {
            mTitleBarView.setBackVisibility(View.VISIBLE);
            // The back button hides the soft keyboard before calling finish so the keyboard does
            // not stay on screen after the activity closes.
            mTitleBarView.setOnBackListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    KeyboardUtil.hideSoftKeyboard(mContext, v);
                    finish();
                }
            });
        } else {
            mTitleBarView.setBackVisibility(View.GONE);
        }

        // needSetStatusBar must be set before this call. On API 23 and above the bar grows by the
        // status bar height and takes that height as top padding, so its contents sit below the
        // status bar. Example: a 48 px title and a 24 px status bar give a 72 px bar with 24 px of
        // top padding.
        if (needSetStatusBar) {
            if (Build.VERSION.SDK_INT >= 23) {
                int statusHeight = StatusBarUtil.getStatusBarHeight(mContext);
                // 1.设置 title 高度
                int titleHeight = getResources().getDimensionPixelSize(R.dimen.title_height);

                mTitleBarView.setTitleBarHeight(titleHeight + statusHeight);
                // 2.设置padding top, 为状态栏留出空间
                mTitleBarView.setPadding(0, statusHeight, 0, 0);
            } else {
                // < 23 只设置 title 高度
                int titleHeight = getResources().getDimensionPixelSize(R.dimen.title_height);
                mTitleBarView.setTitleBarHeight(titleHeight);
            }
        }

        return mTitleBarView;
    }

    /**
     * 标题栏设置，使用基类自带的titlebar布局(不设置背景)
     *
     * @param title
     * @param showBack
     * @return
     */

    protected TitleBarView initTitleBarTransparent(String title, boolean showBack) {
        // Same as initTitleBar, except it sets no background, so the background from the layout
        // stays.
        if (mTitleBarView == null) {
            return null;
        }
        mTitleBarView.setTitleText(title);
        if (showBack) {
            mTitleBarView.setBackVisibility(View.VISIBLE);
            mTitleBarView.setOnBackListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    KeyboardUtil.hideSoftKeyboard(mContext, v);
                    finish();
                }
            });
        } else {
            mTitleBarView.setBackVisibility(View.GONE);
        }

        if (needSetStatusBar) {
            if (Build.VERSION.SDK_INT >= 23) {
                int statusHeight = StatusBarUtil.getStatusBarHeight(mContext);
                // 1.设置 title 高度
                int titleHeight = getResources().getDimensionPixelSize(R.dimen.title_height);

                mTitleBarView.setTitleBarHeight(titleHeight + statusHeight);
                // 2.设置padding top, 为状态栏留出空间
                mTitleBarView.setPadding(0, statusHeight, 0, 0);
            } else {
                // < 23 只设置 title 高度
                int titleHeight = getResources().getDimensionPixelSize(R.dimen.title_height);
                mTitleBarView.setTitleBarHeight(titleHeight);
            }
        }

        return mTitleBarView;
    }

    protected TitleBarView initTitleBarTransparentWhite(String title, boolean showBack) {
        if (mTitleBarView == null) {
            return null;
        }
        // The white title colour and white back icon are applied even when showBack is false.
        mTitleBarView.setTitleText(title);
        mTitleBarView.setTitleColor(ContextCompat.getColor(mContext, R.color.white));
        mTitleBarView.setBackImageView(R.drawable.titlebar_left_white);

        if (showBack) {
            mTitleBarView.setBackVisibility(View.VISIBLE);
            mTitleBarView.setOnBackListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    KeyboardUtil.hideSoftKeyboard(mContext, v);
                    finish();
                }
            });
        } else {
            mTitleBarView.setBackVisibility(View.GONE);
        }

        if (needSetStatusBar) {
            if (Build.VERSION.SDK_INT >= 23) {
                int statusHeight = StatusBarUtil.getStatusBarHeight(mContext);
                // 1.设置 title 高度
                int titleHeight = getResources().getDimensionPixelSize(R.dimen.title_height);

                mTitleBarView.setTitleBarHeight(titleHeight + statusHeight);
                // 2.设置padding top, 为状态栏留出空间
                mTitleBarView.setPadding(0, statusHeight, 0, 0);
            } else {
                // < 23 只设置 title 高度
                int titleHeight = getResources().getDimensionPixelSize(R.dimen.title_height);
                mTitleBarView.setTitleBarHeight(titleHeight);
            }
        }

        return mTitleBarView;
    }


    /**
     * 获取状态栏高度
     *
     * @return
     */
    public int getStatusBarHeight() {
        // Returns 0 below API 23, matching the title bar helpers, which add no status bar space
        // there.
        int statusBarHeight = 0;
        if (Build.VERSION.SDK_INT >= 23) {
            statusBarHeight = StatusBarUtil.getStatusBarHeight(mContext);
        }
        return statusBarHeight;
    }

    // 防止多次启动Activity
    String lastStartActivityName;
    /**
     * Time of the last start that was allowed. Blocked attempts do not change it.
     */
    long lastStartActivityTime;

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Only starts that go through this two-argument method are checked. A blocked start is
        // dropped without any callback.
        if (canStartActivity(intent)) {
            super.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Blocks a start when it names the same target class as the last allowed start and comes 0 to
     * 1000 ms after it. Example: allowed at t=0, blocked at t=800, allowed again at t=1200,
     * because the window is measured from the last allowed start. A negative gap, from the clock
     * moving back, always allows the start.
     */
    public boolean canStartActivity(Intent intent) {
        long nowTime = System.currentTimeMillis();
        long time = nowTime - lastStartActivityTime;
        // An intent with no component uses the empty string, so two implicit intents within one
        // second also block each other. A null intent throws NullPointerException.
        String intentName = "";
        if (intent.getComponent() != null && intent.getComponent().getClassName() != null) {
            intentName = intent.getComponent().getClassName();
        }

        if (time >= 0 && time <= 1000 && intentName.equals(lastStartActivityName)) {
            return false;
        } else {
            lastStartActivityName = intentName;
            lastStartActivityTime = nowTime;
            return true;
        }
    }

    protected TitleBarView initTitleBar(int titleId, boolean showBack) {
        return initTitleBar(getString(titleId), showBack);
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        if (null != resources) {
            Configuration config = resources.getConfiguration();
            if (null != config) {
                // Forces the font scale to 1 on every call, so the system font size setting does
                // not enlarge text on these pages. The shared configuration is updated only when
                // the scale differs from 1.
                if (1 != config.fontScale) {
                    config.fontScale = 1;
                    resources.updateConfiguration(config, resources.getDisplayMetrics());
                }
            }
        }
        return resources;
    }

    /**
     * EventCenter形式的接收
     *
     * @param eventCenter
     */
    @Subscribe
    public void onEventMainThread(EventCenter eventCenter) {
        // @Subscribe is used without a thread mode, so EventBus calls this on the thread that
        // posted the event, whatever the method's name suggests.
        if (null != eventCenter) {
            onEventComming(eventCenter);
        }
    }

    /**
     * 消息事件处理 用于子类继承
     *
     * @param eventCenter
     */
    protected void onEventComming(EventCenter eventCenter) {
        // Every registered BaseActivity receives each event. -1 finishes all of them, -2 finishes
        // all except those whose isMainPage returns true, and -3 shows the server-down dialog with
        // the event data as text. A subclass that overrides this must call super to keep these
        // codes working.
        switch (eventCenter.getEventCode()) {
            case -3:
                String msg = eventCenter.getData() != null ? eventCenter.getData().toString() : null;
                showServerDownDialog(msg);
                break;
            case -2:
                if (!isMainPage()) {
                    finish();
                }
                break;
            case -1:
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * 是否为主页面。
     *
     * @return true如果是主要页面。false，如果不是
     */
    protected boolean isMainPage() {
        // Subclasses return true to survive code -2. The isHome field is not consulted here.
        return false;
    }


    /**
     * ************************生命周期**********************************
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the resume and pause lifecycle calls to the toast helper so it can track
        // whether the page is in the foreground.
        mToast.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mToast.onPause();
    }

    private View contentView;
    private CustomPopWindow customPopWindow;
    private AlertDialog serverDownDialog;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (customPopWindow != null) {
            customPopWindow.dissmiss();
        }
        if (serverDownDialog != null) {
            serverDownDialog.dismiss();
        }
        // Removes the EventBus subscription made in onCreate and asks the HTTP component to
        // cancel for this activity.
        EventBus.getDefault().unregister(this);
        mToast.cancel();
        HttpNewComponent.cancel(this);

        //将activity从栈管理中移除
        MyActivityManager.getInstance().popActivity(this);

        // A subclass that sets broadcastReceiver must have registered it, because
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered.
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
    }

    protected BroadcastReceiver broadcastReceiver;

    /**
     * 服务器维护，显示对话框
     *
     * @param msg 服务器系统恢复时间
     */
    private void showServerDownDialog(String msg) {
        // The flag is set here and never cleared, so each activity instance shows this dialog at
        // most once.
        if (isShowServerDown) {
            return;
        }
        isShowServerDown = true;
        AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        serverDownDialog = dialog;
        // The dialog is shown before its window content is replaced. Back can cancel it, but a
        // touch outside cannot.
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);

        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_server_down);// 设置布局文件
        window.setBackgroundDrawableResource(android.R.color.transparent);// 设置背景颜色透明
        TextView tv_resume_time_title = window.findViewById(R.id.tv_resume_time_title);
        TextView tv_resume_time_content = window.findViewById(R.id.tv_resume_time_content);

        // 服务器系统恢复时间
        if (msg != null) {
            tv_resume_time_title.setVisibility(View.VISIBLE);
            tv_resume_time_content.setVisibility(View.VISIBLE);
            tv_resume_time_content.setText(msg);
        } else {
            tv_resume_time_title.setVisibility(View.GONE);
            tv_resume_time_content.setVisibility(View.GONE);
        }

        // 维护中对话框取消时，发送关闭页面消息
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling the dialog posts code -1, which finishes every registered
                // BaseActivity. dismiss in onDestroy does not fire this listener.
                EventBus.getDefault().post(new EventCenter(-1));
            }
        });
    }

    // ******************子类必须实现****************************

    /**
     * 数据的获取
     *
     * @param extras Bundle
     */
    protected abstract void getBundleExtras(Bundle extras);

    /**
     * 布局layout
     *
     * @return LayoutID
     */
    protected abstract int getContentViewLayoutID();

    /**
     * 初始化view和逻辑
     */
    protected abstract void initViewsAndEvents();
}
