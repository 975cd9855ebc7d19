/*
 * Opens the SQLite file data.db through ORMLite and creates the App table when the database is
 * first created. On any version change it drops the table and creates it again, which discards
 * every stored row. It caches one DAO for App, which AppDao gets through OpenHelperManager, and
 * close clears that cache so the next getAppDao builds the DAO again.
 */
package com.zalnofen.dreammarket.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zalnofen.dreammarket.bean.App;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * 数据库帮助类
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
		// 数据库名
		public static final String DATABASE_NAME = "data.db";

		// 数据库版本号
		private static final int DATABASE_VERSION = 1;
		private Context context;
		private Dao<App, Integer> downloadApkDao = null;

		public DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
			this.context = context;
		}

		@Override
		public SQLiteDatabase getReadableDatabase() {

			return super.getReadableDatabase();
		}

		@Override
		public SQLiteDatabase getWritableDatabase() {

			return super.getWritableDatabase();
		}

		@Override
		public void onOpen(SQLiteDatabase db) {
			super.onOpen(db);
		}

		@Override
		public void onCreate(SQLiteDatabase database,
				ConnectionSource connectionSource) {
			try {
				// 创建应用信息表
				TableUtils.createTable(connectionSource, App.class);
			} catch (SQLException e) {
				// A failure here is only logged, so the database opens without the App table and
				// later App queries fail.
				Log.e(DatabaseHelper.class.getName(), "创建数据库失败", e);
				e.printStackTrace();
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase arg0,
				ConnectionSource connectionSource, int oldVersion, int newVersion) {

			try {
				// The true flag ignores errors when the table does not exist, so the drop and
				// recreate sequence also works on a database that has no table.
				TableUtils.dropTable(connectionSource, App.class, true);
				onCreate(arg0, connectionSource);
			} catch (SQLException e) {
				Log.e(DatabaseHelper.class.getName(), "更新数据库失败", e);
				e.printStackTrace();
			}
		}

		@Override
		public void close() {
			super.close();
			downloadApkDao = null;
		}

		/**
		 * 获取应用信息Dao
		 * 
		 * @return 应用信息Dao
		 */
		public Dao<App, Integer> getAppDao()
				throws SQLException {
			// The DAO is built once and reused until close sets the field back to null.
			if (downloadApkDao == null) {
				downloadApkDao = getDao(App.class);
			}
			return downloadApkDao;
		}

	}
