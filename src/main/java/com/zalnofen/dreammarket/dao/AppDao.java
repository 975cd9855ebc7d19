/*
 * Stores App records in SQLite through an ORMLite DAO, behind a lazily created singleton. init
 * must run with a Context before any data method, because it fetches the DAO from the shared
 * DatabaseHelper and every data method uses that DAO. Each operation catches SQLException, prints
 * it and falls back to a default: null for lookups, false for existence checks, an empty list for
 * getAllDownload and nothing for writes.
 */
package com.zalnofen.dreammarket.dao;

import android.content.Context;

import com.zalnofen.dreammarket.bean.App;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class AppDao {

	private Context context;
	private Dao<App, Integer> dao;
	
	private static AppDao appDao;
	
	public static AppDao getInstance()
	{
		// The instance is created on the first call, but its DAO stays null until init runs.
		if(appDao==null)
			appDao = new AppDao();
		return appDao;
	}
	private AppDao(){}
	
	public void init(Context context){
		this.context = context;
		try {
			
			// If getAppDao throws here, dao stays null and later calls fail with a
			// NullPointerException instead of being caught as SQLException.
			dao = OpenHelperManager.getHelper(context,DatabaseHelper.class).getAppDao();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 创建数据
	 */
	public void createOrUpdate(App downloadApk) {
		try {
			// ORMLite inserts the row when no row has this object's id and updates the existing
			// row otherwise.
			dao.createOrUpdate(downloadApk);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取某个数据
	 */
	public App get(int dId) {
		App downloadApk = null;
		try {
			// A missing id and a failed query both give null, so callers cannot tell them apart.
			downloadApk = dao.queryForId(dId);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return downloadApk;
	}
	
	public Boolean isExist(int dId) {
		Boolean isExist = false;
		try {
			QueryBuilder<App,Integer> qb = dao.queryBuilder();
			qb.where().eq("id", dId);
			// countOf runs a COUNT query with the where clause, and any count above zero, such as
			// 1, gives true.
			Long pTotal = qb.countOf();
			if(pTotal > 0){
				isExist = true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return isExist;
	}

	public Boolean isExist(String packageName) {
		Boolean isExist = false;
		try {
			QueryBuilder<App,Integer> qb = dao.queryBuilder();
			qb.where().eq("packageName", packageName);
			Long pTotal = qb.countOf();
			if(pTotal > 0){
				isExist = true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return isExist;
	}
	
	public App get(String pkName) {
		App downloadApk = null;
		try {
			QueryBuilder<App,Integer> qb = dao.queryBuilder();
			qb.where().eq("packageName", pkName);
			// queryForFirst returns the first matching row or null; if several rows share a
			// package name, this query does not fix which one comes back.
			downloadApk = qb.queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return downloadApk;
	}

	/**
	 * 更新某个数据
	 */
	public void update(App downloadApk) {
		try {
			dao.update(downloadApk);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void delete(int dId) {
		try {
			dao.deleteById(dId);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public List<App> getAllDownload() {
		
		List<App> apps = new ArrayList<App>();
		try {
			// If the query throws, apps keeps the empty list made above, so callers never get
			// null.
			apps = dao.queryForAll();
			for(App app:apps)
			{
				// Every unfinished record gets state 3 in the returned objects only; the change is
				// not written back to the table.
				if(!app.isFinished())
				{
					app.setState(3);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return apps;
	}
	
}
