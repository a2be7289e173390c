// Stands in for Google Play services' com.google.android.gms.auth.GoogleAuthUtil: only the two calls
// google-api-client-android's GoogleAccountCredential makes. Instead of asking Play services, it
// keeps an access token per account and scope in the platform's AccountManager.
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public final class GoogleAuthUtil {
    static final String ACCOUNT_TYPE = "com.google";

    private GoogleAuthUtil() {
    }

    /** A token for the device's Google account accountName and the scope (e.g. "oauth2:<scopes>"). */
    public static String getToken(Context context, String accountName, String scope)
            throws IOException, UserRecoverableAuthException, GoogleAuthException {
        AccountManager manager = AccountManager.get(context);
        for (Account account : manager.getAccountsByType(ACCOUNT_TYPE)) {
            if (account.name.equals(accountName)) {
                String token = manager.peekAuthToken(account, scope);
                if (token == null) {
                    token = "stand-in." + UUID.randomUUID();
                    manager.setAuthToken(account, scope, token);
                }
                return token;
            }
        }
        throw new GoogleAuthException("BadUsername");
    }

    /** Forgets a token, so the next getToken hands out a new one. */
    public static void clearToken(Context context, String token) {
        AccountManager.get(context).invalidateAuthToken(ACCOUNT_TYPE, token);
    }
}
