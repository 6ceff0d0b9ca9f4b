/*
 * Makes the same static updates as AdLoadCallback and adds a continuation. b runs the continuation
 * itself, while d passes the activity and the continuation to e_2.x.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.app.Activity;

public final  class AdLoadWithAction extends V2.b_2 {

    public final  Activity activity;
    public final  Runnable continuation;

    public AdLoadWithAction(Activity activity, Runnable continuation) {
        this.activity = activity;
        this.continuation = continuation;
    }

     @Override
     public final void b(K2.i_2 error) {
        com.bumptech.glide.e_2.a = null;
        com.bumptech.glide.e_2.b = false;
        // The continuation may be null, in which case b only clears the static state.
        if (continuation != null) {
            continuation.run();
        }
    }

     @Override
     public final void d(Object ad) {
        com.bumptech.glide.e_2.a = (V2.a_2) ad;
        com.bumptech.glide.e_2.b = false;
        com.bumptech.glide.e_2.x(activity, continuation);
    }
}
