/*
 * The start: runs the theme in the host stand-in under Robolectric with a sample start bundle,
 * writes a picture of the lock screen to target/lockscreen.png and prints what it shows.
 * Run with: mvn -q test -Dtest=ShowLockScreen
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * NATIVE graphics mode does real pixel drawing, so the saved bitmap shows the views as drawn. The
 * qualifiers fix a 320 by 533 dp screen at hdpi.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h533dp-hdpi")
public class ShowLockScreen {

    @Test
    public void show() throws Exception {
        // What the device around the host holds: a next alarm and the two default shortcut apps.
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                "next_alarm_formatted", "Thu 07:30");
        // Registered with PackageManager so the default phone and messages tiles show these labels
        // instead of the fallback icon and package name.
        install("com.android.dialer", "Phone");
        install("com.android.mms", "Messages");

        // The start bundle: date display on, isquake on, battery state 1 at level 85.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), LockScreenHost.class)
                .putExtra("isdisplaydate", true)
                .putExtra("isquake", true)
                .putExtra("batterystate", 1)
                .putExtra("batterylevel", 85);
        // setup takes the activity through create, start and resume, so the views exist and the
        // resume-time work has begun.
        LockScreenHost host = Robolectric.buildActivity(LockScreenHost.class, start).setup().get();
        // Sample counts for the call and sms monitors.
        host.monitor("call", 2);
        host.monitor("sms", 5);
        // The alarm line comes back 2 s after onResume, from RootHideTask's thread.
        Thread.sleep(2300);
        // The real sleep lets the background thread post its result, and idling the main looper
        // then runs what it posted.
        shadowOf(Looper.getMainLooper()).idle();

        View screen = host.getWindow().getDecorView();
        // Sized from the laid-out decor view, so drawing it into the bitmap captures the whole
        // window.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
                Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory; try-with-resources closes the stream even
        // if compress throws.
        try (OutputStream out = new FileOutputStream("target/lockscreen.png")) {
            // PNG is lossless, so the quality of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        System.out.println("Lock screen written to target/lockscreen.png");
        System.out.println("texts shown:");
        printTexts(host.getRootView());
        host.finish();
    }

    private static void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static void printTexts(View view) {
        // isShown is false when the view or any ancestor is not visible, so hidden branches are
        // skipped whole.
        if (!view.isShown())
            return;
        // Empty texts are left out; the rest print depth first, in child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                printTexts(group.getChildAt(i));
        }
    }
}
