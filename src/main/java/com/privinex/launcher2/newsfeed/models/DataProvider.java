/*
 * Exposes four SQLite tables (events, Matome, tags, articles) through a ContentProvider, mapping
 * each table's name, used as the single path segment under AUTHORITY, to a match code that every
 * CRUD method switches on. onCreate builds the helper stored in mHelper, and every later call
 * opens the database through it, so nothing works before the platform has called onCreate. Inserts
 * notify observers of the table URI and then trim that table once it holds over ITEM_LIMIT rows,
 * and queries register their cursors for those notifications. applyBatch runs a list of
 * operations, which call back into insert, update or delete, inside one transaction. Any change of
 * schema version drops and recreates every table.
 */
package com.privinex.launcher2.newsfeed.models;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.privinex.launcher2.newsfeed.utils.LogUtils;

import java.util.ArrayList;

public class DataProvider extends ContentProvider {

	public static final String DATABASE_NAME = "TrillDB.db";
	/**
	 * Raising this number makes DataProviderHelper run onUpgrade on existing installs, and
	 * lowering it runs onDowngrade; both discard the stored rows of all four tables.
	 */
	public static final int DATABASE_VERSION = 10;

	/**
	 * Column names for EVENT_TABLE, used as ContentValues keys and projection entries against
	 * EVENT_TABLE_CONTENT_URI.
	 */
	public class EventColumns {

		// 順番
		public static final String SERIAL_NUMBER = "no";

		/**
		 * A plain INTEGER column, not the table key; the key is SERIAL_NUMBER, which the trim
		 * methods delete by.
		 */
		public static final String ID = "_id";
		public static final String TITLE = "title";
		public static final String THUMB_IMAGE_URL = "thumb_url";
		public static final String MATOME_IMAGE_URL = "matome_url";
		public static final String APP_IMAGE_URL = "app_url";
		public static final String START_DATE = "start_date";
		public static final String END_DATE = "end_date";
		/**
		 * Stored as TEXT in CREATE_EVENT_TABLE, unlike the INTEGER id columns elsewhere.
		 */
		public static final String ARTICLE_ID = "article_id";

		// お気に入りかどうかを表すカラム
		public static final String FAVOURITE_FLAG = "is_favorite";

		public static final String PAGE = "page";

		public static final String STATUS = "status";

		// 既読かどうかを表すカラム
		public static final String READ_FLAG = "read";
	}

	/**
	 * Matomeテーブル
	 */
	public class MatomeColumns {

		// 順番
		public static final String SERIAL_NUMBER = "no";

		public static final String ID = "_id";
		public static final String TITLE = "matome_title";
		public static final String DESCRIPTION = "matome_description";
		public static final String IMG_URL = "matome_img_url";
		public static final String APP_IMG_URL = "matome_app_Img_url";
		public static final String MATOME_IMG_URL = "matome_matome_Img_url";
		public static final String CREATED_AT = "matome_created_at";
		public static final String UPDATED_AT = "matome_updated_at";
		public static final String WEB_URL = "matome_web_url";
		public static final String INSERTED_AT = "inserted_at";
	}

	public class TagColumns {

		// 順番
		public static final String SERIAL_NUMBER = "no";

		/**
		 * Tag ids use the column name tag_id instead of _id; the row key is still SERIAL_NUMBER.
		 */
		public static final String ID = "tag_id";
		public static final String NAME = "tag_name";
		public static final String WEIGHT = "tag_weight";
	}

	public class ArticleColumns {

		// 順番
		public static final String SERIAL_NUMBER = "no";

		public static final String ID = "_id";
		public static final String LOGO_URL = "logo_url";
		public static final String MATOME_ID = "matome_id";

		// お気に入りかどうかを表すカラム
		public static final String FAVOURITE_FLAG = "favourite_flag";

		// 新着かどうかを表すカラム
		public static final String NEW_ARTICLE_FLAG = "new_flag";

