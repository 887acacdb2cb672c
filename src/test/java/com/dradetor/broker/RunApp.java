package com.dradetor.broker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradetor.framework.utils.ConfigStore;
import com.dradetor.stub.StubServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Starts the program under Robolectric, its host here: starts the stand-in server, points the app at
 * it (the server_address setting), launches the manifest's LAUNCHER activity with the real
 * Application, and, as the system would, starts each activity the app asks for. It pumps the main
 * looper's clock through -Drun.seconds (default 8: splash, intro and the launch ad's 3 s), then
 * prints the view tree of the top activity and writes target/run/screen.png. As its user would, it
 * taps once each view named in -Drun.tap (ids, comma separated; default "skip", which leaves the
 * intro of a first launch) when it shows on the top activity.
 *
 * Not picked up by a plain `mvn test` (the name does not end in Test). Run with
 *   mvn -B test -Dtest=RunApp [-Drun.seconds=5]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    /**
     * Lets the run start from a plain JVM; the exit code is 0 only if every test passed, and each
     * failure's trace goes to stderr.
     */
    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(RunApp.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        StubServer server = new StubServer();
        String base = server.start(0);
        Application app = RuntimeEnvironment.getApplication();
        // Must be set before the first activity is built, so the app's first requests already go
        // to the stub server's returned base address.
        ConfigStore.getInstance(app).putString(ConfigStore.SERVER_ADDRESS, base);

        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // Launches the first LAUNCHER match; a manifest with none stops the run here.
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) throw new IllegalStateException("no LAUNCHER activity in manifest");
        String name = found.get(0).activityInfo.name;
        System.out.println("[run] application=" + app.getClass().getName() + " launcher=" + name + " server=" + base);
        Activity top = launch(main.setClassName(app, name));

        List<String> taps = new ArrayList<>(Arrays.asList(System.getProperty("run.tap", "skip").split(",")));
        // Each step advances the main looper by 50 ms, so 20 steps per second: the default 8 s
        // gives 160 steps.
        long steps = 20L * Long.getLong("run.seconds", 8);
        for (long step = 0; step < steps; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Each id is tapped at most once and at most one tap happens per step. The break is
            // required because the list is changed inside the loop.
            for (String tap : taps) {
                int id = app.getResources().getIdentifier(tap.trim(), "id", app.getPackageName());
                // getIdentifier returns 0 for a name with no id resource, so an unknown name is
                // never tapped.
                View v = id == 0 ? null : top.findViewById(id);
                if (v != null && v.isShown()) {
                    System.out.println("[run] tap " + tap.trim());
                    taps.remove(tap);
                    v.performClick();
                    break;
                }
            }
            // Starts asked for by the Application come first. Only one activity is launched per
            // step, and intents without an explicit component are dropped.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null) next = shadowOf(top).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                System.out.println("[run] start " + next.getComponent().getClassName());
                top = launch(next);
            }
            // Real time for threads that the looper's simulated clock does not drive, such as
            // replies from the stub server.
            Thread.sleep(10);
        }
        System.out.println("[run] top activity " + top.getClass().getName() + (top.isFinishing() ? " (finishing)" : ""));
        View decor = top.getWindow().getDecorView();
        dump(decor, "");
        // createBitmap rejects a zero size, which the decor has if it was never laid out.
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        File out = new File(System.getProperty("run.png", "target/run/screen.png"));
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("[run] screenshot " + out.getAbsolutePath());
        server.stop();
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // Needs an explicit component. asSubclass throws if the named class is not an Activity.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void dump(View v, String indent) {
        // A hidden or gone view is left out together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        // Only positive ids are looked up; View.NO_ID is -1.
        String id = v.getId() > 0 ? safeName(v) : "";
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println("[run] " + indent + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }

    /**
     * Ids not taken from resources have no entry name, so they print without a name.
     */
    private static String safeName(View v) {
        try {
            return " #" + v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return "";
        }
    }
}
