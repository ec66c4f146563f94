/*
 * Caches blog list items and topic tags in the local SQLite database, storing each item as a Gson
 * JSON string in its own row. Blog rows are grouped by a type id and also record an image cache
 * path built by createFilePath from the item's photo URL. addJoson keeps each type near a 30-row
 * cap by calling clearOldTen, which deletes the ten oldest rows together with their files. Reads
 * decode the JSON back into beans and skip rows that fail to parse. Every connection comes from
 * the DatabaseHelper singleton.
 */
package com.dalvonex.android.app.main.support.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dalvonex.android.app.main.bean.BlogListBean;
import com.dalvonex.android.app.main.bean.Tag;
import com.dalvonex.android.app.main.image.util.CacheUtils;
import com.dalvonex.android.app.main.support.database.table.BlogListTable;
import com.dalvonex.android.app.main.support.database.table.TopicListTable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 博客列表与话题列表的本地缓存存取
 */
public class BlogItemDBTask {

	/**
	 * Prefix of every cache file name produced by createFilePath.
	 */
	private static final String CACHE_FILENAME_PREFIX = "cache_";

	/**
	 * Only static members here; the private constructor stops instantiation.
	 */
	private BlogItemDBTask() {
	}

	/**
	 * 得到一个数据库方便我们访问
	 */
	private static SQLiteDatabase getWsd() {
		DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
		return databaseHelper.getWritableDatabase();
	}

	/**
	 * 得到一个数据库方便我们访问
	 */
	private static SQLiteDatabase getRsd() {
		DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
		return databaseHelper.getReadableDatabase();
	}

	/**
	 * 读取指定类型的博客列表缓存
	 * 
	 * @param db
	 *            数据库对象
	 * @return
	 */
	public static List<BlogListBean> getBlogItem(SQLiteDatabase db, String typeId) {

		List<BlogListBean> blogList = new ArrayList<BlogListBean>();
		String sql = "select json from blog_list_table where type_id = ?";
		// The type id is bound as a query argument rather than joined into the SQL text.
		Cursor c = db.rawQuery(sql, new String[] { typeId });

		Gson gson = new Gson();
		while(c.moveToNext()){
			String json = c.getString(c
					.getColumnIndex(BlogListTable.JSONDATA));
			try {
				// A row with malformed JSON throws JsonSyntaxException and is dropped by the empty
				// catch, and a row that decodes to null is also skipped, so the list can be
				// shorter than the row count.
				BlogListBean value = gson.fromJson(json, BlogListBean.class);
				if (value != null) {
					blogList.add(value);
				}
			} catch (JsonSyntaxException e) {
			}
		}
		c.close();// 关闭游标
		return blogList;
	}

