/*
 * Dialer screen opened from the home screen (MultiActionRunnable 1): two swipeable pages, the dial
 * pad (DialerFragment) and the speed-dial contacts (ContactsFragment). It loads the starred
 * contacts when READ_CONTACTS is granted, and asks READ_PHONE_STATE under request code 125; the
 * answer goes to the dial pad, which shows the SIM switcher when two or more SIMs are active.
 */
package zennotec.launcher.orbitui.ui.dialer;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.dialer.ContactsFragment;
import app.dialer.DialerFragment;
import base.BaseActivity;

public class DialerActivity extends BaseActivity {
    public static final int PHONE_STATE_REQUEST = 125;

    /** The dial pad whose views exist, once the pager has created it. */
    public DialerFragment dialerFragment;
    public ViewPager2 pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        getWindow().setStatusBarColor(Color.BLACK);
        getWindow().setNavigationBarColor(Color.BLACK);

        ContactsFragment.loadSpeedContacts(this);
        // With the permission already granted, the dial pad checks the SIMs once its views exist.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, Bundle state) {
                if (f instanceof DialerFragment) {
                    dialerFragment = (DialerFragment) f;
                    if (hasPhoneState()) {
                        dialerFragment.onRequestPermissionsResult(PHONE_STATE_REQUEST,
                                new String[]{"android.permission.READ_PHONE_STATE"}, new int[]{PackageManager.PERMISSION_GRANTED});
                    }
                }
            }
        }, false);

        pager = new ViewPager2(this);
        pager.setId(View.generateViewId());
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new Pages(this));
        setContentView(pager);

        if (savedInstanceState == null && !hasPhoneState()) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_PHONE_STATE"}, PHONE_STATE_REQUEST);
        }
    }

    private boolean hasPhoneState() {
        return ContextCompat.checkSelfPermission(this, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PHONE_STATE_REQUEST && dialerFragment != null) {
            dialerFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /** Page 0 the dial pad, page 1 the speed-dial contacts. */
    private final class Pages extends FragmentStateAdapter {
        Pages(FragmentActivity activity) {
            super(activity);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return position == 0 ? new DialerFragment() : new ContactsFragment();
        }

        @Override
        public int getItemCount() {
            return 2;
        }
    }
}
