/*
 * Stores news items (Matome) through the app's content provider and pages them back out, ordered
 * by an inserted_at value rather than by id. addMatomes gives each incoming item an inserted_at
 * just below an anchor row's value, inserting new ids and only re-stamping ones already stored.
 * getMatomes then reads rows newest-first and, given the id of the last item already shown,
 * returns only rows stamped below it. Both paths share getMatomeById for lookups and the same
 * column projection for reading rows.
 */
package com.privinex.launcher2.newsfeed.utils.dbutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.privinex.launcher2.newsfeed.models.DataProvider;
import com.privinex.launcher2.newsfeed.models.Matome;
import com.privinex.launcher2.newsfeed.utils.LogUtils;
import com.privinex.launcher2.newsfeed.utils.Util;

import java.util.ArrayList;

public class DBMatomeUtils {

	private static final String Tag = DBMatomeUtils.class.getSimpleName();
	/**
	 * Projection for every query here; getTrillMatomeFromCursor looks up each of these names, so a
	 * column read there must also be listed here.
	 */
	private static final String[] columnMatome = { "_id", "matome_title", "matome_description",
			"matome_img_url", "matome_app_Img_url", "matome_matome_Img_url", "matome_updated_at",
			"matome_created_at", "inserted_at", "matome_web_url" };

	/**
	 * An empty or null list changes nothing. lastId names the row to continue below; if it is -1
	 * or not stored, numbering starts from Util.getCurrentTime().
	 */
	public static void addMatomes(ArrayList<Matome> matomes, Context context,int lastId) {
		if(matomes == null || matomes.size() == 0){
			return;
		}
		
		long lastInsertedAt = Util.getCurrentTime();
		Matome lastMatome = DBMatomeUtils.getMatomeById(lastId, context);
		if (lastMatome != null) {
			lastInsertedAt = lastMatome.getInserted_at();
		}
		LogUtils.logD(Tag + "lastInsertedAt", "value lastId: " + lastInsertedAt);
		int matomeSize = matomes.size();
		// Stamps decrease in list order, so the list's first item ends up newest. Example: an
		// anchor at 5000 and three items give 4999, 4998 and 4997.
		for (int i = 0; i < matomeSize; i++) {
			Matome matome = matomes.get(i);
			lastInsertedAt--;
			LogUtils.logD(Tag+"lastInsertedAt", "trillmatome title: " + matome.getTitle());
			addMatomeValue(matome, context, lastInsertedAt);
		}
	}

	/**
	 * An unknown id is inserted with all fields. A known id keeps its stored fields and only has
	 * inserted_at moved, which changes its place in the order.
	 */
	private static void addMatomeValue(Matome matome, Context context, long lastInsertedAt) {
		if(matome == null){
			return;
		}
		int matomeId = matome.getId();
		LogUtils.logD(Tag, "checkMatomeWithId: " + matomeId);
		Matome matomeInDb = getMatomeById(matomeId, context);
		LogUtils.logD(Tag+"lastInsertedAt", "" + lastInsertedAt);

		if (matomeInDb == null) {
			matome.setInserted_at(lastInsertedAt);
			LogUtils.logD(Tag, "Matome With Id: " + matomeId + " not exist");
			ContentValues values = valueMatome(matome);
			context.getContentResolver().insert(DataProvider.MATOME_TABLE_CONTENT_URI, values);
		} else {
			ContentValues values = new ContentValues();
			values.put("inserted_at", lastInsertedAt);
			// Matches by the stored row's id, which equals matomeId because the lookup selected on
			// it.
			String selection = "_id = " + matomeInDb.getId();
			context.getContentResolver().update(DataProvider.MATOME_TABLE_CONTENT_URI, values, selection, null);
			LogUtils.logD(Tag, "Matome With Id: " + matomeId + " exist");
		}
	}