		public static final String MEDIA_NAME = "media_name";
		public static final String DESCRIPTION = "description";
		public static final String TITLE = "title";

		// 既読かどうかを表すカラム
		public static final String READ_FLAG = "read";
		public static final String THUMB_IMAGE_URL = "thumb_image_url";
		public static final String APP_IMAGE_URL = "app_thumb_url";
		public static final String HISTORY = "history";

		public static final String LOADED_SIZE = "loaded_size";

		public static final String IS_DETAIL_UPDATED = "detail_data_available";

		public static final String MEDIA_RELATED_ARTICLE = "media_related_article";
		public static final String RELATED_ARTICLE = "related_article";

		public static final String CATEGORY_ID = "category_id";

		public static final String YESTERDAY_FLAG = "yesterday_flag";
		public static final String TODAY_FLAG = "today_flag";

		public static final String MATOME_FLAG = "matome_flag";

		public static final String UPDATED_AT = "updated_at";

		public static final String CREATED_AT = "created_at";
		public static final String INSERTED_AT = "inserted_at";
		public static final String BESTTODAY_INSERTED_AT = "besttoday_inserted_at";

		public static final String SUMMARY = "summary";

	}

	// DBを持つためのHelperクラス
	private class DataProviderHelper extends SQLiteOpenHelper {

		/**
		 * The platform compares DATABASE_VERSION with the version stored in the file on first open
		 * and then calls onCreate, onUpgrade or onDowngrade to match.
		 */
		public DataProviderHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		/**
		 * IF EXISTS lets this run even when a table is absent, for example after delete() has
		 * dropped one.
		 */
		private void dropTables(SQLiteDatabase db) {
			db.execSQL("DROP TABLE IF EXISTS " + EVENT_TABLE);
			db.execSQL("DROP TABLE IF EXISTS " + MATOME_TABLE);
			db.execSQL("DROP TABLE IF EXISTS " + ARTICLE_TABLE);
			db.execSQL("DROP TABLE IF EXISTS " + TAG_TABLE);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {

			db.execSQL(CREATE_ARTICLE_TABLE);
			db.execSQL(CREATE_EVENT_TABLE);
			db.execSQL(CREATE_MATOME_TABLE);
			db.execSQL(CREATE_TAG_TABLE);

		}

		@Override
		public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			LogUtils.logD(TAG, "Downgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all the existing data");

			// Tables are dropped before onCreate because the schema strings use plain CREATE
			// TABLE, which fails if the table already exists.
			dropTables(db);

			onCreate(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			LogUtils.logD(TAG, "Upgrading from version " + oldVersion + " to " + newVersion + ", which will destroy all the existing data");

			// 既存のテーブルを切り捨て
			dropTables(db);
			
			// テーブルを作りなおす
			onCreate(db);
			
		}
	}

	/*
	 * ＜＜新規作成時の注意点＞＞
	 * ・SERIAL_NUMBERカラムにはINTEGER PRIMARY KEY の属性を付加 
	 * 　・INSERT のinitialValuesにSERIAL_NUMBERカラムの値をnullで指定すると、自動的に増加していく
	 */

	/* イベントテーブル */
	public static final String EVENT_TABLE = "EventTable";
	/**
	 * An instance field, so the inner helper reads it through the enclosing provider; the
	 * LONG-typed columns get numeric affinity in SQLite.
	 */
	private final String CREATE_EVENT_TABLE = "CREATE" + " TABLE " + EVENT_TABLE + "(" + EventColumns.SERIAL_NUMBER + " INTEGER PRIMARY KEY, "
			+ EventColumns.ID + " INTEGER, " + EventColumns.TITLE + " TEXT, " + EventColumns.THUMB_IMAGE_URL + " TEXT, " + EventColumns.MATOME_IMAGE_URL
			+ " TEXT, " + EventColumns.APP_IMAGE_URL + " TEXT, " + EventColumns.START_DATE + " LONG, " + EventColumns.END_DATE + " LONG, "
			+ EventColumns.ARTICLE_ID + " TEXT, " + EventColumns.FAVOURITE_FLAG + " INTEGER, " + EventColumns.PAGE + " INTEGER, " + EventColumns.STATUS
			+ " INTEGER, " + EventColumns.READ_FLAG + " INTEGER)";

