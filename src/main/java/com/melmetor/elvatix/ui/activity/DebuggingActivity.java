/*
 * Hosts a three-tab debugging screen whose tabs swap one of three DebuggingBaseView pages into a
 * single container. The pages are built once in onCreate and kept in views, so switching tabs
 * reattaches the same instances rather than recreating them, and currentView always points at the
 * page on screen. The share button sends that page's getTestData text through a system chooser,
 * and onDestroy passes destruction on to all three pages.
 */
package com.melmetor.elvatix.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melmetor.elvatix.ui.fragment.DebugDeviceFragment;
import com.melmetor.elvatix.ui.fragment.DebugPingFragment;
import com.melmetor.elvatix.ui.fragment.DebugTracerouteFragment;
import com.melmetor.elvatix.ui.fragment.DebuggingBaseView;
import com.melmetor.elvatix.utils.Logs;
import com.melmetor.elvatix.utils.ResourcesUtils;

public class DebuggingActivity extends Activity implements View.OnClickListener {


    private FrameLayout trl_fragment_container;
    private TextView tv_tb_1, tv_tb_2, tv_tb_3, butShare, butExit;
    /**
     * Index 0, 1 and 2 match tabs tv_tb_1, tv_tb_2 and tv_tb_3; filled in onCreate before any
     * click can arrive.
     */
    private DebuggingBaseView[] views = new DebuggingBaseView[3];
    private DebuggingBaseView currentView = null;

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        // For any tab, reset all three tab backgrounds, highlight the clicked one and empty the
        // container; removing first matters because a view can have only one parent, and re-adding
        // a page that is still attached would throw.
        if (vid == tv_tb_1.getId() || vid == tv_tb_2.getId() || vid == tv_tb_3.getId()) {
            tv_tb_1.setBackgroundColor(Color.BLACK);
            tv_tb_2.setBackgroundColor(Color.BLACK);
            tv_tb_3.setBackgroundColor(Color.BLACK);
            v.setBackgroundColor(Color.parseColor("#4D85FF"));
            trl_fragment_container.removeAllViews();
        }


        if (vid == tv_tb_1.getId()) {
            currentView = views[0];
            trl_fragment_container.addView(currentView);
        } else if (vid == tv_tb_2.getId()) {
            currentView = views[1];
            trl_fragment_container.addView(currentView);
        } else if (vid == tv_tb_3.getId()) {
            currentView = views[2];
            trl_fragment_container.addView(currentView);
        } else if (vid == butExit.getId()) {
            finish();
        } else if (vid == butShare.getId()) {
            // Sharing does nothing when the current page has produced no text yet, whether null or
            // empty.
            if (TextUtils.isEmpty(currentView.getTestData())) {
                return;
            }
            Intent share_intent = new Intent();
            share_intent.setAction(Intent.ACTION_SEND); // set the action
            share_intent.putExtra(Intent.EXTRA_TEXT, currentView.getTestData());  // set the content of the text
            share_intent.setType("text/plain"); // set the type for text content
            startActivity(Intent.createChooser(share_intent, "分享到")); // set the specific share pop-up name
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourcesUtils.layout(this, "jjy_merge_debugging_layout"));

        trl_fragment_container = findViewById(ResourcesUtils.id(this, "trl_fragment_container"));
        tv_tb_1 = findViewById(ResourcesUtils.id(this, "tv_tb_1"));
        tv_tb_2 = findViewById(ResourcesUtils.id(this, "tv_tb_2"));
        tv_tb_3 = findViewById(ResourcesUtils.id(this, "tv_tb_3"));
        butShare = findViewById(ResourcesUtils.id(this, "but_share"));
        butExit = findViewById(ResourcesUtils.id(this, "but_exit"));

        butShare.setOnClickListener(this);
        butExit.setOnClickListener(this);
        tv_tb_1.setOnClickListener(this);
        tv_tb_2.setOnClickListener(this);
        tv_tb_3.setOnClickListener(this);

        views[0] = new DebugDeviceFragment(this);
        views[1] = new DebugTracerouteFragment(this);
        views[2] = new DebugPingFragment(this);

        // Start on the first page so currentView is set before the share button can be pressed.
        currentView = views[0];
        trl_fragment_container.addView(views[0]);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logs.i("DebuggingActivity onDestroy");
        // Each page gets its own onDestroy, including pages that were never shown.
        for (DebuggingBaseView view : views) {
            view.onDestroy();
        }
    }
}
