/*
 * Keeps one account's email and key in SharedPreferences, with the email as the entry name, and
 * rebuilds them as a PVAccountCredentials. putCredentials clears the file before writing, so it
 * holds at most one entry, and getCurrentCredentials relies on that when it takes the first name
 * from getAll. The readers and deleteCredentials return early when no context was given.
 */
package com.rendalio.powerview.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class PVAccountCredentialStore {
    static String PREFS_NAME = "PVAccountCredentialStore";

    SharedPreferences settings;

    public PVAccountCredentialStore(Context context) {
        if (context != null) {
            String url = "https://homeauto.shadeco.example/";
            // PREFS_NAME is static, so switching it here also applies to every later instance in
            // the process.
            if (url.contains("betahome.shadeco.example")) {
                PREFS_NAME = "PVAccountCredentialStoreQA";
            }

            settings = context.getSharedPreferences(PREFS_NAME, 0);
        }
    }

    public void putCredentials(PVAccountCredentials credentials) {
        String email = credentials.getUserEmail();
        String key = credentials.getPvKey();

        if (email == null || key == null) {
            return;
        }

        SharedPreferences.Editor editor = settings.edit();
        editor.clear();
        editor.putString(email, key);
        editor.commit();
    }

    public void deleteCredentials(String email) {
        if (settings == null || email == null) {
            return;
        }

        SharedPreferences.Editor editor = settings.edit();
        // Removes only that email's entry; an absent email leaves the file unchanged.
        editor.remove(email);
        editor.commit();
    }

    public PVAccountCredentials getCurrentCredentials() {
        if (settings == null) {
            return null;
        }

        Map<String, ?> map = settings.getAll();

        if (map.size() <= 0) {
            return null;
        }

        // getAll has no defined order, so this picks a definite entry only because the file holds
        // one at most.
        String firstEntry = map.keySet().iterator().next();

        return getCredentials(firstEntry);
    }

    public PVAccountCredentials getCredentials(String email) {
        if (settings == null || email == null) {
            return null;
        }

        String key = settings.getString(email, null);

        // A null key means the email isn't stored; an empty stored key still produces credentials.
        if (key == null) {
            return null;
        }

        PVAccountCredentials creds = new PVAccountCredentials();
        creds.setUserEmail(email);
        creds.setPvKey(key);

        return creds;
    }


    public static class PVAccountCredentials {
        private String userEmail;
        private String pvKey;

        public String getUserEmail() {
            return userEmail;
        }

        public void setUserEmail(String userEmail) {
            this.userEmail = userEmail;
        }

        public String getPvKey() {
            return pvKey;
        }

        public void setPvKey(String pvKey) {
            this.pvKey = pvKey;
        }
    }
}
