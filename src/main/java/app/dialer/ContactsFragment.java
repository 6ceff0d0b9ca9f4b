/*
 * Shows the starred contacts as a ring of tappable avatar tiles, or a prompt asking for contact
 * access when READ_CONTACTS is missing. loadSpeedContacts fills the shared
 * MainActivity.speedContactList from the contacts provider, and T only renders that list, so the
 * list must be loaded before T for tiles to appear. The views and screen width are kept in static
 * fields set by onAttach and onCreateView, which lets the static T rebuild the tiles without a
 * fragment instance.
 */
package app.dialer;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.UiHelpers;
import zennotec.launcher.orbitui.ui.customs.ContactItem;
import zennotec.launcher.orbitui.ui.customs.AppLockClickListener;

import app.ops.PermissionCallback;
import views.CircleLayout;
import actions.ClickAction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public class ContactsFragment extends Fragment {
    /**
     * Registered in a field initializer because the result API requires registration before the
     * fragment starts; the result goes to PermissionCallback with code 28.
     */
    public final ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new PermissionCallback(this, 28));
    public FragmentActivity activity;
    /**
     * Static so the static T can reach the views; each onCreateView overwrites them with the views
     * of the newest layout.
     */
    public static TextView permissionPrompt;
    public static RelativeLayout contactsContainer;
    public static CircleLayout contactsList;
    /**
     * Screen width in pixels, set in onAttach; the icon, margin and padding sizes below are
     * percentages of it.
     */
    public static int screenWidth;
    public ContactsFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (FragmentActivity) context;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        int heightPixels = getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Rebuilds every tile from scratch and returns early until onCreateView has assigned
     * contactsContainer. removeAllViews keeps repeated calls from duplicating tiles. With an empty
     * list, the permission prompt keeps its current visibility.
     */
    public static void T(FragmentActivity activity) {
        if (contactsContainer == null)return;
        // A new CircleLayout is made on each call, so tiles from an earlier call never remain in
        // it.
        contactsList = new CircleLayout(activity);
        contactsContainer.removeAllViews();
        contactsContainer.addView(contactsList);
        for (int i = 0; i < MainActivity.speedContactList.size(); i++) {
            ContactItem speedContact = MainActivity.speedContactList.get(i);
            LinearLayout linearLayout = new LinearLayout(activity);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            permissionPrompt.setVisibility(View.GONE);
            ImageView appIcon = new ImageView(activity);
            // The icon is 15% of the screen width and the margins are 2%, with integer division.
            // At 1080 px wide, 1080*15/100 = 162 px square and 1080*2/100 = 21 px (21.6
            // truncated).
            int iconSize = screenWidth * 15 / 100;
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                    iconSize,
                    iconSize
            );
            int iconMargin = screenWidth * 2 / 100;
            iconParams.setMargins(iconMargin, iconMargin, iconMargin, iconMargin);
            appIcon.setLayoutParams(iconParams);

            // Glide shows the avatar placeholder until the photo URI loads, and the bitmap is
            // delivered to AvatarTarget rather than set directly on the view.
            RequestBuilder<Bitmap> requestBuilder = Glide.with(activity).asBitmap().placeholder(R.drawable.avatar).load(speedContact.photo);
            requestBuilder.into(new AvatarTarget(appIcon, appIcon,activity));

            TextView appLabel = new TextView(activity);
            LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            int labelMargin = screenWidth * 2 / 100;
            labelParams.setMargins(labelMargin, 0, labelMargin, 0);
            appLabel.setLayoutParams(labelParams);
            appLabel.setText(speedContact.name);
            appLabel.setTypeface(UiHelpers.getAppTypeface(activity        ));
            // Unit 2 is scaled pixels, so 15 sp follows the user's font size. -1 is opaque white,
            // and gravity 17 centers the text both ways.
            appLabel.setTextSize(2, 15);
            appLabel.setTextColor(-1);
            appLabel.setEllipsize(TextUtils.TruncateAt.END);
            appLabel.setMaxLines(2);
            appLabel.setGravity(17);
            linearLayout.addView(appIcon);
            linearLayout.addView(appLabel);

            contactsList.addView(linearLayout);
            // Tapping a tile hands its contact to AppLockClickListener with mode 2.
            linearLayout.setOnClickListener(new AppLockClickListener(activity,2,speedContact));
        }
    }

    /**
     * Fills MainActivity.speedContactList with the starred contacts, in name order. Needs
     * READ_CONTACTS; without it, or when the query fails, the list is left as it was.
     */
    public static void loadSpeedContacts(Context context) {
        // Result 0 means granted; any other result returns before querying.
        if (ContextCompat.checkSelfPermission(context, "android.permission.READ_CONTACTS") != 0) return;
        // The getLong(0), getString(1) and getString(2) reads below depend on this column order:
        // id, name, photo URI.
        String[] columns = {ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.PHOTO_URI};
        // try-with-resources closes the cursor on every exit, including the early return for a
        // null cursor. Only rows whose STARRED value equals 1 are selected.
        try (Cursor cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, columns,
                ContactsContract.Contacts.STARRED + " = ?", new String[]{"1"}, ContactsContract.Contacts.DISPLAY_NAME + " ASC")) {
            if (cursor == null) return;
            // The list is cleared only after a cursor is obtained, so reloading replaces the list
            // rather than appending duplicates.
            MainActivity.speedContactList.clear();
            while (cursor.moveToNext()) {
                MainActivity.speedContactList.add(new ContactItem(cursor.getLong(0), cursor.getString(1), cursor.getString(2)));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_speed_dial, container, false);

        ConstraintLayout contact_layout = rootView.findViewById(R.id.keypad_layout);
        // These statics are assigned before T is called below, because T returns early while
        // contactsContainer is null.
        permissionPrompt = rootView.findViewById(R.id.permission_prompt);
        contactsContainer = rootView.findViewById(R.id.contacts_list);
        permissionPrompt.setTypeface(UiHelpers.getAppTypeface(activity));
        permissionPrompt.setBackground(UiHelpers.createPanelBackground(activity));
        permissionPrompt.setTextSize(2, 15);
        // Padding is 4% of the screen width: 1080*4/100 = 43 px at 1080 px wide.
        int promptPadding = screenWidth * 4 / 100;
        permissionPrompt.setPadding(promptPadding, promptPadding, promptPadding, promptPadding);
        // Without permission, the prompt is shown and its tap goes to ClickAction mode 9. With
        // permission, the tiles are built at once from whatever speedContactList already holds.
        if (ContextCompat.checkSelfPermission(activity, "android.permission.READ_CONTACTS") != 0) {
            permissionPrompt.setVisibility(View.VISIBLE);
            permissionPrompt.setOnClickListener(new ClickAction(this, 9));
        } else {
            permissionPrompt.setVisibility(View.GONE);
            T(activity);
        }
        return rootView;
    }
}
