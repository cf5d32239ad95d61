package com.rendalio.pvcore.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class PVAccountCredentialStore {

    static String PREFS_NAME = "PVAccountCredentialStore";

    SharedPreferences settings;

    public PVAccountCredentialStore(Context context) {
        if (context != null) {
            settings = context.getSharedPreferences(PREFS_NAME, 0);
        }
    }

    public void putCredentials(PVAccountCredentials credentials) {
        if(credentials.getUserEmail() == null || credentials.getPvKey() == null) {
            return;
        }

        SharedPreferences.Editor editor = settings.edit();
        editor.clear();
        editor.putString(credentials.getUserEmail(), credentials.getPvKey());
        editor.commit();
    }

    public void deleteCredentials(String userName) {
        if (settings == null || userName == null) {
            return;
        }
        SharedPreferences.Editor editor = settings.edit();
        editor.remove(userName);
        editor.commit();
    }

    public PVAccountCredentials getCurrentCredentials() {
        if(settings != null) {
            Map<String, ?> all = settings.getAll();
            if(all.size() > 0) {
                String user = (String)all.keySet().iterator().next();
                return getCredentials(user);
            }
        } 
        return null;
    }

    public PVAccountCredentials getCredentials(String userName) {
        if(settings == null || userName == null) {
            return null;
        }


        String pvKey = settings.getString(userName, null);

        PVAccountCredentials credentials = null;
        if(pvKey != null) {
            credentials = new PVAccountCredentials();
            credentials.setUserEmail(userName);
            credentials.setPvKey(pvKey);
        }

        return credentials;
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
