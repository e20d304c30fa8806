/*
 * Reads images stored as encoded bytes in an SQLite table keyed by a url string. loadBitmap asks
 * queryBitmapBytes for the blob and decodes it with BitmapFactory. It returns null when no single
 * row matches or when decoding gives nothing. The table is created on first open, and any version
 * change drops it and creates it again empty, so every stored image is lost.
 */
package com.privinex.launcher2.lockscreen;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapDbHelper extends SQLiteOpenHelper{
  private static final String DATABASE_NAME = "bitmap.db";
  private static final String[] columns = {"_id", "url", "bitmap"};

  public BitmapDbHelper(Context prmContext){
    super(prmContext, DATABASE_NAME, null, 1);
  }

  @Override
  public final void onCreate(SQLiteDatabase prmDb){
    prmDb.execSQL("CREATE TABLE IF NOT EXISTS bitmap (_id INTEGER PRIMARY KEY AUTOINCREMENT,url TEXT NOT NULL,bitmap BLOB NOT NULL);");
    return;
  }

  @Override
  public final void onUpgrade(SQLiteDatabase prmDb, int prmOldVer, int prmNewVer) {
    prmDb.execSQL("DROP TABLE IF EXISTS bitmap");
    onCreate(prmDb);
    return;
  }

  private synchronized byte[] queryBitmapBytes(String prmUrl) {
	SQLiteDatabase db = getReadableDatabase();
    Cursor cursor = db.query("bitmap", columns, "url=?", new String[]{String.valueOf(prmUrl)}, null, null, null);
    int count = cursor.getCount();
    byte[] rtnBytes = null;
    // Only an exact single match is used; zero rows, or several rows with the same url, leave the
    // result null.
    if ( count == 1 ){
    	try {
		    // Column index 2 is the bitmap blob, following the order in columns; a read failure
		    // also leaves the result null.
		    if (cursor.moveToFirst())
		      rtnBytes = cursor.getBlob(2);
    	}catch(Exception e){
            /* do nothing */
    	}
    }else{
  	  /* do nothing */
    }
    // Both the cursor and the database are closed before returning, so each lookup opens its own
    // connection.
    cursor.close();
    db.close();
    return rtnBytes;
  }

  public final Bitmap loadBitmap(String prmUrl) {
    Bitmap rtnBmp = null;
    byte[] bytes = queryBitmapBytes(prmUrl);
    if (bytes != null) {
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inPurgeable = true;
      rtnBmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }else{
      /* do nothing */
    }
    return rtnBmp;
  }
}
