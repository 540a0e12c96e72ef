/*
 * Starts the stub server, points shop.server at it and builds WelActivity. It then follows up to
 * three screens started by that launcher. Each pass idles the main looper, builds the next started
 * intent and idles again. It then prints the screen's class name and visible texts. The loop ends
 * early once no further start is pending.
 */
package cn.elnero.vmall1000000;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.elnero.vmall1000000.login.WelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import shop.ShopServer;

/**
 * The README's start command: the stub shop server on a loopback port, the app pointed at it, the
 * launcher started under Robolectric, and the texts of each screen that opens printed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Port 0 lets the system pick a free port.
        ShopServer server = ShopServer.start(0);
        System.setProperty("shop.server", server.url());
        Activity activity = Robolectric.buildActivity(WelActivity.class).setup().get();
        for (int i = 0; i < 3; i++) {
            AppTestBase.idleFor(1500);
            android.content.Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                break;
            }
            // The class comes from the intent's component name, so any screen the launcher starts
            // is built with its own extras.
            Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            AppTestBase.idleFor(1500);
            System.out.println("== " + screen.getClass().getSimpleName());
            print(screen.getWindow().getDecorView(), "  ");
        }
        server.stop();
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Hidden subtrees were cut off above; empty texts are skipped here, and child views are
        // walked depth-first with the same indent.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
