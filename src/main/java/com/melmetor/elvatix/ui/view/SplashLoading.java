/*
 * An ImageView that spins a loading drawable endlessly from construction until stopAnimation is
 * called.
 */
package com.melmetor.elvatix.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.melmetor.elvatix.utils.ResourcesUtils;

public class SplashLoading extends ImageView {
    private RotateAnimation rotateAnimation;

    public SplashLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(ResourcesUtils.drawable(context, "splash_loading_svg"));
        // Pivot 0.5 relative to self turns the image around its own centre; 500 ms per turn, a
        // linear interpolator and infinite repeats give a constant speed.
        rotateAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(500);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        startAnimation(rotateAnimation);
    }

    public void stopAnimation() {
        // Cancelling ends the infinite repeat; nothing in this class starts it again.
        rotateAnimation.cancel();
    }
}
