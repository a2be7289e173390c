// Stands in for Google Play services' com.google.android.gms.auth.GoogleAuthException (not on the
// class path here): the failure google-api-client-android's GoogleAccountCredential wraps in a
// GoogleAuthIOException.
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {
    public GoogleAuthException(String message) {
        super(message);
    }
}
