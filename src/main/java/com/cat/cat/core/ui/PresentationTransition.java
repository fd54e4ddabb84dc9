/*
 * Slides a root view in from the right, starting one measured width away and ending in place, over
 * 400 ms, and notifies the given listener.
 */
package com.cat.cat.core.ui;

import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class PresentationTransition extends TranslateAnimation {
    public PresentationTransition(Animation.AnimationListener animationListener, ViewGroup root){
        // The start offset is fixed at construction, so the root must be measured before this is
        // built.
        super(root.getMeasuredWidth(), 0, 0, 0);
        this.setDuration(400);
        this.setAnimationListener(animationListener);
    }

    public void animateTransition(ViewGroup root){
        root.startAnimation(this);
    }
}
