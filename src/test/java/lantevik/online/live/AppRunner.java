/*
 * Starts one app activity under Robolectric and walks at most three screens, following each
 * activity the previous one started. For each screen it waits for background work, prints visible
 * text, the latest showing dialog and the latest toast, then draws the window into a numbered PNG.
 * The activity class is looked up from the system property by simple name under the package's
 * activity subpackage, so a mistyped name fails in Class.forName before anything runs.
 */
package lantevik.online.live;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import lantevik.online.live.utils.Setting;

/**
 * Not a test: starts the app in its host, Robolectric (README: "Start the app").
 * -Dactivity=Name (default SplashActivity) names the activity; the server is the one of R.string.server_url.
 * Prints the text on screen, any dialog and toast, follows started activities, and writes target/screen-N.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {

    @Test
    public void run() throws Exception {
        String name = System.getProperty("activity", "SplashActivity");
        Class<?> type = Class.forName(getClass().getPackage().getName() + ".activity." + name);
        Intent intent = new Intent(Intent.ACTION_MAIN).setClassName("lantevik.online.live", type.getName());
        // The loop ends when no activity was started or after screen 3, so a chain of redirects
        // cannot run forever.
        for (int screen = 1; intent != null && screen <= 3; screen++) {
            // Every screen whose activity is not SplashActivity gets the server URL from the
            // string resource plus Setting.api before it is built; SplashActivity screens leave
            // Setting.SERVER_URL as it stands.
            if (!name.equals("SplashActivity")) {
                Setting.SERVER_URL = RuntimeEnvironment.getApplication().getString(R.string.server_url) + Setting.api;
            }
            Activity activity = Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get();
            // Awaiting a condition that is never true, before and after the sleep, gives
            // background loads and queued UI work time to land before anything is read.
            TestServer.await(() -> false);
            Thread.sleep(1500);
            TestServer.await(() -> false);
            System.out.println("=== " + activity.getClass().getSimpleName());
            View root = activity.getWindow().getDecorView();
            print(root);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("--- dialog");
                print(dialog.getWindow().getDecorView());
            }
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("--- toast: " + ShadowToast.getTextOfLatestToast());
            }
            // Bitmap.createBitmap rejects a zero width or height, so a window not yet laid out is
            // drawn into a 1×1 bitmap instead of throwing.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream png = new FileOutputStream("target/screen-" + screen + ".png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            }
            // Taking the next started intent also removes it, so each started activity is followed
            // at most once.
            intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null) {
                type = Class.forName(intent.getComponent().getClassName());
                name = type.getSimpleName();
                System.out.println("--> started " + name);
            } else {
                // An intent with no explicit component cannot be mapped to a class, so it ends the
                // walk like having no intent at all.
                intent = null;
            }
        }
    }

    /**
     * Prints depth-first in child order; a view that is not VISIBLE is skipped together with its
     * whole subtree, and any TextView subclass with non-empty text, such as a button, is printed.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
