/*
 * Handles clicks for an UnreadNotificationBadge screen, choosing behaviour from actionId. Action 0
 * simply finishes the screen. Any other value first checks UiHelpers.isFeatureEnabled and shows
 * UiHelpers' prime dialog instead when it returns false. Otherwise it opens the platform's
 * notification listener settings screen.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import zennotec.launcher.orbitui.ui.UiHelpers;

public final class BadgeClickListener implements View.OnClickListener {
    public final int actionId;
    public final UnreadNotificationBadge badge;

    public BadgeClickListener(UnreadNotificationBadge unreadNotificationBadge, int i) {
        this.actionId = i;
        this.badge = unreadNotificationBadge;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        UnreadNotificationBadge unreadNotificationBadge = this.badge;
        switch (this.actionId) {
            case 0:
                int i = UnreadNotificationBadge.DEFAULT_FLAG;
                unreadNotificationBadge.finish();
                return;
            default:
                if (!UiHelpers.isFeatureEnabled(unreadNotificationBadge.self)) {
                    UiHelpers.showPrimeDialog(unreadNotificationBadge.self);
                    return;
                }
                // This action string is the platform's notification listener settings action.
                // Starting it can throw where no activity handles it, which is why it sits inside
                // the try.
                Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                try {
                    unreadNotificationBadge.startActivity(intent);
                    // waitingForSettings is set only after the settings screen actually started.
                    unreadNotificationBadge.waitingForSettings = true;
                    return;
                } catch (Exception unused) {
                    // When the start fails, waitingForSettings keeps its old value and the user
                    // only sees a short toast built from a string resource.
                    Toast.makeText(unreadNotificationBadge.self, unreadNotificationBadge.getString(2131820883), Toast.LENGTH_SHORT).show();
                    return;
                }
        }
    }
}
