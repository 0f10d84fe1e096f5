/*
 * Signs a user in by phone number with either a password or an SMS code, then loads the profile
 * and opens MainActivity. Both login paths check their input locally, store the returned access
 * and refresh tokens, and then call getUserInfo. On success getUserInfo saves the profile,
 * registers the push alias and tags, and replaces this screen. Sending a code starts a 60-second
 * countdown: a Handler reposts itself once a second and keeps the send button unclickable until
 * the count runs out. When the framework is not set to use the online server, two extra labels
 * show the stored environment and let the user cycle it, which restarts the process.
 */
package com.sx.edu.xabmanage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.lorbera.framework.ApiBase;
import com.lorbera.framework.FrameworkLibManager;
import com.lorbera.framework.MyActivityManager;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.utils.KeyboardUtil;
import com.lorbera.framework.utils.NoDoubleListener;
import com.lorbera.framework.utils.ValidateUtil;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.activity.regist.PrivatePolicyActivity;
import com.sx.edu.xabmanage.activity.regist.RegistProtocolActivity;
import com.sx.edu.xabmanage.api.ApiUser;
import com.sx.edu.xabmanage.model.EducationInfoModel;
import com.sx.edu.xabmanage.model.LoginModel;
import com.sx.edu.xabmanage.model.UserInfoModel;
import com.sx.edu.xabmanage.utils.UserPreferences;

