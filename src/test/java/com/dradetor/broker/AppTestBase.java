package com.dradetor.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradetor.broker.common.AppPreferences;
import com.dradetor.broker.order.SignPresenter;
import com.dradetor.framework.FrameworkApp;
import com.dradetor.framework.http.HttpClient;
import com.dradetor.framework.utils.ConfigStore;
import com.dradetor.framework.utils.VerifyCodeTimer;
import com.dradetor.framework.utils.VerifyCodeTimer2;
import com.dradetor.stub.StubServer;
import com.igexin.sdk.PushManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Shared set-up of the job tests: the stand-in server on 127.0.0.1, the app pointed at it through
 * its server_address setting, and waiting on the main looper for replies that come back from
 * OkHttp's threads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** the broker the server's seed knows (seed.json) */
    protected static final String PHONE = "13800000001";
    protected static final String PASSWORD = "123456";

    protected StubServer server;
    /** how many calls the server had answered when the test last ran the main looper */
    private int pumped;
    protected BrokerApplication app;

    @Before
    public void startServer() throws Exception {
        server = new StubServer();
        // Base address of the running server, written into the app's settings at the end of
        // set-up.
        String base = server.start(0);
        app = (BrokerApplication) RuntimeEnvironment.getApplication();
        // the app's settings singletons outlive a test: each test starts signed out, with clean settings
        ConfigStore.getInstance(app).getPreferences().edit().clear().commit();
        AppPreferences.getInstance(app).getPreferences().edit().clear().commit();
        HttpClient.setAuth(null, null, -1);
        // as in a new process: screens left over from earlier tests don't stay subscribed to the event bus,
        // and no SMS countdown is still running
        resetStatic(EventBus.class, "defaultInstance");
        resetStatic(VerifyCodeTimer.class, "instance");
        resetStatic(VerifyCodeTimer2.class, "instance");
        // This must come after the settings are cleared above, or the clear would wipe the address
        // and the app would have no server to call.
        ConfigStore.getInstance(app).putString(ConfigStore.SERVER_ADDRESS, base);
    }

    /**
     * Sets a private static field to null by reflection. The name must match the field exactly, or
     * getDeclaredField throws NoSuchFieldException and set-up fails.
     */
    private static void resetStatic(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** runs the main looper (and its clock) until the condition holds, at most 10 s */
    protected void idleUntil(BooleanSupplier condition) {
        // The deadline is wall-clock time, because replies arrive on real threads. Each pass
        // sleeps at least 5 ms and moves the looper clock 20 ms, so 10 s allows at most about 2000
        // passes, or up to about 40 s of looper time.
        long until = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > until) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                // Gives the HTTP threads real time to post their replies to the main looper.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Runs whatever is already queued without moving the clock, then records how many calls
        // have been seen so far.
        shadowOf(Looper.getMainLooper()).idle();
        pumped = server.calls.size();
    }

    /**
     * waits until the server has answered a call to this path since the main looper last ran (so a
     * reply that came back before this call is counted too), and the app has handled it
     */
    protected void awaitCall(String path) {
        // Copied into a local so the lambda reads the value from when the wait began, not one that
        // a later idle changes.
        int since = pumped;
        idleUntil(() -> {
            // Server threads append to this list, so it is read under its lock. The subList view
            // would fail if the list changed while it was being read.
            synchronized (server.calls) {
                return server.calls.subList(since, server.calls.size()).contains(path);
            }
        });
        // Extra time for follow-up work the reply triggers on the main looper.
        idle(300);
    }

    /** runs the action and waits until the server has answered the call to path it makes and the app has handled the reply */
    protected void after(String path, Runnable action) {
        // Counted before the action, so an earlier call to the same path does not end the wait.
        int before = countCalls(path);
        action.run();
        // A higher count only means the server answered. Waiting for no running calls also lets
        // the app's callback finish, and any other call still in flight also holds the wait.
        idleUntil(() -> countCalls(path) > before && HttpClient.getClient().getDispatcher().getRunningCallCount() == 0);
        idle(300);
    }

    /** the last shown view (by type, or by id) in drawing order: the one on top */
    protected static View topmost(View v, Class<?> type, int id) {
        // isShown also checks the ancestors, so a hidden view and its whole subtree are skipped.
        if (!v.isShown()) {
            return null;
        }
        // When type is given the id is ignored. The id is matched only when type is null.
        View found = (type != null ? type.isInstance(v) : v.getId() == id) ? v : null;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View c = topmost(g.getChildAt(i), type, id);
                if (c != null) {
                    // Later children replace earlier matches and a matching child replaces its
                    // parent, so the last match in drawing order wins.
                    found = c;
                }
            }
        }
        return found;
    }

    /** the user sees the view: shown, laid out with a size, and not blank (a word, a colour, or views within) */
    protected static void assertSeen(View v) {
        assertTrue("not shown", v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
        assertTrue("blank", v instanceof TextView ? ((TextView) v).getText().length() > 0
                : v instanceof ViewGroup || v.getBackground() != null
                        || v instanceof ImageView && ((ImageView) v).getDrawable() != null);
    }

    protected static String text(View root, int id) {
        // Throws if the id is missing or is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** the Getui stand-in's Intent for a pushed payload */
    protected void push(String json) {
        Intent i = new Intent(PushManager.ACTION_PUSH).setPackage(app.getPackageName());
        i.putExtra("action", 10001);
        // These ids come back in the push feedback; a test checks for "t1/m1/90001".
        i.putExtra("taskid", "t1");
        i.putExtra("messageid", "m1");
        i.putExtra("payload", json.getBytes(StandardCharsets.UTF_8));
        app.sendBroadcast(i);
        // The broadcast is delivered on the main looper. Idling here makes the receiver run before
        // push returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected int countCalls(String path) {
        synchronized (server.calls) {
            int n = 0;
            for (String c : server.calls) {
                if (c.equals(path)) n++;
            }
            return n;
        }
    }

    /** lets replies in flight land: pumps the main looper for about ms milliseconds */
    protected void idle(long ms) {
        long until = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        pumped = server.calls.size();
    }

    /** signs the seeded broker in through the app's own password login */
    protected void login() {
        new SignPresenter(app).loginWithPassword(PHONE, PASSWORD, null);
        idleUntil(() -> FrameworkApp.getInstance().sessionManager.isLoggedIn(app));
        // Checks that the login also yielded a user id, not just the signed-in state.
        assertTrue(FrameworkApp.getInstance().sessionManager.getUid(app) > 0);
    }

    /** the activity `from` started last, built and set up */
    protected <T extends Activity> T open(Activity from, Class<T> type) {
        Intent next = nextStarted(from);
        assertNotNull("nothing started", next);
        // Fails with a NullPointerException if the intent has no explicit component.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** the next activity the given one asked the system to start */
    protected Intent nextStarted(Activity from) {
        Intent i = shadowOf(from).getNextStartedActivity();
        // Each call takes the intent off the queue. Starts made through the application context
        // are recorded on the application instead.
        return i != null ? i : shadowOf(app).getNextStartedActivity();
    }
}