	/* 　Matomeテーブル */
	public static final String MATOME_TABLE = "MatomeTable";
	private final String CREATE_MATOME_TABLE = "CREATE" + " TABLE " + MATOME_TABLE + "(" + MatomeColumns.SERIAL_NUMBER + " INTEGER PRIMARY KEY, "
			+ MatomeColumns.ID + " INTEGER, " + MatomeColumns.TITLE + " TEXT, " + MatomeColumns.DESCRIPTION + " TEXT, " + MatomeColumns.IMG_URL + " TEXT, "
			+ MatomeColumns.APP_IMG_URL + " TEXT, " + MatomeColumns.MATOME_IMG_URL + " TEXT, " + MatomeColumns.CREATED_AT + " LONG, "
			+ MatomeColumns.UPDATED_AT + " LONG, " + MatomeColumns.WEB_URL + " TEXT, " + MatomeColumns.INSERTED_AT + " LONG " + ")";

	/* Tagテーブル */
	public static final String TAG_TABLE = "TagTable";
	private final String CREATE_TAG_TABLE = "CREATE" + " TABLE " + TAG_TABLE + "(" + TagColumns.SERIAL_NUMBER + " INTEGER PRIMARY KEY, " + TagColumns.ID
			+ " INTEGER, " + TagColumns.NAME + " TEXT, " + TagColumns.WEIGHT + " INTEGER)";

	/* Articleテーブル */
	public static final String ARTICLE_TABLE = "ArticleTable";
	/**
	 * Only the article schema is public and static, so code outside the provider can read it; the
	 * BOOLEAN type of FAVOURITE_FLAG also gets numeric affinity in SQLite.
	 */
	public static final String CREATE_ARTICLE_TABLE = "CREATE" + " TABLE " + ARTICLE_TABLE + "(" + ArticleColumns.SERIAL_NUMBER + " INTEGER PRIMARY KEY, "
			+ ArticleColumns.ID + " INTEGER, " + ArticleColumns.LOGO_URL + " TEXT, " + ArticleColumns.MATOME_ID + " INTEGER, "
			+ ArticleColumns.FAVOURITE_FLAG + " BOOLEAN, " + ArticleColumns.NEW_ARTICLE_FLAG + " INTEGER, " + ArticleColumns.MEDIA_NAME + " TEXT, "
			+ ArticleColumns.DESCRIPTION + " TEXT, " + ArticleColumns.TITLE + " TEXT, " + ArticleColumns.READ_FLAG + " INTEGER, "
			+ ArticleColumns.THUMB_IMAGE_URL + " TEXT, " + ArticleColumns.APP_IMAGE_URL + " TEXT, " + ArticleColumns.HISTORY + " INTEGER, "
			+ ArticleColumns.LOADED_SIZE + " INTEGER, " + ArticleColumns.IS_DETAIL_UPDATED + " INTEGER, "
			+ ArticleColumns.MEDIA_RELATED_ARTICLE + " TEXT, " + ArticleColumns.RELATED_ARTICLE + " TEXT, "
			+ ArticleColumns.CATEGORY_ID + " INTEGER, " + ArticleColumns.YESTERDAY_FLAG + " INTEGER, "
			+ ArticleColumns.TODAY_FLAG + " INTEGER, " + ArticleColumns.MATOME_FLAG + " INTEGER, "
			+ ArticleColumns.UPDATED_AT + " LONG, " + ArticleColumns.CREATED_AT + " LONG, "
			+ ArticleColumns.INSERTED_AT + " LONG, " + ArticleColumns.BESTTODAY_INSERTED_AT + " LONG, "
			+ ArticleColumns.SUMMARY +" TEXT)";
	
