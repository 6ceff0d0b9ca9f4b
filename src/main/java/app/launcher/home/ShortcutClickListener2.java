/*
 * Click handler for the shortcut bar buttons. The action code picks what to launch: 0 web search,
 * 1 browser home page, 2 messaging, 3 the in-app voice assistant, 4 dialer, and any other value
 * the camera. Every branch first plays the utility sound through the owner's activity. Implicit
 * intents are checked with resolveActivity before launch, so a device without a matching app does
 * nothing instead of throwing.
 */
package app.launcher.home;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import zennotec.launcher.orbitui.ui.UiHelpers;
import zennotec.launcher.orbitui.ui.activities.VoiceAssistant;

// Click handler for the shortcut bar buttons
public final class ShortcutClickListener2 implements View.OnClickListener {
    private final ShortcutBarFragment owner;
    private final int action;
    
    public ShortcutClickListener2(ShortcutBarFragment owner, int action) {
        this.owner = owner;
        this.action = action;
    }
    
    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: // Web search
                UiHelpers.playUtilSound(owner.activity);
                try {
                    Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
                    // If no app handles ACTION_WEB_SEARCH, the button opens the search page in a
                    // browser instead. The whole branch is wrapped in try, so a launch failure is
                    // only printed.
                    if (intent.resolveActivity(owner.activity.getPackageManager()) != null) {
                        owner.startActivity(intent);
                    } else {
                        owner.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.google.com")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
                
            case 1: // Google Home
                UiHelpers.playUtilSound(owner.activity);
                // Unlike case 0, this branch has no try block and no fallback. If no browser
                // resolves, the tap only plays the sound.
                Intent look = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.google.com"));
                if (look.resolveActivity(owner.activity.getPackageManager()) != null) {
                    owner.startActivity(look);
                }
                break;
                
            case 2: // Messages
                UiHelpers.playUtilSound(owner.activity);
                Intent intent = new Intent(Intent.ACTION_MAIN);
                // Looks for the default messaging app by category first, then falls back to the
                // legacy SMS/MMS MIME type. If neither resolves, the tap does nothing.
                intent.addCategory(Intent.CATEGORY_APP_MESSAGING);
                if (intent.resolveActivity(owner.activity.getPackageManager()) != null) {
                    owner.startActivity(intent);
                } else {
                    Intent smsIntent = new Intent(Intent.ACTION_MAIN);
                    smsIntent.setType("vnd.android-dir/mms-sms");
                    if (smsIntent.resolveActivity(owner.activity.getPackageManager()) != null) {
                        owner.startActivity(smsIntent);
                    }
                }
                break;
                
            case 3: // Voice Assistant
                UiHelpers.playUtilSound(owner.activity);
                HomeFragment2.animateWidgets(false);
                // This is an explicit intent to a class in this app, so it needs no resolve check.
                owner.startActivity(new Intent(owner.activity, VoiceAssistant.class));
                break;
                
            case 4: // Phone
                UiHelpers.playUtilSound(owner.activity);
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                if (callIntent.resolveActivity(owner.activity.getPackageManager()) != null) {
                    owner.startActivity(callIntent);
                }
                break;
                
            // Covers action 5 and any other unlisted code.
            default: // Camera
                UiHelpers.playUtilSound(owner.activity);
                // Tries the still-image camera screen first, then falls back to the generic
                // image-capture action. The result is not requested, so the tap only opens the
                // camera app.
                Intent cameraIntent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
                if (cameraIntent.resolveActivity(owner.activity.getPackageManager()) != null) {
                    owner.startActivity(cameraIntent);
                } else {
                    Intent imageIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (imageIntent.resolveActivity(owner.activity.getPackageManager()) != null) {
                        owner.startActivity(imageIntent);
                    }
                }
                break;
        }
    }
}
