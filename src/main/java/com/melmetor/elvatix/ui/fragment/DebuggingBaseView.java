/*
 * Base FrameLayout for debug panels; subclasses override getTestData, which returns null here, and
 * onDestroy, which does nothing here.
 */
package com.melmetor.elvatix.ui.fragment;

import android.content.Context;
import android.widget.FrameLayout;

public class DebuggingBaseView extends FrameLayout {
    public DebuggingBaseView(Context context) {
        super(context);
    }

    public String getTestData() {
        return null;
    }

    public void onDestroy() {

    }

}
