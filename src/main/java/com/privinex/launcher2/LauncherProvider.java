/*
 * Content provider over the SQLite database of LauncherDatabaseHelper. Every query, insert, update
 * and delete first turns the URI, plus any selection, into a table, where clause and arguments
 * through ParsedUri, then runs the statement on the helper's database. Writes notify observers of
 * the URI unless its notify parameter says otherwise. onCreate stores a weak reference to the
 * provider in LauncherApplication, so app code can call loadDefaultWorkspaceIfNeeded and
 * getLastInsertId directly. Static helpers delete by id, bind widgets across API levels and build
 * OR clauses.
 */
package com.privinex.launcher2;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

public class LauncherProvider extends ContentProvider {
    private LauncherDatabaseHelper dbHelper;
    
    static long dbVersion = 0;
    
    static final Uri appWidgetResetUri = Uri.parse(
            "content://com.privinex.launcher2.settings/appWidgetReset");
    
    
    /**
     * Works on the database it is given, so it can run inside a caller's transaction. The id URI
     * is parsed only for its table and where clause, and no change notification is sent.
     */
    static void deleteId(SQLiteDatabase db, long id) {
        Uri uri = LauncherSettings.getContentUri(id);
        ParsedUri u = new ParsedUri(uri, null, null);
        db.delete(u.table, u.where, u.args);
    }
    
    
    /**
     * API 16 and later use the public call; earlier releases go through bindWidgetReflectively.
     */
    static boolean bindAppWidgetIdIfAllowed(Context context, int appWidgetId, ComponentName component) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                ? AppWidgetManager.getInstance(context).bindAppWidgetIdIfAllowed(appWidgetId, component)
                : bindWidgetReflectively(context, appWidgetId, component);
    }
    
    
    public boolean onCreate() {
        dbHelper = new LauncherDatabaseHelper(getContext());
        ((LauncherApplication) getContext()).providerRef =
        	new WeakReference((LauncherProvider)this);
        return true;
    }
    
    
    public String getType(Uri uri) {
        
    	ParsedUri u = new ParsedUri(uri, null, null);
    	
    	// A URI that ParsedUri resolves to a where clause, such as one ending in a row id, is
    	// typed as a single item; otherwise it is a directory of the table.
    	return TextUtils.isEmpty(u.where) ?
                "vnd.android.cursor.dir/" + u.table :
                "vnd.android.cursor.item/" + u.table;
    }
    
    
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
    	
    	ParsedUri u = new ParsedUri(uri, selection, selectionArgs);
        
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(u.table);
        
        SQLiteDatabase db = dbHelper.getDatabase();
        
    	Cursor result = qb.query(db, projection,
    			u.where, u.args, null, null, sortOrder);
    	// Registering the cursor on the request URI means the notifyChange calls from the write
    	// methods make observers of this cursor re-query.
    	result.setNotificationUri(getContext().getContentResolver(), uri);

        return result;
    }
    
    
    private static long insertRow(SQLiteDatabase db, String table, ContentValues values) {
        
    	// Every row must carry an explicit _id; inserting without one throws instead of letting
    	// SQLite choose the id. db.insert returns -1 on failure.
    	if (values.containsKey("_id") == false) {
			throw new RuntimeException("Error: attempting to add item without "
             +     "specifying an id");
    	}
        return db.insert(table, null, values);
    }

    
    public Uri insert(Uri uri, ContentValues initialValues) {
        
    	ParsedUri u = new ParsedUri(uri);
    	SQLiteDatabase db = dbHelper.getDatabase();
        long rowId = insertRow(db, u.table, initialValues);
        // The URI with the new id appended is returned and notified only for a positive row id;
        // otherwise null is returned.
        if (rowId > 0) {
            uri = ContentUris.withAppendedId(uri, rowId);
            notifyUriChanged(uri);
            return uri;
        }
        return null;
    }
    
    
    public int bulkInsert(Uri uri, ContentValues values[]) {

    	ParsedUri u = new ParsedUri(uri);
        int numValues = values.length;
        SQLiteDatabase db = dbHelper.getDatabase();
        // All rows go in one transaction. The first failed insert returns 0 before
        // setTransactionSuccessful, so endTransaction rolls back the rows already inserted and no
        // notification is sent. An empty array commits nothing, still notifies, and returns 0.
        db.beginTransaction();
        try {
            for (int i = 0; i < numValues; i++) {
                long result = insertRow(db, u.table, values[i]);
                
                if (result < 0) {
                    return 0;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        notifyUriChanged(uri);
        return numValues;
    }
    
    
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        ParsedUri u = new ParsedUri(uri, selection, selectionArgs);
        SQLiteDatabase db = dbHelper.getDatabase();
        
        int count = db.delete(u.table, u.where, u.args);
        // Observers are notified only when at least one row was removed; update follows the same
        // rule.
        if (count > 0) {
            notifyUriChanged(uri);
        }

        return count;
    }

    
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
    	
    	ParsedUri u = new ParsedUri(uri, selection, selectionArgs);
        SQLiteDatabase db = dbHelper.getDatabase();
        
        int count = db.update(u.table, values, u.where, u.args);
        if (count > 0) {
            notifyUriChanged(uri);
        }
        return count;
    }

    
    // Notifies only when the "notify" query parameter is absent or "true".
    private void notifyUriChanged(Uri uri) {
        String notify = uri.getQueryParameter("notify");
        if (notify == null || "true".equals(notify)) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
    }
    
    
    public final long getLastInsertId() {
        return dbHelper.getLastInsertId();
    }
    
    
    /**
     * Synchronized so that concurrent callers cannot load the favorites twice.
     */
    synchronized public void loadDefaultWorkspaceIfNeeded()
    {
        // If we haven't yet loaded the default workspace,
        // now is the right time.
        
        boolean defaultWorkspaceLoaded = false;
        String strPrefName = LauncherApplication.getPrefsName();
        final SharedPreferences sp = getContext().getSharedPreferences(strPrefName, Context.MODE_PRIVATE);
        
        // Despite the variable's name, true here means the database was created but its default
        // workspace still has to be loaded.
        defaultWorkspaceLoaded = sp.getBoolean("DB_CREATED_BUT_DEFAULT_WORKSPACE_NOT_LOADED", false);
        
        // A DEFAULT_WORKSPACE_RESOURCE_ID stored in preferences overrides the built-in choice.
        // Otherwise Locale.JAPAN matches only the exact ja_JP locale, and other locales pick the
        // Jelly Bean or older layout by API level.
        if (defaultWorkspaceLoaded) {
            int workspaceResourceId;
            Locale lc = Locale.getDefault();

            if (Locale.JAPAN.equals(lc)) {
                // 日本向け
                workspaceResourceId = sp.getInt("DEFAULT_WORKSPACE_RESOURCE_ID", R.xml.default_workspace_ja);
            } else {
                // その他の言語向け
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                    workspaceResourceId = sp.getInt("DEFAULT_WORKSPACE_RESOURCE_ID", R.xml.default_workspace_jb);
                } else {
                    workspaceResourceId = sp.getInt("DEFAULT_WORKSPACE_RESOURCE_ID", R.xml.default_workspace);
                }
            }

            // The flag removal is committed only after loadFavorites returns, so if loading
            // throws, the flag stays and the load is retried on the next call.
            SharedPreferences.Editor editor = sp.edit();
            editor.remove("DB_CREATED_BUT_DEFAULT_WORKSPACE_NOT_LOADED");
            dbHelper.loadFavorites(dbHelper.getDatabase(), workspaceResourceId);
            editor.commit();
        }
        
    }
    
    
    /**
     * Calls bindAppWidgetId(int, ComponentName) through reflection. Any result other than
     * Boolean.FALSE counts as allowed, including the null that invoke returns for a void method.
     * Each caught exception leaves the result false.
     */
    private static boolean bindWidgetReflectively(
    		Context context, int appWidgetId, ComponentName component) {
    	
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        Boolean allowed = false;
        
        try {
            Method bind = widgetManager.getClass().getMethod("bindAppWidgetId",
            		Integer.TYPE, ComponentName.class);
            allowed = !Boolean.FALSE.equals(bind.invoke(widgetManager, appWidgetId, component));
        } catch (NoSuchMethodException ex) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        } catch (InvocationTargetException e) {
        } catch (SecurityException ex) {
        }

        return allowed;
    }
    
    
    /**
     * Joins column=value terms with OR, walking the values from last to first: column "_id" with
     * values {3, 5} gives "_id=5 OR _id=3". An empty array gives "".
     */
    static String buildOrClause(String column, int[] values) {
        StringBuilder selectWhere = new StringBuilder();
        
        int length = values.length;
        
        for (int i = length - 1; i >= 0; i--) {
            selectWhere.append(column).append("=").append(values[i]);
            if (i > 0) {
                selectWhere.append(" OR ");
            }
        }
        
        return selectWhere.toString();
    }
}
