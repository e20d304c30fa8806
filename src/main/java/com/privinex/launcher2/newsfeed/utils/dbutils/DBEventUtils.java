/*
 * Caches feed events in the event table behind the app's content provider and answers the
 * calendar-style queries run over them. addEvents upserts a list in one batch, checking each id
 * with getTrillEventById to choose insert or update. The count and list queries split events by
 * today's midnight and the current time: "future" means starting after midnight today, and "now"
 * means started by midnight and not yet ended. The list queries also filter on the page column,
 * and every read path maps rows through getTrillEventFromCursor.
 */
package com.privinex.launcher2.newsfeed.utils.dbutils;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.privinex.launcher2.newsfeed.models.DataProvider;
import com.privinex.launcher2.newsfeed.models.Event;
import com.privinex.launcher2.newsfeed.utils.LogUtils;
import com.privinex.launcher2.newsfeed.utils.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DBEventUtils {
    private static final String Tag = DBEventUtils.class.getSimpleName();

    /**
     * This projection is shared by the list and lookup queries. It leaves out is_favorite, page
     * and read, so Events read through it never carry those values.
     */
    private static final String[] columnEvent = new String[]{
            "_id",
            "article_id",
            "start_date",
            "end_date",
            "thumb_url",
            "app_url",
            "matome_url",
            "title"};

    /**
     * Nothing is written unless the list has at least one event and the context is non-null. All
     * operations are collected first and applied in a single applyBatch call.
     */
    public static void addEvents(List<Event> eventList, Context context) {
        if (eventList == null || eventList.size() == 0 || context == null) {
            return;
        }
        try {
            ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
            Event event;
            Date startDate, endDate;
            int id;

            int count = eventList.size();
            for (int i = 0; i < count; i++) {
                event = eventList.get(i);
                id = event.getId();

                LogUtils.logI(Tag, "addEvent check event with id: " + id);
                // Each event triggers its own lookup query before the batch runs. Two entries in
                // the list with the same new id therefore both become inserts, because the lookups
                // only see rows that were already stored.
                Event trillEvent = getTrillEventById(id, context);

                ContentValues contentValues = new ContentValues();
                contentValues.put("article_id", event.getArticleId());
                contentValues.put("title", event.getTitle());
                contentValues.put("thumb_url", event.getThumbImageURL());
                contentValues.put("matome_url", event.getMatomeImageURL());
                contentValues.put("app_url", event.getAppImageURL());
                startDate = event.getStartDate();
                endDate = event.getEndDate();
                // Both dates must be non-null; a null throws, which is caught by the outer handler
                // and drops the whole batch.
                contentValues.put("start_date", startDate.getTime());
                contentValues.put("end_date", endDate.getTime());
                contentValues.put("page", event.getPage());
                LogUtils.logI(Tag, "addEvent id: " + event.getId() + ", page: " + event.getPage() + ", startDate: " + startDate.getTime() + ", endDate: " + endDate.getTime());

                if (trillEvent == null) {
                    LogUtils.logI(Tag, "addEvent event with id: " + id + " not exist");
                    // _id, read and is_favorite are only set for inserts, so an update keeps the
                    // event's favourite mark. Updates select the row by _id instead.
                    contentValues.put("_id", event.getId());
                    contentValues.put("read", 0);
                    contentValues.put("is_favorite", 0);
                    ops.add(ContentProviderOperation
                            .newInsert(DataProvider.EVENT_TABLE_CONTENT_URI)
                            .withValues(contentValues).build());
                } else {
                    LogUtils.logI(Tag, "addEvent event with id: " + id + " exist");
                    ops.add(ContentProviderOperation
                            .newUpdate(DataProvider.EVENT_TABLE_CONTENT_URI)
                            .withSelection(
                                    "_id=?",
                                    new String[]{String.valueOf(event.getId())}
                            )
                            .withValues(contentValues).build());
                }
            }

            ContentResolver resolver = context.getContentResolver();
            try {
                // A failure in the batch is printed and not rethrown, so the caller cannot tell
                // whether any event was stored.
                resolver.applyBatch("jp.trilltrill.newsfeed", ops);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            LogUtils.logE(Tag, "addEvents");
        }

    }

    /**
     * 今後ある予定数を取得
     *
     * @param isFavorite お気に入りのみか
     * @return 件数
     */
    public static int getCountFutureEvent(boolean isFavorite, Context context) {
        Cursor cursor = null;
        int count = 0;
        Calendar.getInstance().getTimeInMillis();
        // The boundary is today's midnight, not the current time. With midnight M, an event
        // starting at M is not counted, and one starting at M+1 ms is.
        long time = Util.getCurrentTimeAt0am();
        try {
            String[] column = new String[]{"COUNT(*)"};
            // Unlike getFutureEvent, this count does not filter on page, so it can exceed the
            // number of rows that any single page lists.
            String where = "start_date > " + time;
            if (isFavorite) {
                where += " AND is_favorite = 1 ";
            }

            // The sort order has no effect on a single COUNT(*) row.
            cursor = context.getContentResolver().query(DataProvider.EVENT_TABLE_CONTENT_URI,
                    column, where, null, "start_date ASC");
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    count = cursor.getInt(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * 現在進行中の予定の数を取得
     *
     * @param isFavorite お気に入りのみか
     * @return 件数
     */
    public static int getCountNowEvent(boolean isFavorite, Context context) {
        Cursor cursor = null;
        int count = 0;
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.getTimeInMillis();
            //今日0:00のタイムスタンプ
            long time = Util.getCurrentTimeAt0am();

            String[] column = new String[]{"COUNT(*)"};
            // The start is compared with midnight, but the end with the current time. At 10:00, an
            // event that started yesterday and ends at 18:00 is counted, while one that started at
            // 09:00 today is not, because it counts as future.
            String where = "start_date <= " + time
                    + " AND end_date > " + calendar.getTimeInMillis();
            if (isFavorite) {
                where += " AND is_favorite = 1";
            }
            cursor = context.getContentResolver().query(DataProvider.EVENT_TABLE_CONTENT_URI,
                    column, where, null, "start_date DESC");
            if (cursor != null && cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }

            LogUtils.logD(Tag, "getCountNowEvent: " + count);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    public static ArrayList<Event> getFutureEvent(boolean isFavorite, int limit, int offset, Context context, int updateType) {
        ArrayList<Event> trillEvents = new ArrayList<Event>();
        Cursor cursor = null;

        Calendar.getInstance().getTimeInMillis();
        long currentTimeAt0am = Util.getCurrentTimeAt0am();
        try {
            // updateType is matched against the page column, which addEvents fills from
            // Event.getPage.
            String where = "start_date > " + currentTimeAt0am;
            where += " AND page=" + updateType;

            if (isFavorite) {
                where += " AND is_favorite=1 ";
            }

            // LIMIT is added to the sort-order string, which only works if the provider passes
            // sortOrder straight into the SQL ORDER BY clause.
            String sortOrder = "start_date ASC "
                    + " LIMIT " + limit;
            cursor = context.getContentResolver().query(DataProvider.EVENT_TABLE_CONTENT_URI,
                    columnEvent, where, null, sortOrder);
            Event trillEvent;
            // A null cursor throws here; the exception is caught, and the caller gets an empty
            // list.
            if (cursor.moveToFirst()) {
                do {
                    trillEvent = getTrillEventFromCursor(cursor);
                    if (trillEvent != null) {
                        trillEvents.add(trillEvent);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return trillEvents;
    }

    /**
     * 現在進行中のイベントを取得
     *
     * @param isFavorite お気に入りのみか
     * @return イベントリスト
     */
    public static ArrayList<Event> getNowEvent(boolean isFavorite, int limit, int offset, Context context,int updateType) {
        Cursor cursor = null;
        ArrayList<Event> trillEvents = new ArrayList<Event>();
        try {

            Calendar calendar = Calendar.getInstance();
            calendar.getTimeInMillis();
            long currentTimeAt0am = Util.getCurrentTimeAt0am();

            // These are the same bounds as getCountNowEvent, plus the page filter, so the count
            // and this list agree only when page is ignored.
            String where = "start_date<=" + currentTimeAt0am
                    + " AND end_date>" + calendar.getTimeInMillis();
            where += " AND page=" + updateType;

            if (isFavorite) {
                where += " AND is_favorite=1 ";
            }

            // Newest start first, so with a limit the events that began most recently are kept.
            final String sortOrder = "start_date DESC "
                    + " LIMIT " + limit;

            cursor = context.getContentResolver().query(DataProvider.EVENT_TABLE_CONTENT_URI,
                    columnEvent, where, null, sortOrder);
            Event trillEvent;
            if (cursor.moveToFirst()) {
                do {
                    trillEvent = getTrillEventFromCursor(cursor);
                    if (trillEvent != null) {
                        trillEvents.add(trillEvent);
                        LogUtils.logE(Tag,"event id: "+trillEvent.getId());
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return trillEvents;
    }

    public static Event getTrillEventById(int id, Context context) {
        Cursor cursor = null;
        Event trillEvent = null;
        final String whereClause = String.format("%s = '%s'", "_id", String.valueOf(id));
        LogUtils.logD(Tag, "getTrillEventById: " + whereClause);
        // The query runs outside the try, so a resolver exception reaches the caller; addEvents
        // then catches it and drops the whole batch.
        cursor = context.getContentResolver().query(DataProvider.EVENT_TABLE_CONTENT_URI,
                columnEvent, whereClause, null, null);

        try {
            if (cursor != null) {
                if (cursor.getCount() > 0) {

                    cursor.moveToFirst();
                    trillEvent = getTrillEventFromCursor(cursor);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return trillEvent;
    }


    /**
     * カーソルからTrillEventを取り出す
     *
     * @param cursor カーソル
     * @return TrillEvent
     */
    public static Event getTrillEventFromCursor(Cursor cursor) {
        // Reads the row the cursor is on now, so callers must position it first with moveToFirst
        // or moveToNext. Columns are found by name, so the cursor must include every name used
        // below.
        if (cursor == null) {
            return null;
        }
        Event trillEvent = new Event();
        trillEvent.setId(cursor.getInt(cursor
                .getColumnIndex("_id")));
        trillEvent.setArticleId(cursor.getInt(cursor
                .getColumnIndex("article_id")));
        trillEvent.setStartDate(cursor.getLong(cursor
                .getColumnIndex("start_date")));
        trillEvent.setEndDate(cursor.getLong(cursor
                .getColumnIndex("end_date")));
        trillEvent.setThumbImageURL(cursor.getString(cursor
                .getColumnIndex("thumb_url")));
        trillEvent.setAppImageURL(cursor.getString(cursor
                .getColumnIndex("app_url")));
        trillEvent.setMatomeImageURL(cursor.getString(cursor
                .getColumnIndex("matome_url")));
        trillEvent.setTitle(cursor.getString(cursor
                .getColumnIndex("title")));

        return trillEvent;
    }

}
