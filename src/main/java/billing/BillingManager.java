/*
 * The app's context for the acknowledge step of a purchase (DispatchTask's default kind reads
 * context to store the premium flag). BillingHelper is the one that owns a store connection.
 */
package billing;

import android.content.Context;

public class BillingManager {
    public final Context context;

    public BillingManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
