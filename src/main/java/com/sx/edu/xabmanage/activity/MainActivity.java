/*
 * Hosts the two bottom tabs, home and user, as fragments shown or hidden in one container. The
 * fragments are kept under fixed tags so the fragment manager can return existing instances after
 * recreation. The radio group calls displayTab, which commits a show/hide transaction and runs it
 * at once. On each resume the screen clears the launcher badge and the push receiver's count. It
 * also refreshes the unread count when the static flag asks for it and dismisses the notification
 * prompt once notifications are enabled.
 */
package com.sx.edu.xabmanage.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.utils.NotificationUtil;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.api.ApiMessage;
import com.sx.edu.xabmanage.model.MessageCountUnread;
import com.sx.edu.xabmanage.receiver.MyJpushReceiver;
import com.sx.edu.xabmanage.ui.fragment.MainHomeFragment;
import com.sx.edu.xabmanage.ui.fragment.MainUserFragment;
import com.sx.edu.xabmanage.utils.MessageHelper;

import java.util.ArrayList;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * 主界面
 */
public class MainActivity extends BaseActivity {
    /**
     * Public and static, so any code can request a refresh. onResume fetches the unread count only
     * while this is true, then clears it.
     */
    public static boolean updateUnreadMessge = false;

    private static final int TAB_INDEX_HOME = 0; // 首页
    private static final int TAB_INDEX_USER = 1; // 我的

    /**
     * Index in fragmentList of the visible tab; it starts at home each time the activity is
     * created.
     */
    private int currentTab = TAB_INDEX_HOME;

    private boolean isOnlyOa = false;

    private ArrayList<Fragment> fragmentList;

    /**
     * Time in milliseconds of the last back press that showed the exit hint; 0 means there has
     * been none yet.
     */
    private long exitTime = 0;

    private AlertDialog notificationDialog;
    private boolean isGotoNotificationSet;

    @Override
    protected boolean isMainPage() {
        return true;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {

        return R.layout.activity_main;
    }

    @Override
    protected void initViewsAndEvents() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isHome = true;
        initFragment();
        initEvent();
    }

    private void initFragment() {

        // Looks up fragments the manager may already hold under these tags, such as after a
        // configuration change. New ones are created only when none is found, so duplicate copies
        // do not stack in the container.
        Fragment homeFragment = getSupportFragmentManager().findFragmentByTag(getFragmentTag(TAB_INDEX_HOME));
        Fragment userFragment = getSupportFragmentManager().findFragmentByTag(getFragmentTag(TAB_INDEX_USER));


        homeFragment = homeFragment == null ? new MainHomeFragment() : homeFragment;
        userFragment = userFragment == null ? new MainUserFragment() : userFragment;

        fragmentList = new ArrayList<>();

        fragmentList.add(homeFragment);
        fragmentList.add(userFragment);

        // Only the current tab's fragment is added here; the other is added the first time it is
        // selected, in commite.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment fragment = fragmentList.get(currentTab);
        if (!fragment.isAdded()) {
            ft.add(R.id.ll_main_fragment_content, fragment, getFragmentTag(currentTab));
            ft.commit();
        }
    }

    private void initEvent() {
        RadioGroup rg = $(R.id.rg_main);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int viewId) {
                switch (viewId) {
                    case R.id.rb_main_tab_home:
                        displayTab(TAB_INDEX_HOME);
                        break;
                    case R.id.rb_main_tab_me:
                        displayTab(TAB_INDEX_USER);
                        break;
                }
            }
        });
    }

    private void displayTab(int tab) {
        // Selecting the tab that is already shown does nothing, so no empty transaction is
        // committed.
        if (currentTab == tab) {
            return;
        }
        commite(tab);
    }

    private void commite(int tab) {
        currentTab = tab;

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Walks every tab. The selected fragment is added if it never was, and otherwise shown.
        // Every other added fragment is hidden rather than removed, so exactly one is visible and
        // the others stay alive.
        for (int i = 0; i < fragmentList.size(); i++) {
            Fragment fragment = fragmentList.get(i);
            if (currentTab == i) {
                if (!fragment.isAdded()) {
                    ft.add(R.id.ll_main_fragment_content, fragment, getFragmentTag(tab));
                } else {
                    ft.show(fragment);
                }
            } else {
                if (fragment.isAdded()) {
                    ft.hide(fragment);
                }
            }
        }
        // commitAllowingStateLoss lets the switch commit even after the state has been saved.
        // executePendingTransactions then applies it immediately instead of on a later pass.
        ft.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the app icon badge and resets the receiver's static count every time the screen
        // comes back, so both restart from zero.
        ShortcutBadger.removeCount(mContext);
        MyJpushReceiver.count = 0;
        if (updateUnreadMessge) {
            updateUnreadMessge();
            updateUnreadMessge = false;
        }
        // Closes the notification prompt only if the user was sent to settings and notifications
        // are now enabled; otherwise the prompt stays up.
        if (notificationDialog != null && isGotoNotificationSet) {
            if (NotificationUtil.isNotificationEnabled(mContext)) {
                isGotoNotificationSet = false;
                notificationDialog.cancel();
                notificationDialog = null;
            }
        }
    }

    private void updateUnreadMessge() {
        ApiMessage.getNewUnreadCount(mContext, new ApiBase.ResponseModel<MessageCountUnread>() {
            @Override
            public void onSuccess(MessageCountUnread model) {
                MessageHelper.setRightMessageUnreadCount(model.getRightCount());
                // The home fragment is told to refresh only when it is attached; a failed request
                // changes nothing.
                MainHomeFragment fragment = (MainHomeFragment) fragmentList.get(TAB_INDEX_HOME);
                if(fragment!=null && fragment.isAdded()){
                    fragment.updateUnreadMessge(true);
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {

            }
        });
    }


    /**
     * 两秒内连按两次返回键退出
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Worked example, starting with exitTime at 0: a press at 10,000 ms shows the hint
                // and stores 10,000. A press at 11,500 ms (1,500 apart) finishes the activity,
                // while one at 12,100 ms (2,100 apart) would show the hint again. Returning true
                // consumes the key, so the base class does not also handle it.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if ((System.currentTimeMillis() - exitTime) > 2000) {
                        mToast.showMessage("再按一次退出程序");
                        exitTime = System.currentTimeMillis();
                    } else {
                        finish();
                    }
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    private String getFragmentTag(int pos) {
        // Any unknown index falls back to the home tag.
        switch (pos) {
            case TAB_INDEX_HOME:
                return "tag_fragment_home";
            case TAB_INDEX_USER:
                return "tag_fragment_me";
            default:
                return "tag_fragment_home";
        }
    }
}
