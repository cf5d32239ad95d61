package com.rendalio.pvcore.data.api.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rendalio.pvcore.data.api.mock.sql.SQLHelper;

import timber.log.Timber;

public class SQLCacheHelper extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 27;

	public SQLCacheHelper(Context context, String dbName) {
		super(context, dbName, null, DATABASE_VERSION);
		Timber.d("get SQLCache Helper for dbName "+ dbName);
	}

	// Obtain a reference that can be used for read or write operations
	public synchronized SQLiteDatabase open() {
		return this.getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		Timber.d("onCreate SQLCache for db path "+ database.getPath());
		createAllTableData(database);
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		Timber.d("onUpgrade SQLCache from "+ oldVersion + " to " +newVersion);
		upgradeDatabase(database, oldVersion, newVersion);
	}

	private void createAllTableData(SQLiteDatabase database) {
		SQLHelper.createAllTableData(database);
	}
	private void dropAllTableData(SQLiteDatabase database) {
		SQLHelper.dropAllTableData(database);
	}

	private void upgradeDatabase(SQLiteDatabase database, int oldVersion, int newVersion) {
		SQLHelper.UPGRADE_DB(database,oldVersion,newVersion);
	}
}
