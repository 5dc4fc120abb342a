// Stand-in for the renamed animation library's AnimatorSet (com.b.a.c): a(k) plays an animator and
// returns a builder whose a(k) plays another with it, b(long) sets the duration, a() starts,
// c() tells whether it runs, b() cancels. Hands on to android.animation.AnimatorSet.
package com.b.a;

import android.animation.AnimatorSet;

public class c {

    final AnimatorSet set = new AnimatorSet();

    public d a(k animator) {
        return new d(set.play(animator.animator));
    }

    public c b(long duration) {
        set.setDuration(duration);
        return this;
    }

    public void a() {
        set.start();
    }

    public boolean c() {
        return set.isRunning();
    }

    public void b() {
        set.cancel();
    }

    /** The AnimatorSet.Builder of a(k). */
    public static class d {
        private final AnimatorSet.Builder builder;

        d(AnimatorSet.Builder builder) {
            this.builder = builder;
        }

        public d a(k animator) {
            builder.with(animator.animator);
            return this;
        }
    }
}
