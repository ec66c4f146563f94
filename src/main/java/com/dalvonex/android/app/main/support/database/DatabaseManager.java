/*
 * Only scopes the DBResult outcome values; it cannot be instantiated.
 */
package com.dalvonex.android.app.main.support.database;

/**
 * 本地数据库操作的结果
 */
public class DatabaseManager {

	public enum DBResult {
		add_successfuly
	}

	private DatabaseManager() {
	}
}
