// Stands in for Google Play services' com.google.android.gms.auth.UserRecoverableAuthException: a
// sign-in failure the user can settle on the screen that getIntent() opens.
package com.google.android.gms.auth;

import android.content.Intent;

public class UserRecoverableAuthException extends GoogleAuthException {
    private final Intent intent;

    public UserRecoverableAuthException(String message, Intent intent) {
        super(message);
        this.intent = intent;
    }

    /** A copy of the screen to start for the user, or null. */
    public Intent getIntent() {
        return intent == null ? null : new Intent(intent);
    }
}
