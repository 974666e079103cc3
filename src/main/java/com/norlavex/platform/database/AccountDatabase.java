/*
 * SQLite helper over one "account" table. Rows are added by insert, changed in bulk by update, and
 * read newest first by query. They are removed by egls account, all at once by clear, or by a
 * version upgrade.
 */
package com.norlavex.platform.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norlavex.platform.userinfo.UserInfo;

/** Local store of the accounts that logged in, newest first. */
public class AccountDatabase extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "egls_agp_account.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_NAME = "account";

    public AccountDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Nickname and channel user name are kept in the generic extra_3 and extra_4 columns.
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_type TEXT, login_type TEXT, user_account TEXT, egls_account TEXT, user_password TEXT, egls_uid TEXT, channel_uid TEXT, egls_token TEXT, channel_token TEXT, extra_3 TEXT, extra_4 TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading drops the table, so every stored account is lost, and then recreates it empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    public Cursor query() {
        // The caller owns the returned Cursor and must close it, as hasAccount does.
        return getReadableDatabase().query(TABLE_NAME, null, null, null, null, null, "_id DESC");
    }

    public boolean hasAccount() {
        Cursor cursor = query();
        boolean result = cursor.getCount() > 0;
        cursor.close();
        return result;
    }

    public void clear() {
        getWritableDatabase().delete(TABLE_NAME, null, null);
    }

    public void remove(String account) {
        // A null account deletes nothing; otherwise every row with that egls_account is deleted.
        if (account == null) {
            return;
        }
        getWritableDatabase().delete(TABLE_NAME, "egls_account = ?", new String[]{account});
    }

    public void update(String column, String value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        // There is no where clause, so the value is written into that column of every row; for
        // example, update("egls_token", t) sets t on all stored accounts.
        getWritableDatabase().update(TABLE_NAME, values, null, null);
    }

    public void insert(UserInfo userInfo) {
        ContentValues values = new ContentValues();
        values.put("account_type", userInfo.getAccountType());
        values.put("login_type", userInfo.getLoginType());
        values.put("user_account", userInfo.getUserAccount());
        values.put("egls_account", userInfo.getEglsAccount());
        values.put("user_password", userInfo.getUserPassword());
        values.put("egls_uid", userInfo.getEglsUid());
        values.put("channel_uid", userInfo.getChannelUid());
        values.put("egls_token", userInfo.getEglsToken());
        values.put("channel_token", userInfo.getChannelToken());
        values.put("extra_3", userInfo.getNickname());
        values.put("extra_4", userInfo.getChannelUserName());
        // Always adds a new row, so the same account inserted twice is stored twice.
        getWritableDatabase().insert(TABLE_NAME, null, values);
    }
}
