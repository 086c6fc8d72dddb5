/*
 * Loads an XML view animation, starts it on the given view with a duration scaled from a timer
 * count, and forwards the animation's start and end events to a Callback. The four-argument
 * overload uses a shared CallbackAdapter whose hooks do nothing.
 */
package com.cy666.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class AnimUtils {

    /**
     * Shared by every call of the short overload; since its hooks are empty, those callers get no
     * notifications.
     */
    static private CallbackAdapter<Animation> defaultCallback = new CallbackAdapter<>();

    public static Animation runAnim(Context context, View view, int timer, int animId) {
        return runAnim(context, view, timer, animId, defaultCallback);
    }

    public static Animation runAnim(final Context context, View view, int timer, int animId, final Callback<Animation> callback) {
        Animation anim = AnimationUtils.loadAnimation(context, animId);
        view.startAnimation(anim);
        // The duration is timer × 200 ms: the timer of 2 used by TagDialog and TagUtil gives 400 ms.
        anim.setDuration(timer * 200);
        // Only start and end are forwarded; onFial is never invoked from here, and repeats are
        // ignored.
        anim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                callback.onStart();
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                callback.onComplete(animation);
            }
        });
        return anim;
    }
}
