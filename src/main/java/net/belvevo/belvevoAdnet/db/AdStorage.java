/*
 * Keeps one process-wide store over the writable SQLite database, holding the user's age and
 * gender and a stored device key. getInstance builds the single instance on first use, and its
 * constructor runs ensureTables, which opens the database through AdDatabaseHelper and runs the
 * user-info table script when that table is missing. saveUserInfo and insertIfAbsent first count
 * matching rows and then insert or update, and every write is stamped by insertWithTimestamp or
 * updateWithTimestamp. Reads go through rawQuery and queryTable, and each caller closes the cursor
 * it gets back.
 */
package net.belvevo.belvevoAdnet.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Date;

import net.belvevo.belvevoAdnet.config.UrlTemplates;
import net.belvevo.belvevoAdnet.sdk.UserProfile;
import net.belvevo.belvevoAdnet.util.AdnetUtil;

/**
 * SQLite Database Helper
 *
 */
public final class AdStorage implements UrlTemplates {
	
	/**
	 * Set only by ensureTables; every query and write method uses it directly.
	 */
	private SQLiteDatabase database;
	private Context		context;
	/**
	 * Lives for the whole process, so the Context from the first getInstance call is the one kept.
	 */
	private static AdStorage		instance = null;

	/**
	 * Column names shared by the write helpers and the row-count queries.
	 */
	private static String timestampColumn = "timestamp";
	private static String idColumn = "id";
	
	private AdStorage(Context context) {
		this.context = context;
	    ensureTables();
	}
	
	public final void saveUserInfo(UserProfile userProfile) {

	    ContentValues sm;
	    
		int checkdbnum = 0;
	    // The selection 1=1 matches every row, so this counts all rows in the user table.
	    Cursor result = queryTable("tbl_user_info", new String[] {"count(" + idColumn + ")"}, "1=1", null);
	    if (result.moveToFirst()) {
			checkdbnum = result.getInt(0);
	    } 
	    result.close();
	    
	    sm = new ContentValues();
	    sm.put("age",			userProfile.getAge());
	    sm.put("gender",		userProfile.getGender());
	    
	    // With no row yet a new one is inserted; otherwise the first row returned is updated by
	    // its id, so repeated saves reuse one row instead of adding more.
	    if (checkdbnum == 0) {
	    	insertWithTimestamp("tbl_user_info", sm);
	    } else {
	    	result = queryTable("tbl_user_info", new String[] {idColumn}, "1=1", null);
	    	result.moveToFirst();
	    	int targetid = result.getInt(0);
	    	result.close();
	    	// Example: if the first row has id 7, the where clause id=? gets the argument "7".
	    	updateWithTimestamp("tbl_user_info", sm, idColumn + "=?", new String[]{"" + (targetid)});
	    }
	}
	
	/**
	 * Returns a fresh UserProfile with its default values when the table is empty; otherwise
	 * copies age and gender from the first row.
	 */
	public final UserProfile loadUserInfo() {
	    Cursor result = rawQuery("select age,gender from tbl_user_info ");
	    UserProfile ret = new UserProfile();
	    if (result.moveToFirst() == true) {
	    	int age = result.getInt(result.getColumnIndex("age"));
	    	int gender = result.getInt(result.getColumnIndex("gender"));
	    	ret.setAge(age);
	    	ret.setGender(gender);
	    }
	    result.close();
	    return ret;
	}


	/**
	 * 何もしません（共有のデータベースは開いたままにします）
	 */
	public synchronized void close() {
	}
	
