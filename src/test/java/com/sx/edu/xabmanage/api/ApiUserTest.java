/*
 * Calls the user API directly, without screens, and catches its asynchronous callbacks in a shared
 * two-slot array that `waitFor` polls. One test chains a password login into a user-info request:
 * the returned tokens are saved first so the second call carries them. The other test checks that
 * a rejected login arrives at `onFailure` with the server's code and message.
 */
package com.sx.edu.xabmanage.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.lorbera.framework.ApiBase;
import com.sx.edu.xabmanage.AppTest;
import com.sx.edu.xabmanage.model.LoginModel;
import com.sx.edu.xabmanage.model.UserInfoModel;
import com.sx.edu.xabmanage.utils.UserPreferences;

import org.junit.Test;

public class ApiUserTest extends AppTest {

    /**
     * Slot 0 holds the success model and slot 1 the failure text; each test waits until either
     * slot is filled.
     */
    private final Object[] answer = new Object[2];

    @Test
    public void passwordLoginGivesTheTokenThenTheSeededUser() {
        ApiUser.login(app, "13800000001", "edu123456", new ApiBase.ResponseModel<LoginModel>() {
            @Override
            public void onSuccess(LoginModel model) {
                answer[0] = model;
            }

            @Override
            public void onFailure(String code, String msg) {
                answer[1] = msg;
            }
        });
        waitFor(() -> answer[0] != null || answer[1] != null);
        LoginModel login = (LoginModel) answer[0];
        // The failure text, if any, becomes the assertion message, so a failed login shows the
        // server's reason.
        assertNotNull(String.valueOf(answer[1]), login);
        // The server maps every access token it issues to the account it belongs to, which shows
        // the token is tied to the right user.
        assertEquals("13800000001", server.tokens.get(login.getAccessToken()).get("userName").getAsString());

        // `userInfo` needs a token to be stored first; without it the request would go out
        // unauthenticated.
        UserPreferences.setToken(login.getAccessToken(), login.getRefreshToken());
        // Only the success slot is cleared for reuse; reaching this line means login succeeded, so
        // the failure slot is still empty.
        answer[0] = null;
        ApiUser.userInfo(app, new ApiBase.ResponseModel<UserInfoModel>() {
            @Override
            public void onSuccess(UserInfoModel model) {
                answer[0] = model;
            }

            @Override
            public void onFailure(String code, String msg) {
                answer[1] = msg;
            }
        });
        waitFor(() -> answer[0] != null || answer[1] != null);
        // The nickname comes from the server's seeded user for this account.
        assertEquals("王老师", ((UserInfoModel) answer[0]).getNickName());
    }

    @Test
    public void wrongPasswordReachesOnFailureWithTheServerMessage() {
        ApiUser.login(app, "13800000001", "wrong", new ApiBase.ResponseModel<LoginModel>() {
            @Override
            public void onSuccess(LoginModel model) {
                answer[0] = model;
            }

            @Override
            public void onFailure(String code, String msg) {
                // Joins code and message with a space so a single assertion covers both.
                answer[1] = code + " " + msg;
            }
        });
        waitFor(() -> answer[0] != null || answer[1] != null);
        assertEquals("A00010 账号或密码错误", answer[1]);
    }
}
