package com.melmetor.mergedemo;

import static org.junit.Assert.assertEquals;

import com.melmetor.elvatix.AppTest;
import com.melmetor.elvatix.JJYXSDK;
import com.melmetor.elvatix.bean.InitResult;
import com.melmetor.elvatix.bean.UToken;
import com.melmetor.elvatix.interfaces.DefaultJJYSDKListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class MergeDemoTest extends AppTest {
    private final List<Object> results = new ArrayList<>();

    private MainActivity startDemo() throws Exception {
        useSimulationPlugins();
        JJYXSDK.getInstance().setSDKListener(new DefaultJJYSDKListener() {
            @Override
            public void onInitResult(InitResult result) {
                results.add(result);
            }

            @Override
            public void onLoginResult(UToken result) {
                results.add(result);
            }
        });
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void initSucceeds() throws Exception {
        startDemo();
        waitFor(() -> !results.isEmpty());
        assertEquals(0, ((InitResult) results.get(0)).getCode());
        assertEquals("初始化成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void createUserThenLoginSucceeds() throws Exception {
        MainActivity demo = startDemo();
        waitFor(() -> !results.isEmpty());
        demo.findViewById(com.sdk.merge.R.id.bt_login).performClick();
        click(ShadowDialog.getLatestDialog(), "bt_login_create");
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
        click(ShadowDialog.getLatestDialog(), "bt_login_succeed");
        waitFor(() -> results.size() > 1);
        UToken token = (UToken) results.get(1);
        assertEquals(0, token.getCode());
        System.out.println("TOKEN " + token);
    }
}
