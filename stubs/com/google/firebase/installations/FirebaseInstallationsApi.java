/*
 * Stand-in for Firebase Installations (not served here): com.google.firebase.installations
 * .FirebaseInstallationsApi, the installation id and auth token that the real-time Remote Config
 * connection sends.
 */
package com.google.firebase.installations;

import com.google.android.gms.tasks.Task;

public interface FirebaseInstallationsApi {
    Task<String> getId();

    Task<InstallationTokenResult> getToken(boolean forceRefresh);
}
