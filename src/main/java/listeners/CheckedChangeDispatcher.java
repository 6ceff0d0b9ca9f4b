/*
 * The unread-badge switch (kind 2, UnreadNotificationBadge). Off stores "off", which stops
 * MyNotificationService counting, drops the counts and refreshes the screens, so their badges go.
 * On enables the badges when notification access is granted; without access the
 * switch goes back off and the "Allow" step runs (BadgeClickListener 1: the premium prompt, or the
 * notification-access settings).
 */
package listeners;

import android.widget.CompoundButton;

import cache.LauncherCacheManager;
import zennotec.launcher.orbitui.ui.UiHelpers;
import zennotec.launcher.orbitui.ui.activities.BadgeClickListener;
import zennotec.launcher.orbitui.ui.activities.UnreadNotificationBadge;
import zennotec.launcher.orbitui.ui.receivers.MyNotificationService;

public final class CheckedChangeDispatcher implements CompoundButton.OnCheckedChangeListener {
    public final UnreadNotificationBadge owner;
    public final int kind;

    public CheckedChangeDispatcher(UnreadNotificationBadge owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (!isChecked) {
            UiHelpers.setNotificationToggle(owner, "off");
            MyNotificationService.counts.clear();
            LauncherCacheManager.refresh(owner);
            LauncherCacheManager.invalidate(owner);
            return;
        }
        if (owner.isNotificationAccessEnabled()) {
            owner.enableBadge();
            return;
        }
        button.setChecked(false);
        new BadgeClickListener(owner, 1).onClick(button);
    }
}