	/**
	 * Match codes returned by sUriMatcher; each CRUD method switches on them, and any other result
	 * falls to its default branch.
	 */
	private static final int EVENT_TABLE_QUERY = 1;
	private static final int MATOME_TABLE_QUERY = 2;
	private static final int TAG_TABLE_QUERY = 3;
	private static final int ARTICLE_TABLE_QUERY = 4;

	// UriMatcherに追加するAuthority
	public static final String AUTHORITY = "jp.trilltrill.newsfeed";

	// UriMatcherの生成
	private static final UriMatcher sUriMatcher = new UriMatcher(0);
	static {
		// Creates and initializes an object that matches content URIs to tables,
		// using predefined patterns
		sUriMatcher.addURI(AUTHORITY, ARTICLE_TABLE, ARTICLE_TABLE_QUERY);
		sUriMatcher.addURI(AUTHORITY, MATOME_TABLE, MATOME_TABLE_QUERY);
		sUriMatcher.addURI(AUTHORITY, EVENT_TABLE, EVENT_TABLE_QUERY);
		sUriMatcher.addURI(AUTHORITY, TAG_TABLE, TAG_TABLE_QUERY);
	}

	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

	public static final Uri EVENT_TABLE_CONTENT_URI = Uri.withAppendedPath(CONTENT_URI, EVENT_TABLE);
	public static final Uri MATOME_TABLE_CONTENT_URI = Uri.withAppendedPath(CONTENT_URI, MATOME_TABLE);
	public static final Uri TAG_TABLE_CONTENT_URI = Uri.withAppendedPath(CONTENT_URI, TAG_TABLE);
	public static final Uri ARTICLE_TABLE_CONTENT_URI = Uri.withAppendedPath(CONTENT_URI, ARTICLE_TABLE);

	/**
	 * Row count a table may exceed before it is trimmed; checked after every successful insert.
	 */
	public static final int ITEM_LIMIT = 1000;

	/**
	 * Rows deleted by each trim pass once a table is over ITEM_LIMIT; for example, 1001 event rows
	 * drop to 900 after one trim.
	 */
	public static final int ITEM_CLEAR = 101;

	private static final String TAG = "TrillDataProvider";

	/**
	 * Set once in onCreate and shared by every query, insert, update, delete, batch and trim call.
	 */
	private SQLiteOpenHelper mHelper;

	//DB初期化
	public void resetDatabase(Context context) {
		// Uses its own helper instead of mHelper, so it opens its own connection rather than the
		// provider's.
		DataProviderHelper dbHelper = new DataProviderHelper(context);

		SQLiteDatabase db = dbHelper.getWritableDatabase();

		LogUtils.logD("TrillDataProvider", "TrilLDB onCreate()");

		dbHelper.onCreate(db);
	}

