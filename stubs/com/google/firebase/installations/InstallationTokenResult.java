/*
 * Stand-in for Firebase Installations (not served here): com.google.firebase.installations
 * .InstallationTokenResult, the result type of FirebaseInstallationsApi.getToken. Only its type is
 * used.
 */
package com.google.firebase.installations;

public abstract class InstallationTokenResult {
}
