package com.rendalio.pvcore.data.api.mock.sql;

import android.database.Cursor;

import com.rendalio.pvcore.data.api.models.HubAccount;

/**
 * Helper class for defining the HubAccountData table
 */
public class HubAccountDataSource {

    public static final String TABLE = "hubaccount";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_USEREMAIL = "useremail";
    public static final String COLUMN_USERPVKEY = "userpvkey";
    public static final String COLUMN_HUBEMAIL = "hubemail";

    public static HubAccount cursorToAccount(Cursor cursor) {
        HubAccount account = new HubAccount();
        account.setHubRegistrationEmail(cursor.getString(cursor.getColumnIndex(COLUMN_HUBEMAIL)));

        return account;
    }

}
