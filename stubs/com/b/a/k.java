// Stand-in for the renamed animation library's ObjectAnimator (com.b.a.k): a(target, property,
// values) animates a float property, a(listener) adds a listener. Hands on to
// android.animation.ObjectAnimator.
package com.b.a;

import android.animation.Animator;
import android.animation.ObjectAnimator;

public class k {

    final ObjectAnimator animator;

    private k(ObjectAnimator animator) {
        this.animator = animator;
    }

    public static k a(Object target, String propertyName, float[] values) {
        return new k(ObjectAnimator.ofFloat(target, propertyName, values));
    }

    public void a(Animator.AnimatorListener listener) {
        animator.addListener(listener);
    }
}