	@Override
	public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
		// mHelper caches its writable database, so the insert, update and delete calls made by
		// each operation share this connection and join the transaction opened here.
		final SQLiteDatabase db = mHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			final int size = operations.size();
			final ContentProviderResult[] results = new ContentProviderResult[size];
			// Each operation receives the results array filled so far and its own index, which
			// lets it back-reference earlier results such as an inserted row's URI.
			for (int i = 0; i < size; i++) {
				// operation にContentProviderの、insert、update、deleteなどの、引数を渡します
				results[i] = operations.get(i).apply(this, results, i);
			}
			// Reached only if no operation threw; otherwise endTransaction in finally rolls back
			// every operation in the batch.
			db.setTransactionSuccessful();
			return results;
		} finally {
			db.endTransaction();
		}
	}

	// 条件に関係なくテーブルごと削除する
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		// selection and selectionArgs are ignored; the result is 0 for a matched table URI and 1
		// for an unmatched one, not a row count.
		int ret = 0;

		switch (sUriMatcher.match(uri)) {
		case EVENT_TABLE_QUERY:
			// Drops the table itself, so it stays absent until the schema is recreated through
			// DataProviderHelper.onCreate.
			db.execSQL("DROP TABLE IF EXISTS " + EVENT_TABLE);
			break;
		case MATOME_TABLE_QUERY:
			db.execSQL("DROP TABLE IF EXISTS " + MATOME_TABLE);
			break;
		case TAG_TABLE_QUERY:
			db.execSQL("DROP TABLE IF EXISTS " + TAG_TABLE);
			break;
		case ARTICLE_TABLE_QUERY:
			db.execSQL("DROP TABLE IF EXISTS " + ARTICLE_TABLE);
			break;
		default:
			LogUtils.logE(TAG, "illegal delete " + uri);
			ret = 1;
			break;
		}
		return ret;
	}

	@Override
	public String getType(Uri uri) {
		// Returns the table name for a matched URI; unmatched URIs throw instead of returning
		// null.
		switch (sUriMatcher.match(uri)) {
		case EVENT_TABLE_QUERY:
			return EVENT_TABLE;
		case MATOME_TABLE_QUERY:
			return MATOME_TABLE;
		case TAG_TABLE_QUERY:
			return TAG_TABLE;
		case ARTICLE_TABLE_QUERY:
			return ARTICLE_TABLE;
		default:
			throw new UnsupportedOperationException("unknown: uri " + uri);
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Stays null when the URI is unmatched or the insert fails, which is how callers tell that
		// nothing was written.
		Uri ret = null;

		SQLiteDatabase db = mHelper.getWritableDatabase();
		long rowID;
		switch (sUriMatcher.match(uri)) {
		case EVENT_TABLE_QUERY:
			// db.insert returns -1 on failure; otherwise it returns the row id, which equals
			// SERIAL_NUMBER because that column is INTEGER PRIMARY KEY, so row id 57 gives
			// .../EventTable/57.
			rowID = db.insert(EVENT_TABLE, null, values);
			if (-1 != rowID) {
				// Observers are notified before trimming, so they learn of the insert but not of
				// the rows flushEvent removes afterwards.
				getContext().getContentResolver().notifyChange(uri, null);
				ret = Uri.withAppendedPath(uri, Long.toString(rowID));
				// Trimming after each insert keeps the table from growing far past ITEM_LIMIT
				// rows.
				flushEvent();
			} else {
				LogUtils.logI("Insert error: " + uri, TAG);
			}
			break;
		case MATOME_TABLE_QUERY:
			rowID = db.insert(MATOME_TABLE, null, values);
			if (-1 != rowID) {
				getContext().getContentResolver().notifyChange(uri, null);
				ret = Uri.withAppendedPath(uri, Long.toString(rowID));
				flushMatome();
			} else {
				LogUtils.logI("Insert error: " + uri, TAG);
			}
			break;
		case TAG_TABLE_QUERY:
			rowID = db.insert(TAG_TABLE, null, values);
			if (-1 != rowID) {
				getContext().getContentResolver().notifyChange(uri, null);
				ret = Uri.withAppendedPath(uri, Long.toString(rowID));
				flushTag();
			} else {
				LogUtils.logI("Insert error: " + uri, TAG);
			}
			break;
		case ARTICLE_TABLE_QUERY:
			rowID = db.insert(ARTICLE_TABLE, null, values);
			if (-1 != rowID) {
				getContext().getContentResolver().notifyChange(uri, null);
				ret = Uri.withAppendedPath(uri, Long.toString(rowID));
				flushArticleDetail();
			} else {
				LogUtils.logI("Insert error: " + uri, TAG);
			}
			break;
		default:
			// Unknown URIs are only logged; no row is written and null is returned.
			LogUtils.logE(TAG, "illegal Insert " + uri);
			break;
		}

		return ret;
	}

	/**
	 * Trims EVENT_TABLE when it holds more than ITEM_LIMIT rows, deleting ITEM_CLEAR rows one at a
	 * time by SERIAL_NUMBER. The query has no ORDER BY, so which rows go depends on SQLite's scan
	 * order. The result is the loop counter: 0 when no trim ran, and ITEM_CLEAR + 1, which is 102,
	 * when the break fires, because the counter is raised before the check.
	 */
	public int flushEvent() {
		int qty = 0;
		
		SQLiteDatabase db = mHelper.getWritableDatabase();

		String sql = "SELECT * FROM " + EVENT_TABLE;
		Cursor cursor = db.rawQuery(sql, null);

		// With 1000 rows or fewer, nothing is deleted and 0 is returned.
		if (cursor.getCount() > ITEM_LIMIT) {
			if (cursor.moveToFirst()) {
				do {
					qty++;
					// qty is incremented before each delete, so rows 1 to 101 are deleted and the
					// loop leaves on the 102nd.
					if (qty > ITEM_CLEAR) {
						break;
					}

					// The serial number is quoted as text; the INTEGER affinity of SERIAL_NUMBER
					// converts the literal back to a number, so the comparison still matches.
					String where = String.format("%s = '%s'", EventColumns.SERIAL_NUMBER,
							String.valueOf(cursor.getInt(cursor.getColumnIndex(EventColumns.SERIAL_NUMBER))));

					db.delete(EVENT_TABLE, where, null);
				} while (cursor.moveToNext());
			}
		}

		cursor.close();

		return qty;
	}

	/**
	 * The same trim as flushEvent, applied to MATOME_TABLE with the same limits and return value.
	 */
	public int flushMatome() {
		
		int qty = 0;
		
		SQLiteDatabase db = mHelper.getWritableDatabase();
		
		String sql = "SELECT * FROM " + MATOME_TABLE;
		
		Cursor cursor = db.rawQuery(sql, null);
		
		if (cursor.getCount() > ITEM_LIMIT) {
			if (cursor.moveToFirst()) {
				do {
					qty++;
					if (qty > ITEM_CLEAR) {
						break;
					}
					
					String where = String.format("%s = '%s'", MatomeColumns.SERIAL_NUMBER,
							String.valueOf(cursor.getInt(cursor.getColumnIndex(MatomeColumns.SERIAL_NUMBER))));
					
					db.delete(MATOME_TABLE, where, null);
				} while (cursor.moveToNext());
			}
		}
		
		cursor.close();
		
		return qty;
	}

	/**
	 * The same trim as flushEvent, applied to TAG_TABLE with the same limits and return value.
	 */
	public int flushTag() {
		int qty = 0;
		
		SQLiteDatabase db = mHelper.getWritableDatabase();
		
		String sql = "SELECT * FROM " + TAG_TABLE;
		
		Cursor cursor = db.rawQuery(sql, null);
		
		if (cursor.getCount() > ITEM_LIMIT) {
			if (cursor.moveToFirst()) {
				do {
					qty++;
					if (qty > ITEM_CLEAR) {
						break;
					}
					
					String where = String.format("%s = '%s'", TagColumns.SERIAL_NUMBER,
							String.valueOf(cursor.getInt(cursor.getColumnIndex(TagColumns.SERIAL_NUMBER))));
					
					db.delete(TAG_TABLE, where, null);
				} while (cursor.moveToNext());
			}
		}
		
		cursor.close();
		
		return qty;

	}

	/**
	 * The same trim as flushEvent, applied to ARTICLE_TABLE with the same limits and return value;
	 * insert calls it after each article row.
	 */
	public int flushArticleDetail() {
		
		int qty = 0;
		
		SQLiteDatabase db = mHelper.getWritableDatabase();
		
		String sql = "SELECT * FROM " + ARTICLE_TABLE;
		
		Cursor cursor = db.rawQuery(sql, null);
		
		if (cursor.getCount() > ITEM_LIMIT) {
			if (cursor.moveToFirst()) {
				do {
					qty++;
					if (qty > ITEM_CLEAR) {
						break;
					}
					
					String where = String.format("%s = '%s'", ArticleColumns.SERIAL_NUMBER,
							String.valueOf(cursor.getInt(cursor.getColumnIndex(ArticleColumns.SERIAL_NUMBER))));
					
					db.delete(ARTICLE_TABLE, where, null);
				} while (cursor.moveToNext());
			}
		}
		
		cursor.close();
		
		return qty;
	}

	@Override
	public boolean onCreate() {
		LogUtils.logD("onCreate provider", TAG);
		// Only creates the helper; the database file is opened on the first getReadableDatabase or
		// getWritableDatabase call.
		mHelper = new DataProviderHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteDatabase db = mHelper.getReadableDatabase();
		// Stays null for an unmatched URI, so callers must handle a null cursor.
		Cursor cr = null;

		switch (sUriMatcher.match(uri)) {
		case EVENT_TABLE_QUERY:
			cr = db.query(EVENT_TABLE, projection, selection, selectionArgs, null, null, sortOrder);
			// Registers the cursor on the table URI, so a notifyChange from insert or update on
			// that URI lets observers reload.
			cr.setNotificationUri(getContext().getContentResolver(), uri);
			break;
		case MATOME_TABLE_QUERY:
			cr = db.query(MATOME_TABLE, projection, selection, selectionArgs, null, null, sortOrder);
			cr.setNotificationUri(getContext().getContentResolver(), uri);
			break;
		case TAG_TABLE_QUERY:
			cr = db.query(TAG_TABLE, projection, selection, selectionArgs, null, null, sortOrder);
			cr.setNotificationUri(getContext().getContentResolver(), uri);
			break;
		case ARTICLE_TABLE_QUERY:
			// Article cursors are registered too, but update on ARTICLE_TABLE sends no change
			// notification, so only article inserts reach them.
			cr = db.query(ARTICLE_TABLE, projection, selection, selectionArgs, null, null, sortOrder);
			cr.setNotificationUri(getContext().getContentResolver(), uri);
			break;
		default:
			LogUtils.logE(TAG, "illegal Query " + uri);
			break;
		}

		return cr;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {

		SQLiteDatabase db = mHelper.getWritableDatabase();
		// Returns the count of changed rows, -1 when a matched table had no rows changed, and 0
		// for an unmatched URI.
		int ret = 0;
		int updateNum = 0;
		switch (sUriMatcher.match(uri)) {
		case EVENT_TABLE_QUERY:

			// A null selection updates every row of the table, as SQLiteDatabase.update does.
			updateNum = db.update(EVENT_TABLE, values, selection, selectionArgs);
			if (0 != updateNum) {
				// Observers are notified only when at least one row changed.
				getContext().getContentResolver().notifyChange(uri, null);
				ret = updateNum;
			} else {
				LogUtils.logI("Update error: " + uri, TAG);
				ret = -1;
			}

			break;
		case MATOME_TABLE_QUERY:
			updateNum = db.update(MATOME_TABLE, values, selection, selectionArgs);
			if (0 != updateNum) {
				getContext().getContentResolver().notifyChange(uri, null);
				ret = updateNum;
			} else {
				LogUtils.logI("Update error: " + uri, TAG);
				ret = -1;
			}

			break;
		case TAG_TABLE_QUERY:
			updateNum = db.update(TAG_TABLE, values, selection, selectionArgs);
			if (0 != updateNum) {
				getContext().getContentResolver().notifyChange(uri, null);
				ret = updateNum;
			} else {
				LogUtils.logI("Update error: " + uri, TAG);
				ret = -1;
			}

			break;
		case ARTICLE_TABLE_QUERY:
			// Articleテーブルの更新では変更通知を行わない
			updateNum = db.update(ARTICLE_TABLE, values, selection, selectionArgs);
			if (0 != updateNum) {
				ret = updateNum;
			} else {
				LogUtils.logI("Update error: " + uri, TAG);
				ret = -1;
			}

			break;
		default:
			LogUtils.logE(TAG, "illegal update " + uri);
			break;
		}

		return ret;
	}
}
