/*
 * Opens the SQLite database file at schema version 1 and builds its tables from SQL scripts stored
 * as app assets. onCreate and runSqlScript both read a script through readAssetText, split it on
 * semicolons and run each non-blank piece separately, because execSQL takes one statement per
 * call. onUpgrade does nothing, so raising the version number would leave existing tables as they
 * are.
 */
package net.belvevo.belvevoAdnet.db;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import net.belvevo.belvevoAdnet.config.UrlTemplates;
import net.belvevo.belvevoAdnet.util.AdnetUtil;

public final class AdDatabaseHelper extends SQLiteOpenHelper implements UrlTemplates {

	private Context context;
	
	public AdDatabaseHelper(Context context) {
		// SQLiteOpenHelper compares this version, 1, with the one stored in the file to decide
		// whether onCreate or onUpgrade runs.
		super(context, "BelvevoAdNet.sqlite", null, 1);
		this.context = context;
	}
	
	@Override
 	public void onCreate(SQLiteDatabase db) {
		AssetManager as = context.getResources().getAssets();
        try {
    		String script = readAssetText(as.open("belvevo_adnet_create.sql"));
    		// Every semicolon splits, so a statement with a semicolon inside a string literal
    		// would be cut in two; each piece gets its semicolon back before it runs.
    		for(String sql : script.split(";")) {
    			// Skips the blank piece after the final semicolon and any gaps that hold only
    			// whitespace.
    			if (!sql.trim().equals("")) {
    				db.execSQL(sql + ";");
    			}
    		}
        } catch (Exception ex) {
        	AdnetUtil.logException(context, "3005", ex);
        }
	}
	
	/**
	 * Same split-and-run loop as onCreate, for a named asset script and a database the caller
	 * already holds open.
	 */
	public void runSqlScript(SQLiteDatabase db, String sqlfilename) {
		AssetManager as = context.getResources().getAssets();
        try {
    		String script = readAssetText(as.open(sqlfilename));
    		for(String sql : script.split(";")) {
    			if (!sql.trim().equals("")) {
    				db.execSQL(sql + ";");
    			}
    		}
        } catch (Exception ex) {
        	StringBuilder builder = new StringBuilder();
        	builder.append("create_table : Exception is ");
        	builder.append(ex);
        }
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {
	}
	
	/**
	 * Decodes the stream as SJIS and rejoins the lines with newlines, so non-empty output always
	 * ends in a newline; closing the reader also closes the asset stream.
	 */
	private static String readAssetText(InputStream stream) throws IOException {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(stream, "SJIS"));
			StringBuilder contents = new StringBuilder();
			String text = null;
			while ((text = reader.readLine()) != null) {
				contents.append(text + "\n");
			}
			return contents.toString();
		} finally {
			if (reader != null) {
				reader.close();
			}
		}
	}
}
