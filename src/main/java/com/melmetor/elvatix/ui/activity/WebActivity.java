/*
 * Shows a titled web page: start packs a PublicBean into the launching Intent, and onCreate reads
 * it back to set the title and load the URL, with a back control that closes the screen.
 */
package com.melmetor.elvatix.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melmetor.elvatix.bean.PublicBean;
import com.melmetor.elvatix.ui.widget.MergeWebView;
import com.melmetor.elvatix.utils.ResourcesUtils;

public class WebActivity extends BaseActivity implements View.OnClickListener {
    private View viewBack;
    private TextView tvTitle;
    private MergeWebView mergeWebView;

    public static void start(Activity activity, PublicBean<String> bean) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(activity, WebActivity.class);
        // Stored under the key "PublicBean", the same key onCreate reads, so the bean travels as a
        // Serializable extra.
        bundle.putSerializable("PublicBean", bean);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == viewBack.getId()) finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PublicBean<String> bean = (PublicBean<String>) getIntent().getExtras().getSerializable("PublicBean");

        // The layout is resolved by name at runtime through getIdentifier.
        setContentView(getResources().getIdentifier("jjyx_web_activity_layout", "layout", getPackageName()));
        viewBack = findViewById(ResourcesUtils.id(this, "jjyx_web_activity_layout_rl_back_jjyx"));
        tvTitle = findViewById(ResourcesUtils.id(this, "jjyx_web_activity_layout_tv_title_trl"));
        mergeWebView = findViewById(ResourcesUtils.id(this, "jjyx_web_activity_layout_webview"));

        viewBack.setOnClickListener(this);
        // getPar() must hold at least two entries: index 0 is the title, index 1 the URL.
        tvTitle.setText(bean.getPar()[0]);
        mergeWebView.loadUrl(bean.getPar()[1]);
    }
}
