/*
 * Result of a runtime permission request made through a fragment's ActivityResultLauncher. Kind
 * 28 (ContactsFragment, READ_CONTACTS): once granted, the starred contacts are loaded and the
 * speed-dial tiles built; a refusal leaves the permission prompt showing.
 */
package app.ops;

import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.Fragment;

import app.dialer.ContactsFragment;

public final class PermissionCallback implements ActivityResultCallback<Boolean> {
    public final Fragment fragment;
    public final int kind;

    public PermissionCallback(Fragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onActivityResult(Boolean granted) {
        ContactsFragment contacts = (ContactsFragment) fragment;
        if (Boolean.TRUE.equals(granted) && contacts.getActivity() != null) {
            ContactsFragment.loadSpeedContacts(contacts.getActivity());
            ContactsFragment.T(contacts.getActivity());
        }
    }
}
