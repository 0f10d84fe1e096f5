/*
 * Shows the signed-in user's account page: it fills in the phone number and nickname stored in
 * UserPreferences, opens the privacy, protocol, about-us and account screens from their rows, and
 * logs the user out after a confirmation dialog. Setup runs from initViewsAndEvents, where the
 * status bar is styled first and the view fields are assigned before listeners are attached,
 * because initListener dereferences every field that initView sets. Logout removes stored session
 * data, posts an EventCenter with code -1 on the default EventBus, then starts LoginActivity.
 */
package com.sx.edu.xabmanage.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.lorbera.framework.FrameworkLibManager;
import com.lorbera.framework.eventbus.EventCenter;
import com.lorbera.framework.ui.BaseLazyFragment;
import com.lorbera.framework.utils.NoDoubleListener;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.activity.LoginActivity;
import com.sx.edu.xabmanage.activity.regist.AboutUsActivity;
import com.sx.edu.xabmanage.activity.regist.PrivatePolicyActivity;
import com.sx.edu.xabmanage.activity.regist.RegistProtocolActivity;
import com.sx.edu.xabmanage.activity.regist.WriteOutActivity;
import com.sx.edu.xabmanage.utils.UserPreferences;

import org.greenrobot.eventbus.EventBus;

public class MainUserFragment extends BaseLazyFragment {

    private TextView tv_account,tv_user;
    private LinearLayout ll_protocol,ll_private,ll_about_us,ll_account_set;
    private TextView tv_login_out;

    /**
     * The visibility hooks are left empty, so this page loads its data once during
     * initViewsAndEvents and does not refresh it when shown again.
     */
    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void initViewsAndEvents() {
        // Dark status bar text is requested, and the title view is handed to titleBar so it is
        // offset for the status bar drawn over the layout.
        ImmersionBar.with(this).statusBarDarkFont(true).titleBar($(R.id.title)).init();
        initView();
        initListener();
    }

    private void initView(){
        tv_account = $(R.id.tv_account);
        tv_user = $(R.id.tv_user);
        ll_protocol = $(R.id.ll_protocol);
        ll_private = $(R.id.ll_private);
        ll_about_us = $(R.id.ll_about_us);
        ll_account_set = $(R.id.ll_account_set);
        tv_login_out = $(R.id.tv_login_out);

        // When no user model is stored, the account and name views keep their layout defaults. The
        // getter is called again for each field rather than cached.
        if(UserPreferences.getUserInfoModel()!=null)
        {
            // The label prefix reads "Account:" and is followed by the stored phone number.
            tv_account.setText("账号："+UserPreferences.getUserInfoModel().getPhoneNum());
            tv_user.setText(UserPreferences.getUserInfoModel().getNickName());
        }
    }

    private void initListener(){
        // Each navigation row only builds an Intent for its activity and carries no extras, so the
        // target screens take nothing from this page.
        ll_private.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(mContext, PrivatePolicyActivity.class);
                startActivity(intent);
            }
        });
        ll_protocol.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(mContext, RegistProtocolActivity.class);
                startActivity(intent);
            }
        });
        ll_about_us.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(mContext, AboutUsActivity.class);
                startActivity(intent);
            }
        });

        ll_account_set.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(mContext, WriteOutActivity.class);
                startActivity(intent);
            }
        });
        tv_login_out.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The dialog receives a title, a message, confirm and cancel labels, and the
                // Runnable that holds every logout step below.
                mDialog.showConfirmDialog("退出登录", "确认退出登录？", "退出", "取消", new Runnable() {
                    @Override
                    public void run() {
                        // Stored session values are removed before the event is posted and the
                        // login screen is started, so whatever reacts to either one runs after the
                        // tokens and cached models are gone.
                        UserPreferences.remove("token");
                        UserPreferences.remove("refreshToken");
                        UserPreferences.remove("user_info_model");
                        UserPreferences.remove("education_info_model");
                        UserPreferences.removeHomeMenuList();
                        FrameworkLibManager.getLibListener().clearJpushAliasAndTag();
                        // Any subscriber on the default bus that handles EventCenter receives it
                        // with the code -1.
                        EventBus.getDefault().post(new EventCenter<>(-1));
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });
            }
        });
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_main_user;
    }

    @Override
    protected void onFirstUserVisible() {

    }
}
