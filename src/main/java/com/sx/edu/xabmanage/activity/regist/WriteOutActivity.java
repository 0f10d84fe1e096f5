/*
 * Shows the account-cancellation screen, whose apply button opens a notice dialog; when that
 * dialog's callback runs, the user is signed out locally and sent to login. Sign-out removes the
 * stored tokens, user and education info and the home menu list, and clears the push alias and
 * tags. It then posts an EventCenter with code -1 on the default EventBus and starts
 * LoginActivity.
 */
package com.sx.edu.xabmanage.activity.regist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lorbera.framework.FrameworkLibManager;
import com.lorbera.framework.eventbus.EventCenter;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.utils.NoDoubleListener;
import com.lorbera.framework.utils.StatusBarUtil;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.activity.LoginActivity;
import com.sx.edu.xabmanage.utils.UserPreferences;

import org.greenrobot.eventbus.EventBus;

public class WriteOutActivity extends BaseActivity {

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_write_out;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void initViewsAndEvents() {
        // The status bar and the title bar use the same colour resource, so they read as one
        // strip.
        StatusBarUtil.setColorNoTranslucent(activity, getResources().getColor(R.color.title_bar_color_new));
        initTitleBar("注销账号",true);
        mTitleBarView.setBackgroundResource(R.color.title_bar_color_new);
        $(R.id.btn_apply).setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                mDialog.showMsgDialog(null, "账号注销已申请，请耐心等待！", new Runnable() {
                    @Override
                    public void run() {
                        // Stored session values are removed before the event is posted, so any
                        // subscriber reacting to it already sees a signed-out store.
                        UserPreferences.remove("token");
                        UserPreferences.remove("refreshToken");
                        UserPreferences.remove("user_info_model");
                        UserPreferences.remove("education_info_model");
                        UserPreferences.removeHomeMenuList();
                        FrameworkLibManager.getLibListener().clearJpushAliasAndTag();
                        EventBus.getDefault().post(new EventCenter<>(-1));
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });
            }
        });
    }
}
