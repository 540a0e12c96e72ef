package cn.elnero.vmall1000000;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import cn.elnero.vmall1000000.common.LoginCache;
import cn.elnero.vmall1000000.common.PrefsUtil;
import cn.elnero.vmall1000000.login.WelActivity;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import shop.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Runs the app under Robolectric against the stub shop server started in-process.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static ShopServer server;

    @BeforeClass
    public static void startServer() {
        server = ShopServer.start(0);
        System.setProperty("shop.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Points the app back at the stub server, where a test pointed it elsewhere. */
    @After
    public void reachServer() {
        System.setProperty("shop.server", server.url());
    }

    /** Points the app at a loopback port where nothing listens, so that its requests fail. */
    protected static void serverDown() throws IOException {
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("shop.server", "http://127.0.0.1:" + closed.getLocalPort());
        }
    }

    /** Runs the main looper for the given time, so that replies of the server land. */
    public static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Stores a fresh login token of the phone, as RegisterActivity does after logging in. */
    protected static void login(String phone) {
        String token = server.login(phone);
        PrefsUtil.putString(RuntimeEnvironment.getApplication(), "token", token);
        LoginCache.getInstance(RuntimeEnvironment.getApplication()).put("token", token);
        PrefsUtil.putString(RuntimeEnvironment.getApplication(), "phone", phone);
    }

    /** Logs in and opens the home from the launcher; the home loads the user info the other screens read. */
    protected static MainActivity loginAndOpenHome(String phone) throws Exception {
        login(phone);
        CaiNiaoApplication.setUserInfo(null);
        MainActivity home = open(MainActivity.class, nextStarted(Robolectric.buildActivity(WelActivity.class).setup().get()));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return CaiNiaoApplication.getUserInfo() != null;
            }
        });
        return home;
    }

    /** Clicks the view and opens the screen that it starts, which must be of the given class. */
    protected static <T extends Activity> T openFrom(Activity activity, int id, Class<T> cls) {
        click(activity, id);
        Intent next = nextStarted(activity);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return open(cls, next);
    }

    protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    protected static Intent nextStarted(Activity activity) {
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
