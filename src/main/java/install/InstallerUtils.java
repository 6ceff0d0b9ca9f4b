/*
 * Install-source helpers for MainActivity's install check and reports: the installing package,
 * the installers accepted as the store, and the SHA-256 of a signing certificate as uppercase hex.
 */
package install;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class InstallerUtils {

    /**
     * Installers that count as the store. MainActivity compares the first two entries.
     */
    public static final String[] TRUSTED_INSTALLERS = {
            "com.android.vending",
            "com.google.android.feedback"
    };

    private InstallerUtils() {
    }

    /**
     * The package that installed this app; "" when it is unknown (sideloaded, or the lookup
     * failed). Never null.
     */
    public static String getInstaller(Context context) {
        String installer = null;
        try {
            PackageManager pm = context.getPackageManager();
            String pkg = context.getPackageName();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                installer = pm.getInstallSourceInfo(pkg).getInstallingPackageName();
            } else {
                installer = pm.getInstallerPackageName(pkg);
            }
        } catch (Exception e) {
            installer = null;
        }
        return installer == null ? "" : installer;
    }

    /**
     * SHA-256 of the bytes as uppercase hex without separators (64 characters); null if the
     * digest is unavailable.
     */
    public static String toSha256(byte[] bytes) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(bytes);
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(String.format("%02X", b & 0xFF));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
