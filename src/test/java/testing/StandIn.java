/*
 * Holds one StandInServer for the whole test JVM and wraps it in helpers for tests. They can sign
 * in through the app's own API client, serve HTML pages, and wait for asynchronous app work while
 * idling the main looper.
 */
package testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calmelin.ytj.api.ApiClient;
import com.calmelin.ytj.api.ApiClientHolder;
import com.calmelin.ytj.bean.UserInfo;

import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import helper.AppHelper;
import stubserver.StandInServer;

/**
 * The server stand-in for the tests, started once per test JVM on the port of the setting ytj.port
 * (the build gives tests their own port), which the app's client reads too.
 */
public final class StandIn {

    /**
     * Created on the first server() call and never stopped, so every test in the JVM shares one
     * server and the data on it.
     */
    private static StandInServer server;

    private StandIn() {
    }

    /**
     * Synchronized so two threads calling first cannot start two servers.
     */
    public static synchronized StandInServer server() {
        if (server == null) {
            server = StandInServer.start(StandInServer.configuredPort());
        }
        return server;
    }

    /**
     * Signs in on the server with code and keeps the user in the app's session.
     */
    public static UserInfo signIn(String code) {
        server();
        // executeCall blocks until the login response arrives, so the user is stored and returned
        // only after the server has answered.
        UserInfo user = ApiClient.executeCall(ApiClientHolder.client.service.login(code, 1)).getData();
        AppHelper.getUserSession().saveUserInfo(user);
        return user;
    }

    /**
     * Serves a page with the given body and returns its address.
     */
    public static String page(String path, String html) {
        server().putResource(path, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        // The path's leading slash is dropped because the base URL already ends in one; for
        // example, "/a.html" gives the base URL followed by "a.html".
        return server().baseUrl() + path.substring(1);
    }

    /**
     * Runs the main looper until condition holds, while the app's requests run on their threads.
     */
    public static void await(BooleanSupplier condition) {
        // Waits for at most 15 seconds, idling the looper every 20 ms so callbacks posted by the
        // request threads can run.
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last idle lets callbacks posted just as the condition turned true run before the
        // final check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not met in time", condition.getAsBoolean());
    }
}