public class LoginActivity extends BaseActivity {
    /**
     * Message code for the countdown Handler; each message with this what value is one one-second
     * tick.
     */
    private static final int VERIFICATION_CODE = 1;
    private CheckBox cb_protocol;
    private TextView tv_protocol, tv_private;
    private EditText et_phone, et_password, et_code;
    private TextView get_code, service, service1;
    private RelativeLayout clear;
    private TextView tv_password, tv_code;
    private LinearLayout code_layout;
    private TextView tv_login;
    private String phoneNumber;
    /**
     * Seconds left on the resend countdown; it is put back to 60 when it reaches zero, so the next
     * send starts a full minute again.
     */
    private int count = 60;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViewsAndEvents() {
        // Makes the status bar transparent with dark icons and passes the title view to
        // ImmersionBar as the title bar.
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).titleBar($(R.id.title)).init();
        // initView must run before initListener, because the listeners are attached to the view
        // fields it assigns.
        initView();
        initListener();
    }

    private void initView() {
        cb_protocol = $(R.id.cb_protocol);
        tv_protocol = $(R.id.tv_protocol);
        tv_private = $(R.id.tv_private);
        et_phone = $(R.id.et_phone);
        et_password = $(R.id.et_password);
        et_code = $(R.id.et_code);
        get_code = $(R.id.get_code);
        service = $(R.id.service);
        service1 = $(R.id.service1);
        clear = $(R.id.clear);
        tv_password = $(R.id.tv_password);
        tv_code = $(R.id.tv_code);
        code_layout = $(R.id.code_layout);
        tv_login = $(R.id.tv_login);
        // The environment labels appear only when the framework is not set to the online server.
        // Any stored type other than "dev" or "test" gets the production label.
        if (FrameworkLibManager.getLibListener().useOnlineServer() == false) {
            service.setVisibility(View.VISIBLE);
            service1.setVisibility(View.VISIBLE);
            if (UserPreferences.getServiceType().equals("dev")) {
                service.setText("当前环境：测试环境");
                service1.setText("切换为预上线环境");
            } else if (UserPreferences.getServiceType().equals("test")) {
                service.setText("当前环境：预上线环境");
                service1.setText("切换为正式环境");
            } else {
                service.setText("当前环境：正式环境");
                service1.setText("切换为测试环境");
            }
        } else {
            service.setVisibility(View.GONE);
            service1.setVisibility(View.GONE);
        }
        // Pre-fills the phone number saved by the last successful login, so a returning user only
        // has to enter the password or code.
        String userPhone = UserPreferences.getUserPhone();
        if (!TextUtils.isEmpty(userPhone)) {
            et_phone.setText(userPhone);
        }
    }

    private void initListener() {
        tv_protocol.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(mContext, RegistProtocolActivity.class);
                startActivity(intent);
            }
        });
        tv_private.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(mContext, PrivatePolicyActivity.class);
                startActivity(intent);
            }
        });
        // Switches to code mode by hiding the password field and the code link and showing the
        // code row and the password link. The visibility of tv_code is the only record of the
        // current mode, and the login button reads it.
        tv_code.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                et_password.setVisibility(View.GONE);
                code_layout.setVisibility(View.VISIBLE);
                tv_code.setVisibility(View.GONE);
                tv_password.setVisibility(View.VISIBLE);
            }
        });
        tv_password.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                et_password.setVisibility(View.VISIBLE);
                code_layout.setVisibility(View.GONE);
                tv_code.setVisibility(View.VISIBLE);
                tv_password.setVisibility(View.GONE);
            }
        });
        // Checks the phone number before requesting a code. An empty number (after trimming) or a
        // malformed one gets a toast, and no request is sent.
        get_code.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
                    mToast.showMessage("请输入手机号");
                    return;
                }
                if (!ValidateUtil.validateMobileNO(et_phone.getText().toString())) {
                    mToast.showMessage("请输入正确手机号");
                    return;
                }
                sendAuthCode();
            }
        });
        tv_login.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // tv_code is visible only in password mode, because tapping it hides it. So
                // visible means password login, and anything else means code login.
                if (tv_code.getVisibility() == View.VISIBLE) {
                    String phoneNum = et_phone.getText().toString();
                    String password = et_password.getText().toString();
                    if (paramVerificationFailed(phoneNum, password)) return;
                    login(phoneNum, password);
                } else {
                    codeLogin();
                }

            }
        });

        // Cycles the stored environment from dev to test to prod and back to dev. It then finishes
        // every activity and kills the process so the next launch reads the new type. A value
        // outside the three is left unchanged, but the process still exits.
        service1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserPreferences.getServiceType().equals("dev")) {
                    UserPreferences.setServiceType("test");
                } else if (UserPreferences.getServiceType().equals("test")) {
                    UserPreferences.setServiceType("prod");
                } else if (UserPreferences.getServiceType().equals("prod")) {
                    UserPreferences.setServiceType("dev");
                }
                MyActivityManager.getInstance().finishAllActivity();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
            }
        });
    }

    /**
     * Returns true when login must not go ahead, after showing the first failing check as a toast.
     * The checks run in order: empty phone, malformed phone, empty password, then an unticked
     * agreement box, which also hides the keyboard. So an empty password with an unticked box
     * reports only the password.
     */
    private boolean paramVerificationFailed(String phoneNum, String password) {
        String errorMsg = "";
        if (ValidateUtil.isEmpty(phoneNum)) {
            errorMsg = "请输入手机号";
        } else if (!ValidateUtil.validateMobileNO(phoneNum)) {
            errorMsg = "请输入正确手机号";
        } else if (ValidateUtil.isEmpty(password)) {
            errorMsg = "请输入密码";
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            mToast.showMessage(errorMsg);
            return true;
        }
        if (!cb_protocol.isChecked()) {
            mToast.showMessage("请阅读并同意协议");
            KeyboardUtil.hideSoftKeyboard(this);
            return true;
        }
        return false;
    }

    /**
     * The loading dialog stays open across both requests; it closes only in the failure branch
     * here or inside getUserInfo. Tokens are saved before getUserInfo is called.
     */
    private void login(String phoneNum, String password) {
        mDialog.showLoadingDialog();
        ApiUser.login(mContext, phoneNum, password, new ApiBase.ResponseModel<LoginModel>() {
            @Override
            public void onSuccess(LoginModel model) {
                UserPreferences.setUserPhone(phoneNum);
                UserPreferences.setToken(model.getAccessToken(), model.getRefreshToken());
                getUserInfo();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                mDialog.closeDialog();
                mToast.showMessage(errorMsg);
            }
        });
    }

    /**
     * Applies the same order of checks as paramVerificationFailed, but to the code field and done
     * inline: phone, phone format, code, then the agreement box.
     */
    private void codeLogin() {
        String phoneNum = et_phone.getText().toString();
        String codeNum = et_code.getText().toString();
        String errorMsg = "";
        if (ValidateUtil.isEmpty(phoneNum)) {
            errorMsg = "请输入手机号";
        } else if (!ValidateUtil.validateMobileNO(phoneNum)) {
            errorMsg = "请输入正确手机号";
        } else if (TextUtils.isEmpty(codeNum)) {
            errorMsg = "请输入验证码";
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            mToast.showMessage(errorMsg);
            return;
        }
        if (!cb_protocol.isChecked()) {
            mToast.showMessage("请阅读并同意协议");
            KeyboardUtil.hideSoftKeyboard(this);
            return;
        }
        mDialog.showLoadingDialog();
        ApiUser.codeLogin(mContext, phoneNum, codeNum, new ApiBase.ResponseModel<LoginModel>() {
            @Override
            public void onSuccess(LoginModel model) {
                // Education info and the user profile are requested together. Only getUserInfo
                // leads to navigation, so a failed education request does not keep the user on
                // this screen.
                mDialog.closeDialog();
                UserPreferences.setUserPhone(phoneNum);
                UserPreferences.setToken(model.getAccessToken(), model.getRefreshToken());
                getEducationInfo();
                getUserInfo();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                mDialog.closeDialog();
                mToast.showMessage(errorMsg);
            }
        });
    }

    /**
     * Stores the education info only when the response body is non-null. Failures are ignored, and
     * the stored model is left untouched.
     */
    private void getEducationInfo() {
        ApiUser.getEducationInfo(mContext, new ApiBase.ResponseModel<EducationInfoModel>() {
            @Override
            public void onSuccess(EducationInfoModel model) {
                if (model != null) {
                    UserPreferences.setEducationInfoModel(model);
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {

            }
        });
    }

    /**
     * Final step of both logins. On success it saves the profile, overwrites the saved phone with
     * the server's value, sets the push alias and tags, and starts MainActivity. It then finishes
     * this activity, so Back does not return to login. On failure the tokens saved earlier remain
     * stored.
     */
    private void getUserInfo() {
        ApiUser.userInfo(mContext, new ApiBase.ResponseModel<UserInfoModel>() {
            @Override
            public void onFailure(String errorCode, String errorMsg) {
                mDialog.closeDialog();
                mToast.showMessage(errorMsg);
            }

            @Override
            public void onSuccess(UserInfoModel model) {
                mDialog.closeDialog();
                UserPreferences.setUserInfoModel(model);
                UserPreferences.setUserPhone(model.getPhone());
                FrameworkLibManager.getLibListener().setJpushAliasAndTag(model.getJpushAlias(), model.getJpushTags());
                Intent intent = new Intent(mContext, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }


    /**
     * Sends the number in the field at call time. On success the button is made unclickable and
     * one immediate tick starts the countdown. On failure the button stays usable.
     */
    private void sendAuthCode() {
        mDialog.showLoadingDialog();
        ApiUser.sendCode(mContext, et_phone.getText().toString(), new ApiBase.ResponseModel<Object>() {
            @Override
            public void onSuccess(Object data) {
                mDialog.closeDialog();
                mToast.showMessage("发送成功");
                get_code.setClickable(false);
                handler.sendEmptyMessage(VERIFICATION_CODE);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                mDialog.closeDialog();
                mToast.showMessage(errorMsg);
            }
        });
    }

    /**
     * Created at construction on the main thread with the no-argument constructor, so it runs on
     * that thread's Looper. Each tick decrements count; while count is above zero it shows the
     * seconds left and posts the next tick one second later. Starting from 60, the first tick
     * shows 59s and the 59th shows 1s. The 60th tick reaches 0, restores 60, shows the resend text
     * and re-enables the button, and the loop ends because nothing is reposted.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case VERIFICATION_CODE:
                    count--;
                    if (count == 0) {
                        count = 60;
                        get_code.setText("重新发送");
                        get_code.setClickable(true);
                    } else {
                        get_code.setText(count + "s后可重发");
                        handler.sendEmptyMessageDelayed(VERIFICATION_CODE, 1000);
                    }
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onDestroy() {
        // The countdown stops with the screen, so its pending tick no longer holds it.
        handler.removeMessages(VERIFICATION_CODE);
        super.onDestroy();
    }
}
