package com.lorbera.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.lorbera.framework.net.HttpNewComponent;
import com.sun.net.httpserver.HttpServer;
import com.sx.edu.xabmanage.AppTest;
import com.sx.edu.xabmanage.model.LoginModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/** ApiBase3's and HttpNewComponent's answer rules, against a server that answers a fixed body. */
public class ApiBase3Test extends AppTest {

    private HttpServer http;
    private String body;

    @Before
    public void startFixedServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        });
        http.start();
    }

    @After
    public void stopFixedServer() {
        http.stop(0);
    }

    private String answer(String fixedBody) {
        body = fixedBody;
        String[] result = new String[1];
        ApiBase3.get(app, "http://127.0.0.1:" + http.getAddress().getPort() + "/x", new HashMap<>(), new ApiBase.ResponseModel<LoginModel>() {
            @Override
            public void onSuccess(LoginModel model) {
                result[0] = "ok " + model.getAccessToken();
            }

            @Override
            public void onFailure(String code, String msg) {
                result[0] = code + " " + msg;
            }
        });
        waitFor(() -> result[0] != null);
        return result[0];
    }

    @Test
    public void answerRules() {
        assertEquals("ok t1", answer("{\"code\":\"00000\",\"data\":{\"accessToken\":\"t1\"}}"));
        assertEquals("A00010 账号或密码错误", answer("{\"code\":\"A00010\",\"msg\":\"账号或密码错误\"}"));
        assertEquals("503 服务器异常请稍后重试", answer("{\"code\":\"503\",\"msg\":\"boom\"}"));
        assertEquals("-1 数据转换异常", answer("<html>down</html>"));
    }

    @Test
    public void timestampInSeconds() {
        body = "{\"code\":\"00000\",\"data\":{\"accessToken\":\"t1\"},\"timestamp\":1700000000}";
        String[] result = new String[1];
        ApiBase3.get(app, "http://127.0.0.1:" + http.getAddress().getPort() + "/x", new HashMap<>(), new ApiBase.ResponseModelTime<LoginModel>() {
            @Override
            public void onSuccess(long timestamp, LoginModel model) {
                result[0] = timestamp + " " + model.getAccessToken();
            }

            @Override
            public void onFailure(String code, String msg) {
                result[0] = code + " " + msg;
            }
        });
        waitFor(() -> result[0] != null);
        assertEquals("1700000000 t1", result[0]);
    }

    @Test
    public void serverDownAnswerIsNoSynchronousSuccess() {
        body = "{\"code\":1114,\"info\":\"10:00\"}";
        HashMap<String, Object> params = new HashMap<>();
        params.put("a", "1");
        HttpNewComponent.SynchronousData data = HttpNewComponent.postSynchronous("http://127.0.0.1:" + http.getAddress().getPort() + "/x", params, null);
        assertFalse(data.isSuccessful());
        assertEquals(-1, data.getResponseCode());
    }
}
