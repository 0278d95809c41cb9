/*
 * Keeps a list of searched ID strings in a private SQLite table with one VARCHAR column. The
 * constructor opens or creates the database and the table, and every method then uses that open
 * handle. Nothing reopens it after closeDb.
 */
package torravel.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class DAOUtils {
	
	SQLiteDatabase sQLiteDatabase = null;
	String DATABASE_NAME = "sims_info_db";
	String TABLE_NAME = "user_searched_cnic";
	String ENTRY_CNIC_ID = "cnic_id";
	
	public DAOUtils(Context context){
		
		sQLiteDatabase = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
		// IF NOT EXISTS lets every new instance run this statement without failing on an existing
		// table.
		sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + ENTRY_CNIC_ID + " VARCHAR);");
	}
	
	public void addNewEntry(String cnicId){
		
		// The lookup runs first so that adding the same value twice stores only one row; the
		// cursor is closed once its count is read.
		Cursor c = getAnEntry(cnicId);
		int cnt = c.getCount();
		c.close();
		
		if (cnt <= 0){
			
			// The value is bound as a parameter rather than joined into the SQL text.
			sQLiteDatabase.execSQL("INSERT INTO " + TABLE_NAME + " ("+ ENTRY_CNIC_ID + 
					") VALUES (?);", new Object[]{String.valueOf(cnicId)});
			
			Log.i("SQLiteDB", "ADD OK");
		}
	}
	
	public void deleteEntries(){
		sQLiteDatabase.execSQL("DELETE FROM " +  TABLE_NAME);
		Log.i("SQLiteDB Delete", "DELETE OK");
	}
	
	public void deleteAnEntry(String cnicId){
		
		sQLiteDatabase.execSQL("DELETE FROM " + TABLE_NAME + 
				" WHERE " + ENTRY_CNIC_ID + "=?", new Object[]{String.valueOf(cnicId)});
		Log.i("SQLiteDB Delete", "DELETE OK");
	}
	
	public Cursor getAllEntries(){
		// The caller owns the returned cursor and must close it.
		return sQLiteDatabase.rawQuery("SELECT * FROM " + TABLE_NAME,null);
	}
	
	public Cursor getAnEntry(String cnic){
		return sQLiteDatabase.rawQuery("SELECT * FROM " + TABLE_NAME +
				" WHERE " + ENTRY_CNIC_ID + "=?", new String[]{String.valueOf(cnic)});
	}
	
	public void closeDb(){
		if (sQLiteDatabase != null)
		sQLiteDatabase.close();
	}

}