	public static DatabaseManager.DBResult addJoson(Context mContext,
			List<BlogListBean> data, String typeId) {

		try {

			for (int i = 0; i < data.size(); i++) {
				ContentValues cv = new ContentValues();
				cv.put(BlogListTable.BLOG_ID, data.get(i).Id);
				cv.put(BlogListTable.TYPE_ID, typeId);
				cv.put(BlogListTable.DATE_TIME, System.currentTimeMillis());
				cv.put(BlogListTable.JSONDATA, new Gson().toJson(data.get(i)));
				// The path depends only on the photo URL's hash, so two items with the same URL
				// share one path; a null URL throws here, and the catch turns that into a null
				// result.
				cv.put(BlogListTable.IMG_PATH, createFilePath(mContext, data.get(i).getBlogPhotoUrl()));
				String sql = "select * from "+BlogListTable.TABLE_NAME+" where "+ 
				BlogListTable.TYPE_ID+" = ?";
				// The type's row count is re-read before each insert, so trimming can happen
				// mid-batch: with 28 rows and 5 items the counts seen are 28, 29, 30, 21, 22; at
				// 30 the type is trimmed to 20, and the batch ends with 23 rows. Trimming fires
				// only when the count is exactly 30.
				Cursor c = getWsd().rawQuery(sql, new String[] { typeId });
				// 每种类型最多缓存30条，满了先删除最早的10条
			    if (c.getCount() == 30) {
			    	clearOldTen(typeId);
			    }
			    c.close();
			    
				getWsd().insert(BlogListTable.TABLE_NAME,
						BlogListTable.PAGE_ID, cv);
			}
			return DatabaseManager.DBResult.add_successfuly;
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Any exception yields null instead of a DBResult; no transaction is used, so items
		// inserted before the failure remain.
		return null;
	}
	public static void clearOldTen(String typeId){
		// The ten lowest row_id values of this type are its ten earliest inserts, since row_id
		// autoincrements; their image paths are read first because the rows holding them are
		// deleted below.
		String splPath = "select "+BlogListTable.IMG_PATH+
		" from "+ BlogListTable.TABLE_NAME+
		" where row_id in (select row_id from "+ BlogListTable.TABLE_NAME+
		" where "+BlogListTable.TYPE_ID+" = ?"+
		" order by row_id limit 0,10);";
		Cursor c = getWsd().rawQuery(splPath, new String[] { typeId });
		while(c.moveToNext()){
			String path = c.getString(c.getColumnIndex(BlogListTable.IMG_PATH));
			deleteFileByPath(path);
			
		}
		c.close();
		// Uses the same subquery as the path lookup, so the rows removed are those whose files
		// were just deleted; with fewer than ten rows, all of them go.
		String sql = "delete from "+ BlogListTable.TABLE_NAME+
		" where row_id in "+
		"(select row_id from "+ BlogListTable.TABLE_NAME+
		" where "+BlogListTable.TYPE_ID+" = ?"+
		" order by row_id limit 0,10);";
		getWsd().execSQL(sql, new Object[] { typeId });
	}
	public static void clearOldAll(String typeId){
		// Removes every row of the type but, unlike clearOldTen, leaves their image files on disk.
		String sql = "delete from "+ BlogListTable.TABLE_NAME+
		" where "+BlogListTable.TYPE_ID+" = ?";
		getWsd().execSQL(sql, new Object[] { typeId });
	}
	public static DatabaseManager.DBResult addTopicJoson(List<Tag> data) {

		// Each tag is appended as a new row with no cap and no check for an existing tag id, so
		// repeated calls accumulate duplicate tags.
		for (int j = 0; j < data.size(); j++) {
			ContentValues cv = new ContentValues();
			cv.put(TopicListTable.TAG_ID,data.get(j).Id);
			cv.put(TopicListTable.DATE_TIME, System.currentTimeMillis());
			cv.put(TopicListTable.JSONDATA, new Gson().toJson(data.get(j)));

			String sql = "select * from " + TopicListTable.TABLE_NAME;
			Cursor c = getWsd().rawQuery(sql, null);

			c.getCount();

			c.close();
			getWsd().insert(TopicListTable.TABLE_NAME,
					TopicListTable.PAGE_ID, cv);
		}
		return DatabaseManager.DBResult.add_successfuly;
	}
	
	public static List<BlogListBean> get(String type_id) {

		// Reads through the writable connection returned by getWsd.
		return getBlogItem(getWsd(), type_id);
	}
	
	public static List<Tag> getTopicItem(SQLiteDatabase db) {

		List<Tag> topicList = new ArrayList<Tag>();
		String sql = "select json from topic_list_table";
		Cursor c = db.rawQuery(sql, null);

		Gson gson = new Gson();
		while(c.moveToNext()){
			String json = c.getString(c
					.getColumnIndex(TopicListTable.JSONDATA));
			try {
				Tag value = gson.fromJson(json, Tag.class);
				if (value != null) {
					topicList.add(value);
				}
			} catch (JsonSyntaxException e) {
			}
		}
		c.close();// 关闭游标
		return topicList;
	}

	public static List<Tag> get() {

		// Same decoding as getBlogItem, over every topic row.
		return getTopicItem(getWsd());
	}

	

	public final static String createFilePath(Context mContext,
			String searchkey) {
		File cacheDir = CacheUtils.getEnabledCacheDir(mContext, "/images");
		StringBuffer strBuf = new StringBuffer();
		// The name is the prefix plus the key's String.hashCode, which can be negative; a hash of
		// -42 gives cache_-42 under the images cache directory.
		strBuf.append(cacheDir.getAbsolutePath()).append(File.separator)
				.append(CACHE_FILENAME_PREFIX).append(searchkey.hashCode());
		return strBuf.toString();
	}

	public final static void deleteFileByPath(String Path) {
		File file = new File(Path);
		// The boolean result of delete is ignored, so a missing file goes unreported.
		file.delete();
	}

}
