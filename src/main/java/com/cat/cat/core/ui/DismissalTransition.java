/*
 * Slides a root view to the right, off by its full measured width, over 300 ms, and reports start
 * and end to the given listener.
 */
package com.cat.cat.core.ui;

import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class DismissalTransition extends TranslateAnimation {
    public DismissalTransition(Animation.AnimationListener animationListener, ViewGroup root){
        // The width is read once here, so the root must be measured before this is built; a zero
        // width gives no visible movement.
        super(0, root.getMeasuredWidth(), 0, 0);
        this.setDuration(300);
        this.setAnimationListener(animationListener);
    }

    public void animateTransition(ViewGroup root){
        root.startAnimation(this);
    }

}
