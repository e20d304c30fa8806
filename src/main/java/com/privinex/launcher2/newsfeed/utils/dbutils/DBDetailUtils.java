/*
 * Stores news-feed articles and their linked events through the app's content provider. addArticle
 * inserts a full article row. updateDetailArticle rewrites a stored row and marks its detail data
 * as loaded, while getArticleById reads one row back into an Article. setFavorite ties the two
 * tables together: it writes the article's favourite flag, then loads the event with that
 * article_id through findEventByArticleId, sets the same mark on it and saves it with updateEvent.
 * Each method is static and takes the Context whose ContentResolver it uses, so the class holds no
 * state of its own.
 */
package com.privinex.launcher2.newsfeed.utils.dbutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.privinex.launcher2.newsfeed.models.Article;
import com.privinex.launcher2.newsfeed.models.DataProvider;
import com.privinex.launcher2.newsfeed.models.Event;
import com.privinex.launcher2.newsfeed.utils.LogUtils;

import java.util.Date;

public class DBDetailUtils {
    public static final String TAG = "TrillDBDetailUtils";

    /**
     * Builds one ContentValues row from every Article getter used here and inserts it into the
     * article table, with the article id as _id. The result of insert is not checked, so the
     * method returns true even when the provider adds no row.
     */
    public static boolean addArticle(Article article, Context context) {
        ContentValues articlesContent = new ContentValues();
        int id = article.getId();
        String title = article.getTitle();
        String mediaName = article.getMediaName();
        String logoURL = article.getLogoURL();
        String appImageURL = article.getThumbImageURL();
        String desc = article.getSummary();
        String appThumb = article.getAppImageURL();
        int history = article.getHistory();
        int isNew = article.getNewArtilceFlag();
        int isRead = article.getReadFlag();

        if (title != null) {
            articlesContent.put("title", title);
        }
        articlesContent.put("_id", id);
        articlesContent.put("title", title);
        articlesContent.put("media_name", mediaName);
        articlesContent.put("logo_url", logoURL);

        // thumb_image_url is fed by getThumbImageURL and app_thumb_url by getAppImageURL. The
        // description and summary columns come from two separate getters, getDescription and
        // getSummary.
        articlesContent.put("thumb_image_url", appImageURL);
        articlesContent.put("favourite_flag", article.getFavourite());
        articlesContent.put("new_flag", article.getNewArtilceFlag());
        articlesContent.put("read", article.getReadFlag());
        articlesContent.put("description", article.getDescription());
        articlesContent.put("category_id", article.getCategory());
        articlesContent.put("related_article", article.getRelatedArticle());
        articlesContent.put("media_related_article", article.getMedialRelatedArticle());

        articlesContent.put("summary", desc);
        articlesContent.put("app_thumb_url", appThumb);

        articlesContent.put("history", history);
        // ContentValues.put replaces an earlier value for the same key, so new_flag and read end
        // up holding the values read into isNew and isRead.
        articlesContent.put("new_flag", isNew);
        articlesContent.put("read", isRead);
        articlesContent.put("yesterday_flag", article.getYesterdayFlag());
        articlesContent.put("today_flag", article.getTodayFlag());
        articlesContent.put("matome_flag", article.getMatomeFlag());

        // Only this insert path writes the timestamps and the yesterday, today and matome flags;
        // updateDetailArticle leaves those columns as they are.
        articlesContent.put("updated_at", article.getUpdatedAt());
        articlesContent.put("created_at", article.getCreatedAt());

        context.getContentResolver().insert(DataProvider.ARTICLE_TABLE_CONTENT_URI, articlesContent);
        return true;
    }
    /**
     * 一覧から詳細記事を取得
     *
     * @param id    記事ID
     * @return 該当記事
     */
    public static Article getArticleById(int id, Context context) {
        Article theArticle = null;
        // The id is written as a quoted literal, giving a selection of the form _id = '42'.
        String selection = String.format("%s = '%s'", "_id", String.valueOf(id));
        String[] column = new String[]{
                "_id",
                "favourite_flag",
                "description",
                "thumb_image_url",
                "category_id",
                "related_article",
                "media_related_article",
                "title",
                "created_at",
                "logo_url",
                "media_name",
                "updated_at",
        };

        /*
         * Query Cursor
         */
        Cursor cursor = context.getContentResolver().query(DataProvider.ARTICLE_TABLE_CONTENT_URI,
                column, selection, null, null);

        // The query runs before this try, so an exception thrown by the query itself reaches the
        // caller, while exceptions raised while reading rows are printed and swallowed.
        try {
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    // Only the first matching row is used.
                    cursor.moveToFirst();
                    theArticle = new Article();

                    // These positional reads depend on the order of the column array above: index
                    // 0 is _id and index 11 is updated_at. Reordering or inserting a column means
                    // renumbering every getter call.
                    String _id = cursor.getString(0);
                    int favourite = cursor.getInt(1);
                    String description = cursor.getString(2);
                    String thumburl = cursor.getString(3);
                    int category = cursor.getInt(4);
                    String recommendedArticle = cursor.getString(5);
                    String medialRecommendedArticle = cursor.getString(6);
                    String articletext = cursor.getString(7);
                    long createdAt = cursor.getLong(8);
                    String logoURL = cursor.getString(9);
                    String mediaName = cursor.getString(10);

                    // _id is read as a string and parsed, so a non-numeric value throws and is
                    // caught below.
                    theArticle.setId(Integer.parseInt(_id));
                    theArticle.setFavourite(favourite);
                    theArticle.setDescription(description);
                    theArticle.setThumbImageURL(thumburl);
                    theArticle.setCategory(category);
                    theArticle.setRelatedArticle(recommendedArticle);
                    theArticle.setMedialRelatedArticle(medialRecommendedArticle);
                    theArticle.setTitle(articletext);
                    theArticle.setCreatedAt(createdAt);
                    theArticle.setLogoURL(logoURL);
                    theArticle.setMediaName(mediaName);
                    theArticle.setUpdatedAt(cursor.getLong(11));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // This is null when the cursor is null or has no rows. The history, new, read and summary
        // values are never loaded here.
        return theArticle;
    }

    public static void setFavorite(boolean favorite, int id, Context context) {
        final String selection = String.format("%s = '%s'", "_id", String.valueOf(id));
        ContentValues data = new ContentValues();
        // The boolean is stored through ContentValues.put(String, Boolean), not as the 1/0 int
        // that is used for the event below.
        data.put("favourite_flag", favorite);
        LogUtils.logI(" set favorite result " + favorite + " " + id, TAG);
        context.getContentResolver().update(
                DataProvider.ARTICLE_TABLE_CONTENT_URI, data, selection,
                null);

        // The event lookup happens after the article update, so the article row changes even when
        // no event is linked to it.
        Event trillEvent = findEventByArticleId(id, context);
        if (trillEvent != null) {
            LogUtils.logE("TrillDB", "trillEvent != null");
            // findEventByArticleId does not load is_favorite, so the mark must be set here before
            // updateEvent writes every event column back.
            trillEvent.setFavourite(favorite ? 1 : 0);
            updateEvent(trillEvent, context);
        }
    }


    /**
     * Rewrites an existing article row selected by _id with the detail fields. The columns left
     * out here (app_thumb_url, the yesterday, today and matome flags, and both timestamps) keep
     * their stored values. The method returns true whatever update reports, even when no row
     * matched the id.
     */
    public static boolean updateDetailArticle(Context context, Article trillArticle) {
        ContentValues articlesContent = new ContentValues();
        int id = trillArticle.getId();
        String title = trillArticle.getTitle();
        String mediaName = trillArticle.getMediaName();
        String logoURL = trillArticle.getLogoURL();
        String appImageURL = trillArticle.getThumbImageURL();
        
        LogUtils.logD(TAG, "updateDetailArticle:  thumburl " + appImageURL);
        
        String desc = trillArticle.getSummary();
        int history = trillArticle.getHistory();
        int isNew = trillArticle.getNewArtilceFlag();
        int isRead = trillArticle.getReadFlag();

        if (title != null) {
            articlesContent.put("title", title);
        }
        articlesContent.put("_id", id);
        articlesContent.put("title", title);
        articlesContent.put("media_name", mediaName);
        articlesContent.put("logo_url", logoURL);

        articlesContent.put("thumb_image_url", appImageURL);
        articlesContent.put("favourite_flag", trillArticle.getFavourite());
        articlesContent.put("new_flag", trillArticle.getNewArtilceFlag());
        articlesContent.put("read", trillArticle.getReadFlag());
        articlesContent.put("description", trillArticle.getDescription());
        articlesContent.put("category_id", trillArticle.getCategory());
        articlesContent.put("related_article", trillArticle.getRelatedArticle());
        articlesContent.put("media_related_article",
                trillArticle.getMedialRelatedArticle());

        articlesContent.put("summary", desc);

        articlesContent.put("history", history);
        articlesContent.put("new_flag", isNew);
        articlesContent.put("read", isRead);
        // This marks the row as holding full detail data; callers can use the flag to tell detail
        // rows from list-only rows.
        articlesContent.put("detail_data_available", 1);

        String selection = String.format("%s = '%s'", "_id", String.valueOf(id));
        context.getContentResolver().update(DataProvider.ARTICLE_TABLE_CONTENT_URI,
                articlesContent, selection, null);
        LogUtils.logD(TAG, "updateDetailArticle: " + String.format("update %s article %d success", trillArticle.getTitle(), trillArticle.getId()));
        return true;
    }

    /**
     * Finds the first event row whose article_id equals the given article id and maps it by column
     * name. It returns null when nothing matches, the cursor is null or reading fails.
     */
    public static Event findEventByArticleId(int articleId, Context context) {
        Event trillEvent = null;
        Cursor cursor = null;
        String whereClause = String.format("%s = '%s'", "article_id", String.valueOf(articleId));
        String[] column = new String[]{
                "_id",
                "article_id",
                "start_date",
                "end_date",
                "thumb_url",
                "app_url",
                "matome_url",
                "title"};

        try {
            cursor = context.getContentResolver().query(DataProvider.EVENT_TABLE_CONTENT_URI,
                    column, whereClause, null, null);

            if (cursor != null && cursor.getCount() > 0) {

                cursor.moveToFirst();
                trillEvent = new Event();
                // Columns are looked up by name here, so the order of the column array does not
                // matter. is_favorite, page and read are not in the projection.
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
     * Overwrites one event row, chosen by _id, with every field of the Event, including
     * is_favorite. page and read are not written. Start and end dates must be non-null, because
     * both are converted with getTime.
     */
    public static boolean updateEvent(Event trillEvent, Context context) {
        ContentValues editTaskDetails = new ContentValues();

        Date tempStartDate = trillEvent.getStartDate();
        Date tempEndDate = trillEvent.getEndDate();

        editTaskDetails.put("title", trillEvent.getTitle());
        // Dates are stored as epoch milliseconds; the read paths load them back with getLong.
        editTaskDetails.put("start_date", tempStartDate.getTime());
        editTaskDetails.put("end_date", tempEndDate.getTime());
        editTaskDetails.put("thumb_url", trillEvent.getThumbImageURL());
        editTaskDetails.put("app_url", trillEvent.getAppImageURL());
        editTaskDetails.put("matome_url", trillEvent.getMatomeImageURL());
        editTaskDetails.put("article_id", trillEvent.getArticleId());
        editTaskDetails.put("is_favorite", trillEvent.getFavourite());

        // Unlike the other selections in this class, the id is not quoted here, giving a clause of
        // the form _id=7.
        final String WHERE_CLAUSE = "_id=" + trillEvent.getId();
        long result = context.getContentResolver().update(DataProvider.EVENT_TABLE_CONTENT_URI,
                editTaskDetails, WHERE_CLAUSE, null);

        // false is returned only when the resolver reports -1; any other count, including 0 rows
        // changed, counts as success.
        if (result == -1) {
            LogUtils.logE(TAG, "updateEvent(): " + String.format("Error: update \"%s\" failed,", trillEvent.getTitle()));
            return false;
        }

        return true;
    }
}
