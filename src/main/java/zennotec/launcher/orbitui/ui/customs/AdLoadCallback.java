/*
 * b sets the static com.bumptech.glide.e_2.a to null. d stores the received object there, cast to
 * V2.a_2. Both set e_2.b to false.
 */
package zennotec.launcher.orbitui.ui.customs;

public final class AdLoadCallback extends V2.b_2 {

     @Override
     public final void b(K2.i_2 error) {
        com.bumptech.glide.e_2.a = null;
        com.bumptech.glide.e_2.b = false;

    }

     @Override
     public final void d(Object ad) {
        com.bumptech.glide.e_2.a = (V2.a_2) ad;
        com.bumptech.glide.e_2.b = false;
    }
}