	/**
	 * Runs on construction and again from AdnetUtil.getDeviceKey when the database is not open;
	 * each call makes a new helper and replaces the database field.
	 */
	public synchronized void ensureTables() {
	    try {
	    	AdDatabaseHelper helper = new AdDatabaseHelper(context);
	    	database = helper.getWritableDatabase();

		    boolean result = true;
	        String sql = "SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name='" + "tbl_user_info" + "';";
            Cursor cursor = database.rawQuery(sql, null);

            cursor.moveToFirst();
		    // COUNT(*) is read as text here, so an absent table reads as "0" and triggers the
		    // create script.
		    if (cursor.getString(0).equals("0")) {
				result = true;
		    } else {
		    	result = false;
		    }
		    cursor.close();

		    if (result) {
		    	helper.runSqlScript(database, "belvevo_adnet_create_tbl_user_info.sql");
		    }
	    } catch (Exception e) {
	    	AdnetUtil.logException(context, "3001", e);
		}
	}

	public boolean isOpen() {
 		return database.isOpen();
	}


	/**
	 * Returns the devicekey column of the first row, or null when the table is empty.
	 */
	public synchronized String getStoredDeviceKey() {
	    Cursor result = rawQuery("select devicekey from tbl_devicekey");
	    if (result.moveToFirst() == true) {
	    	String ret = result.getString(0);
	    	result.close();
	    	return ret;
	    }
	    result.close();
	    return null;
	}

	
	/**
	 * Synchronized on the class so two threads cannot both see null and build two instances.
	 */
	public static synchronized AdStorage getInstance(Context context) {
		if (null == instance) {
			instance = new AdStorage(context);
		}
		return instance;
	}
	
	/**
	 * データベースに挿入します。タイムスタンプが付与されます。
	 * @param table
	 * @param values
	 * @return 例外が発生した場合は0
	 */
    private long insertWithTimestamp(String table, ContentValues values) {
		// The timestamp goes into the caller's ContentValues, so that object is changed too; 0
		// means insert threw, while SQLiteDatabase.insert returns -1 for a failed insert it does
		// not throw on.
		values.put(timestampColumn, currentTimestamp());
		long res = 0;
	    try {
	    	res = database.insert(table, null, values);
	    } catch(Exception e) {
	    	AdnetUtil.logException(context, "3006", e);
	    }
		return res;
	}

	/**
	 * idColumnの名前はidなので注意
	 * 
	 * @param table
	 * @param values
	 * @param selection
	 * @return
	 */
	public final long insertIfAbsent(String table, ContentValues values, String selection, String[] selectionArgs) {
	    int checkdb = 0;
	    Cursor result = null;

	    // The count uses the id column, so the table must have one; for the device-key call, a
	    // count of 1 for the hashed key skips the insert and returns 0.
	    result = queryTable(table, new String[] {"count(" + idColumn + ")"}, selection, selectionArgs);
	    if (result.moveToFirst()) {
	    	checkdb = result.getInt(0);
	    }
	    result.close();
	    
	    long id = 0;
	    if (checkdb == 0) {

			id = insertWithTimestamp(table, values);
		}
		return id;
	}

	
	/**
	 * @param sql
	 * @return Cursor
	 */
	private synchronized Cursor rawQuery(String sql) {
		Cursor cursor = database.rawQuery(sql, null);
		return cursor;
	}

	private synchronized Cursor queryTable(String table, String columns[], String selection, String selectionArgs[]) {
		return database.query(table, columns, selection, selectionArgs, null, null, null);
	}
	/**
	 * データベースを更新します。タイムスタンプが付与されます。
	 * @param table
	 * @param values
	 * @param whereClause
	 * @param selectionArgs
	 * @return 更新に失敗した場合は0
	 */
	private synchronized int updateWithTimestamp(String table, ContentValues values, String whereClause, String[] selectionArgs) {
		// Stamps the caller's values in place as the insert does; 0 comes back both when update
		// throws and when the where clause matches no rows.
		values.put(timestampColumn, currentTimestamp());
		int res = 0;
		try {
			res = database.update(table, values, whereClause, selectionArgs);
		} catch(Exception e) {
	    	AdnetUtil.logException(context, "3009", e);
		}
		return res;
	}
	
	/**
	 * Milliseconds since the epoch as a decimal string, for example "1000" one second after it.
	 */
	private static String currentTimestamp() {
		return Long.toString((new Date()).getTime());
	}
}
