package com.sx.edu.xabmanage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.lorbera.framework.ApiBase3;
import com.lorbera.framework.BasePreferences;
import com.lorbera.framework.config.BaseRequestConst;
import com.sx.edu.xabmanage.config.AppConstants;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import server.StubServer;

/**
 * Base of the tests: the server stand-in on 127.0.0.1, the app's address setting pointed at it,
 * its records seeded afresh for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static StubServer server;
    protected Application app;

    @BeforeClass
    public static void startServer() throws IOException {
        if (server == null) {
            server = new StubServer().start();
            System.setProperty("app.server", server.url());
            System.setProperty("app.media", server.url());
        }
    }

    @Before
    public void seed() {
        server.reset();
        app = RuntimeEnvironment.getApplication();
        BasePreferences.init(app);
        ApiBase3.init(app);
        BaseRequestConst.setBaseServerAddress(AppConstants.server(null), AppConstants.media(null));
    }

    /** Runs the main looper until the condition holds: answers come on OkHttp's threads and are posted to it. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no answer in time");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