	/**
	 * @return null if not exist.
	 */
	private static Matome getMatomeById(int matomeId, Context context) {
		Matome matome = null;
		// -1 stands for no id and skips the query, returning null.
		if (matomeId != -1) {
			String selection = String.format("%s = '%s'", "_id", String.valueOf(matomeId));
			LogUtils.logD(Tag, "getMatomeById: " + selection);
			Cursor cursor = context.getContentResolver().query(DataProvider.MATOME_TABLE_CONTENT_URI, columnMatome, selection, null, null);
			// Any exception while reading is printed and yields null, the same result as a missing
			// row; the cursor is closed either way.
			try {
				if (cursor != null && cursor.moveToFirst()) {
					matome = getTrillMatomeFromCursor(cursor);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return matome;
	}
	
	/**
	 * Returns up to limit rows, newest inserted_at first. With matomeId set, only rows strictly
	 * older than that row come back; with -1 or an unknown id, the newest rows come back. Errors
	 * are printed and return whatever was collected, possibly an empty list.
	 */
	public static ArrayList<Matome> getMatomes(Context context,int limit,int matomeId){
		ArrayList<Matome> matomes = new ArrayList<Matome>();
		Cursor cursor = null;
		try {
			Matome matome = null;
			if(matomeId != -1){
				matome = getMatomeById(matomeId, context);
			}
			// The provider receives the row limit appended to the sort order string, as it offers
			// no separate limit argument here.
			String sortOrder = "inserted_at" + " DESC"+" LIMIT "+limit;
			String selection = null;
			if(matome != null){
				selection = ("inserted_at"+" < "  +matome.getInserted_at());
			}
			cursor = context.getContentResolver().query(DataProvider.MATOME_TABLE_CONTENT_URI, columnMatome, selection, null, sortOrder);
		
			if(cursor.moveToFirst()){
				do{
					Matome outMatome = getTrillMatomeFromCursor(cursor);
					matomes.add(outMatome);
				}while(cursor.moveToNext());
			}
		
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return matomes;
	}

	/**
	 * @return null if cursor null.
	 */
	private static Matome getTrillMatomeFromCursor(Cursor cursor) {
		Matome matome = null;
		if (cursor != null) {
			matome = new Matome();
			matome.setId(cursor.getInt(cursor.getColumnIndex("_id")));
			matome.setTitle(cursor.getString(cursor.getColumnIndex("matome_title")));
			matome.setDescription(cursor.getString(cursor.getColumnIndex("matome_description")));
			matome.setImg_url(cursor.getString(cursor.getColumnIndex("matome_img_url")));
			matome.setApp_img_url(cursor.getString(cursor.getColumnIndex("matome_app_Img_url")));
			matome.setMatome_img_url(cursor.getString(cursor.getColumnIndex("matome_matome_Img_url")));
			matome.setUpdated_at(cursor.getLong(cursor.getColumnIndex("matome_updated_at")));
			matome.setCreated_at(cursor.getLong(cursor.getColumnIndex("matome_created_at")));
			matome.setWebUrl(cursor.getString(cursor.getColumnIndex("matome_web_url")));
			matome.setInserted_at(cursor.getLong(cursor.getColumnIndex("inserted_at")));
			LogUtils.logD(Tag, "getTrillMatomeFromCursor: " + matome.getId());
		}
		return matome;
	}

	/**
	 * _id is written explicitly, so the stored row keeps the item's own id, which getMatomeById
	 * later matches on.
	 */
	private static ContentValues valueMatome(Matome matome) {
		ContentValues cv = new ContentValues();
		cv.put("_id", matome.getId());
		cv.put("matome_title", matome.getTitle());
		cv.put("matome_description", matome.getDescription());
		cv.put("matome_img_url", matome.getImg_url());
		cv.put("matome_app_Img_url", matome.getApp_img_url());
		cv.put("matome_matome_Img_url", matome.getMatome_img_url());
		cv.put("matome_updated_at", matome.getUpdated_at());
		cv.put("matome_created_at", matome.getCreated_at());
		cv.put("matome_web_url", matome.getWebUrl());
		cv.put("inserted_at",matome.getInserted_at());
		return cv;
	}

}
