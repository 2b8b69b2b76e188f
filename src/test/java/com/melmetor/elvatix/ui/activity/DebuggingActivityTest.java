/*
 * Robolectric tests drive the diagnostic tool activity through its three tabs and its share and
 * exit buttons. Each test builds a fresh activity through openTab, clicks a tab label, and takes
 * the first child of the fragment container as that tab's root. From that root, info, button and
 * buttonText find the result text, the start control and its label. The traceroute and ping tabs
 * work in the background, so tests click the start control and poll with waitFor until the control
 * is enabled again or the text changes.
 */
package com.melmetor.elvatix.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.pm.Signature;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fc.bpyou.dtxyx.R;
import com.melmetor.elvatix.AppTest;
import com.melmetor.elvatix.utils.Md5;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class DebuggingActivityTest extends AppTest {
    /**
     * Set by each openTab call, which replaces any earlier instance; the share test keeps using it
     * after switching to another tab.
     */
    private DebuggingActivity activity;

    /** Opens the tool on the given tab (tv_tb_1..3) and returns that tab's view. */
    private View openTab(String tab) {
        activity = Robolectric.buildActivity(DebuggingActivity.class).setup().get();
        view(activity, tab).performClick();
        // Index 0 is taken as the root of the tab just clicked, so callers find their views under
        // the returned view rather than under the activity.
        return ((ViewGroup) view(activity, "trl_fragment_container")).getChildAt(0);
    }

    private static TextView info(View tab) {
        return tab.findViewById(R.id.tv_info);
    }

    private static View button(View tab) {
        return tab.findViewById(R.id.startTask);
    }

    private static String buttonText(View tab) {
        // The start control is a ViewGroup whose first child carries its label, which the ping
        // tests compare with START and STOP.
        return ((TextView) ((ViewGroup) button(tab)).getChildAt(0)).getText().toString();
    }

    @Test
    public void appStartRegistersTheDiagnosticShortcut() {
        ShortcutManager shortcuts = RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class);
        // The shortcut is registered after app start without the test's involvement, so the test
        // polls until the dynamic list is non-empty before reading index 0.
        waitFor(() -> !shortcuts.getDynamicShortcuts().isEmpty());
        ShortcutInfo shortcut = shortcuts.getDynamicShortcuts().get(0);
        assertEquals("诊断工具", shortcut.getShortLabel());
        Intent intent = shortcut.getIntent();
        assertEquals(DebuggingActivity.class.getName(), intent.getComponent().getClassName());
        // Building the activity from the shortcut's own intent checks that this intent can launch
        // it.
        Robolectric.buildActivity(DebuggingActivity.class, intent).setup();
    }

    @Test
    public void deviceTabShowsTheAppAndDevice() throws Exception {
        // The package's signatures are replaced with known certificate bytes so the AppMD5 line
        // can be compared with Md5.md5 of the same bytes.
        byte[] cert = {1, 2, 3, 4};
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(pkg).signatures = new Signature[]{new Signature(cert)};
        String text = info(openTab("tv_tb_1")).getText().toString();
        // The first five lines must appear in this order, each ending in a newline; the model line
        // only has to appear somewhere in the text.
        assertTrue(text.startsWith("版本号 1\n版本名 1.0\n包名 " + pkg + "\n游戏名 MergeDemo\nAppMD5 " + Md5.md5(cert) + "\n"));
        assertTrue(text.contains("型号 " + Build.MODEL + "\n"));
    }

    /** Runs the traceroute tab towards the address and returns each text it showed. */
    private List<String> traceroute(String address) {
        View tab = openTab("tv_tb_2");
        ((TextView) tab.findViewById(R.id.addressTracerouteText)).setText(address);
        List<String> shown = new ArrayList<>();
        // The watcher records the whole text after every change, so the list length counts how
        // many times the tab updated its info view.
        info(tab).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            public void afterTextChanged(Editable s) { shown.add(s.toString()); }
        });
        button(tab).performClick();
        // A disabled control right after the click shows the run started; waitFor then blocks
        // until the tab re-enables it at the end, so the returned list is complete.
        assertFalse(button(tab).isEnabled());
        waitFor(() -> button(tab).isEnabled());
        return shown;
    }

    @Test
    public void tracerouteShowsEachHopThenFinishAndEnablesItsButtonAgain() {
        List<String> shown = traceroute("127.0.0.1");
        // Loopback answers at the first hop, giving two updates: the hop line, then that same text
        // plus a newline and the Finish line.
        assertEquals(2, shown.size());
        assertTrue(shown.get(0), shown.get(0).startsWith("1  64 bytes from 127.0.0.1"));
        assertTrue(shown.get(1), shown.get(1).startsWith(shown.get(0) + "\n"));
        assertTrue(shown.get(1), shown.get(1).endsWith("\nFinish 127.0.0.1 reached"));
    }

    @Test
    public void tracerouteWithoutAnAddressShowsPingsErrorAtEveryTtl() {
        List<String> shown = traceroute("");
        // With an empty address each TTL from 1 to 5 adds a ping error line, one update each, and
        // the sixth update appends the Finish line with the empty address between its two spaces,
        // so six lines in all.
        assertEquals(6, shown.size());
        String[] lines = shown.get(5).split("\n");
        assertEquals(6, lines.length);
        for (int ttl = 1; ttl <= 5; ttl++) {
            assertTrue(lines[ttl - 1], lines[ttl - 1].startsWith(ttl + "  ping:"));
        }
        assertEquals("Finish  not reached", lines[5]);
    }

    @Test
    public void pingAppendsAResultEveryTwoSecondsUntilStopped() throws Exception {
        View tab = openTab("tv_tb_3");
        button(tab).performClick();
        assertEquals("STOP", buttonText(tab));
        // Waits until the text holds two lines; the second is the first ping result.
        waitFor(() -> info(tab).getText().toString().split("\n").length == 2);
        button(tab).performClick();
        assertEquals("START", buttonText(tab));
        // Sleeping past the two-second period and then draining the looper would let a further
        // result arrive, so still having two lines shows that stopping cancelled the next tick.
        Thread.sleep(2500);
        waitFor(() -> true);
        String[] lines = info(tab).getText().toString().split("\n");
        assertEquals(2, lines.length);
        assertTrue(lines[1], lines[1].contains("64 bytes from 127.0.0.1"));
    }

    @Test
    public void pingWithANonNumericTtlEndsAndResetsItsButton() {
        View tab = openTab("tv_tb_3");
        TextView ttl = tab.findViewById(R.id.maxTtlTracerouteNumber);
        ttl.setText("x");
        button(tab).performClick();
        // A non-numeric TTL ends the run by itself, so the label returns to START without a second
        // click.
        waitFor(() -> buttonText(tab).equals("START"));
        ttl.setText("64");
        button(tab).performClick();
        waitFor(() -> info(tab).getText().length() > 0);
        assertEquals("STOP", buttonText(tab));
        // Stops the second run so it does not keep ticking after the test ends.
        button(tab).performClick();
    }

    @Test
    public void shareSendsTheCurrentTabsTextAndExitCloses() {
        View device = openTab("tv_tb_1");
        view(activity, "but_share").performClick();
        // Share wraps an ACTION_SEND intent in a chooser, and its EXTRA_INTENT carries the device
        // tab's info text.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(info(device).getText().toString(), share.getStringExtra(Intent.EXTRA_TEXT));

        view(activity, "tv_tb_2").performClick();
        view(activity, "but_share").performClick();
        // On the traceroute tab share starts nothing, while exit finishes the activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        view(activity, "but_exit").performClick();
        assertTrue(activity.isFinishing());
    }
}
