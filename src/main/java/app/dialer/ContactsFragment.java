package app.dialer;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.G_2;
import androidx.fragment.app.p_2;
import androidx.fragment.app.s_2;
import androidx.fragment.app.w_2;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.LauncherUtils;
import zennotec.launcher.orbitui.ui.customs.AppEntry;
import zennotec.launcher.orbitui.ui.customs.AppLockClickListener;

import app.ops.PermissionCallback;
import views.CircleLayout;
import actions.ClickAction;
import compat.PermissionHelper;

import com.bumptech.glide.k_2;

/**
 * Speed-dial screen that shows MainActivity.speedContactList as tiles on a CircleLayout. Its views
 * are held in static fields so that T can rebuild them without an instance.
 */
public class ContactsFragment extends s_2 {
    public final p_2 permissionLauncher = (p_2) I(new G_2(2), new PermissionCallback(this, 28));
    public w_2 activity;
    public static TextView permissionPrompt;
    public static RelativeLayout contactsContainer;
    public static CircleLayout contactsList;
    public static int screenWidth;
    public ContactsFragment() {
    }

    @Override
    public void q(Context context) {
        super.q(context);
        this.activity = (w_2) context;
        screenWidth = l().getDisplayMetrics().widthPixels;
        int heightPixels = l().getDisplayMetrics().heightPixels;
    }

    /**
     * Rebuilds every tile from scratch and returns early until s has assigned contactsContainer.
     * removeAllViews keeps repeated calls from duplicating tiles. With an empty list, the
     * permission prompt keeps its current visibility.
     */
    public static void T(w_2 activity) {
        if (contactsContainer == null)return;
        contactsList = new CircleLayout(activity);
        contactsContainer.removeAllViews();
        contactsContainer.addView(contactsList);
        for (int i = 0; i < MainActivity.speedContactList.size(); i++) {
            AppEntry speedContact = MainActivity.speedContactList.get(i);
            LinearLayout linearLayout = new LinearLayout(activity);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            permissionPrompt.setVisibility(View.GONE);
            ImageView appIcon = new ImageView(activity);
            // On a 1080 px wide screen this gives 162 px icons with 21 px margins.
            int iconSize = screenWidth * 15 / 100;
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                    iconSize,
                    iconSize
            );
            int iconMargin = screenWidth * 2 / 100;
            iconParams.setMargins(iconMargin, iconMargin, iconMargin, iconMargin);
            appIcon.setLayoutParams(iconParams);

            k_2 requestBuilder = ((k_2) com.bumptech.glide.b_2.d(activity).k().i(R.drawable.avatar)).y(speedContact.photo);
            requestBuilder.x(new AvatarTarget(appIcon, appIcon,activity), requestBuilder);

            TextView appLabel = new TextView(activity);
            LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            int labelMargin = screenWidth * 2 / 100;
            labelParams.setMargins(labelMargin, 0, labelMargin, 0);
            appLabel.setLayoutParams(labelParams);
            appLabel.setText(speedContact.name);
            appLabel.setTypeface(LauncherUtils.getAppTypeface(activity        ));
            // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the text is 15 sp. Gravity 17 is
            // Gravity.CENTER.
            appLabel.setTextSize(2, 15);
            appLabel.setTextColor(-1);
            appLabel.setEllipsize(TextUtils.TruncateAt.END);
            appLabel.setMaxLines(2);
            appLabel.setGravity(17);
            linearLayout.addView(appIcon);
            linearLayout.addView(appLabel);

            contactsList.addView(linearLayout);
            linearLayout.setOnClickListener(new AppLockClickListener(activity,2,speedContact));
        }
    }

    @Override
    public View s(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.fragment_speed_dial, container, false);

        ConstraintLayout contact_layout = rootView.findViewById(R.id.keypad_layout);
        // These fields must be set before T runs, because T touches permissionPrompt and does
        // nothing while contactsContainer is null.
        permissionPrompt = rootView.findViewById(R.id.permission_prompt);
        contactsContainer = rootView.findViewById(R.id.contacts_list);
        permissionPrompt.setTypeface(LauncherUtils.getAppTypeface(activity));
        permissionPrompt.setBackground(LauncherUtils.createPanelBackground(activity));
        permissionPrompt.setTextSize(2, 15);
        int promptPadding = screenWidth * 4 / 100;
        permissionPrompt.setPadding(promptPadding, promptPadding, promptPadding, promptPadding);
        // A nonzero result means READ_CONTACTS is not granted, so the prompt is shown with
        // ClickAction code 9. Tiles are built here only when the permission is granted.
        if (PermissionHelper.checkPermission(activity, "android.permission.READ_CONTACTS") != 0) {
            permissionPrompt.setVisibility(View.VISIBLE);
            permissionPrompt.setOnClickListener(new ClickAction(this, 9));
        } else {
            permissionPrompt.setVisibility(View.GONE);
            T(activity);
        }
        return rootView;
    }
}
