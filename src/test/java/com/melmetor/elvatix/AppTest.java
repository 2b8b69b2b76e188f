/*
 * Gives every Robolectric test the same surroundings. Before each test it makes sure something
 * answers on the port of the SDK's configured server host, starting one child JVM for the whole
 * run if nothing does. After each test it nulls the SDK's static singletons and SdkCore's fields,
 * so the next test builds them afresh. Subclasses call recordSdkResults to turn listener callbacks
 * into short strings in events, then waitFor or waitForEvent to pump the main looper until a
 * result shows up. exitStatus, click, view and the reflection helpers field, staticField and read
 * serve the individual tests.
 */
package com.melmetor.elvatix;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.melmetor.elvatix.bean.InitResult;
import com.melmetor.elvatix.bean.LogoutResult;
import com.melmetor.elvatix.bean.PayResult;
import com.melmetor.elvatix.bean.UToken;
import com.melmetor.elvatix.interfaces.DefaultJJYSDKListener;
import com.melmetor.elvatix.utils.ResourcesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Paths;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Base of the Robolectric tests: the app starts through its manifest (JJYXApplication) before each
 * test. It starts the merge server stand-in (stubs/MergeServer.java) where the shipped settings
 * point, waits on the main looper, traps System.exit and clears the SDK's singletons after each
 * test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Shared by all test classes in the JVM and set at most once. It stays null when the port
     * already answered, and then the process found there is used as is.
     */
    private static Process server;

    /** The SDK's results to the game: "init 0", "login 0", "switch 0", "sdkLogout", "cpLogout 0", "pay 103 order". */
    protected final List<String> events = new ArrayList<>();
    /** The token of the last login or account switch reported. */
    protected UToken lastToken;

    /** Singletons that outlive a test, as (class, static field). */
    private static final String[][] SINGLETONS = {
            {"com.melmetor.elvatix.JJYXSDK", "instance"},
            {"com.melmetor.elvatix.plugin.JJYXUser", "instance"},
            {"com.melmetor.elvatix.plugin.JJYXPay", "instance"},
            {"com.elvaTix.plugins.JJYOUSDK", "sdk"},
            {"com.melmetor.elvatix.views.FloatManager", "instance"},
            {"com.melmetor.elvatix.ui.dialog.floatwindow.FloatManager2", "instance"},
            {"com.welvolor.android.core.SdkSettings", "config"},
            {"qyhx.AssetsUtil", "_inst"},
    };

    /**
     * Runs before every test but starts at most one process. The class lock keeps two tests from
     * starting it at once, and a set static field or a live port makes later calls return at once.
     */
    @Before
    public void startMergeServer() throws Exception {
        // The port comes from the configured host URL, so the process listens wherever the shipped
        // settings send the SDK's requests.
        int port = new URL(JJYXSDK.getInstance().getServerHost()).getPort();
        synchronized (AppTest.class) {
            if (server != null || answers(port)) return;
            String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
            // Launches the java binary of the running JDK with the merge.server property as first
            // argument and the port as second. Stderr is merged into stdout so one reader sees all
            // output.
            server = new ProcessBuilder(java, System.getProperty("merge.server"), String.valueOf(port))
                    .redirectErrorStream(true).start();
            // Without this hook the child process would outlive the test JVM.
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
            String line;
            // Blocks until the child prints a line containing listening, so no test sends requests
            // before the port is open. If the child dies first, the stream ends and the loop
            // stops.
            while ((line = out.readLine()) != null && !line.contains("listening")) {
            }
            // Keeps reading the child's output for the rest of the run, since a full, unread pipe
            // would stall the child. As a daemon thread it does not hold the JVM open.
            Thread drain = new Thread(() -> out.lines().forEach(l -> { }));
            drain.setDaemon(true);
            drain.start();
        }
    }

    /**
     * Any connection failure, refused or otherwise, counts as nothing listening.
     */
    private static boolean answers(int port) {
        try (Socket ignored = new Socket("127.0.0.1", port)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Class.forName or a missing field makes this throw and fail the test, so each entry must name
     * an existing class and static field.
     */
    @After
    public void clearSingletons() throws Exception {
        for (String[] singleton : SINGLETONS) {
            staticField(Class.forName(singleton[0]), singleton[1]).set(null, null);
        }
        // SdkCore is not in SINGLETONS: its instance is kept and only these three instance fields
        // are nulled.
        Object core = com.welvolor.android.core.SdkCore.getInstance();
        for (String name : new String[]{"listener", "currentActivity", "platform"}) {
            field(core, name).set(core, null);
        }
        com.welvolor.android.platform.BRPlatformStub.setPaid(false);
    }

    /** Registers a game listener that records the SDK's results in events. */
    protected void recordSdkResults() {
        // Replaces any listener set before, so only this test's callbacks are recorded. Login and
        // switch also keep the token for later checks.
        JJYXSDK.getInstance().setSDKListener(new DefaultJJYSDKListener() {
            @Override
            public void onInitResult(InitResult result) {
                events.add("init " + result.getCode());
            }

            @Override
            public void onLoginResult(UToken result) {
                events.add("login " + result.getCode());
                lastToken = result;
            }

            @Override
            public void onSdkSwitchAccount(UToken result) {
                events.add("switch " + result.getCode());
                lastToken = result;
            }

            @Override
            public void sdkLogout() {
                events.add("sdkLogout");
            }

            @Override
            public void cpLogout(LogoutResult result) {
                events.add("cpLogout " + result.getCode());
            }

            @Override
            public void onPayResult(PayResult result) {
                events.add("pay " + result.getCode() + " " + result.getOrderID());
            }
        });
    }

    /** Waits for the first recorded result that starts with the prefix and returns it. */
    protected String waitForEvent(String prefix) {
        // The get on the next line cannot fail, because waitFor returns only once a match exists.
        // With several matches the earliest recorded one wins.
        waitFor(() -> events.stream().anyMatch(e -> e.startsWith(prefix)));
        return events.stream().filter(e -> e.startsWith(prefix)).findFirst().get();
    }

    /** Runs the main looper until the condition holds, for up to 20 s of real time. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            // idle runs every task already due on the main looper. Work posted from other threads
            // arrives later, hence the loop with a short real sleep between rounds.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            // The condition is checked before the deadline, so a condition that is true on the
            // first round passes even with no time left. fail throws an AssertionError that ends
            // the loop.
            if (System.currentTimeMillis() > end) fail("timed out waiting");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The status the action passed to System.exit, or null when it did not exit. */
    @SuppressWarnings("removal")
    protected static Integer exitStatus(Runnable action) {
        // A local SecurityException subclass carries the status out of System.exit as an unchecked
        // exception.
        class Exit extends SecurityException {
            final int status;

            Exit(int status) {
                this.status = status;
            }
        }
        // checkPermission allows everything so that only exits are intercepted. checkExit throws
        // before the JVM can stop.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new Exit(status);
            }
        });
        try {
            action.run();
            return null;
        } catch (RuntimeException e) {
            // Walks the cause chain because code between the action and System.exit may wrap the
            // exception. Any other RuntimeException is rethrown unchanged.
            for (Throwable t = e; t != null; t = t.getCause()) {
                if (t instanceof Exit) return ((Exit) t).status;
            }
            throw e;
        } finally {
            // Removing the manager in finally restores normal exits even when the action throws.
            System.setSecurityManager(null);
        }
    }

    /** Lists no plugin, so the SDK falls back to its simulation plugins. */
    protected static void useSimulationPlugins() throws Exception {
        ((Map<?, ?>) field(PluginFactory.getInstance(), "supportedPlugins").get(PluginFactory.getInstance())).clear();
    }

    /** Clicks the view of this name in the dialog. */
    protected static void click(Dialog dialog, String idName) {
        dialog.findViewById(ResourcesUtils.id(dialog.getContext(), idName)).performClick();
    }

    /**
     * The return type is inferred from the caller's variable, so a wrong view type shows up as a
     * ClassCastException at the assignment. The id comes from ResourcesUtils.id for the name.
     */
    protected static <T extends View> T view(Activity activity, String idName) {
        return activity.findViewById(ResourcesUtils.id(activity, idName));
    }

    /**
     * Searches the target's class and then each superclass, so private fields declared in a parent
     * are found. NoSuchFieldException is thrown only when no class up to Object declares the name.
     */
    protected static Field field(Object target, String name) throws NoSuchFieldException {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name);
    }

    /**
     * Unlike field, this looks only in the given class itself, not in its superclasses.
     */
    protected static Field staticField(Class<?> type, String name) throws NoSuchFieldException {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /**
     * The cast is unchecked, so a wrong T fails only where the caller uses the value.
     */
    @SuppressWarnings("unchecked")
    protected static <T> T read(Object target, String name) throws Exception {
        return (T) field(target, name).get(target);
    }
}
