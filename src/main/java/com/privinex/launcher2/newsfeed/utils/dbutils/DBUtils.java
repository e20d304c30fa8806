/*
 * Static helpers that read and write the news feed's article, matome, event and tag tables through
 * the ContentResolver, using DataProvider's content URIs. On the way in they turn model objects
 * into ContentValues, and on the way out they turn cursor rows back into models. Several writers
 * first look a row up by id (getArticleById, findEventById, findMatomeById, checkArticleExist) and
 * insert only when it is missing. They then call flushEvent or flushMatome to trim those tables.
 * Article pages are ordered by the inserted_at values that addArticleList assigns, by created_at,
 * or by the besttoday_inserted_at stamp from updateFlagArticle, while event pages compare
 * start_date with the current time. Selections are built by string concatenation, and most methods
 * catch exceptions, usually printing the stack trace, instead of passing them on.
 */
package com.privinex.launcher2.newsfeed.utils.dbutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.privinex.launcher2.newsfeed.models.Article;
import com.privinex.launcher2.newsfeed.models.DataProvider;
import com.privinex.launcher2.newsfeed.models.Event;
import com.privinex.launcher2.newsfeed.models.JSONArticle;
import com.privinex.launcher2.newsfeed.models.JSONMatome;
import com.privinex.launcher2.newsfeed.models.Matome;
import com.privinex.launcher2.newsfeed.models.Pages;
import com.privinex.launcher2.newsfeed.models.Tag;
import com.privinex.launcher2.newsfeed.utils.CommonUtil;
import com.privinex.launcher2.newsfeed.utils.LogUtils;
import com.privinex.launcher2.newsfeed.utils.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.trilltrill.newsfeed.R;

/**
 * All members are static, so the only state shared between callers is the holiday cache.
 */
public class DBUtils {
    /**
     * Log tag for most messages here, though some log calls pass their own literal tag.
     */
    private static String TAG = "TrillDBUtils";
    /**
     * Holiday dates parsed from R.array.holidays. checkHoliday fills this the first time it runs
     * and later calls reuse it; nothing in this class clears it.
     */
    private static ArrayList<Date> mHolidayDates;
    /**
     * All the columns of the tag table
     */
    static final String[] rowTags = {"tag_id", "tag_name", "tag_weight"};

    /**
     * Inserts one article row built from every stored field of the model, with no existence check
     * first, and returns true whatever the insert yields. Unlike addArticleList it puts no
     * inserted_at value, so that column keeps whatever the table gives a new row, and that affects
     * where the row appears in getArticles' inserted_at ordering.
     */
    public static boolean addArticle(Article article, Context context){
        ContentValues values = new ContentValues();

        int id = article.getId();
        String title = article.getTitle();
        String description = article.getDescription();
        String mediaName = article.getMediaName();
        String mediaURL = article.getMediaURL();
        String logoURL = article.getLogoURL();
        String thumbImageURL = article.getThumbImageURL();
        String thumbImageCaption = article.getThumbImageCaption();
        String summary = article.getSummary();
        String appImageURL = article.getAppImageURL();
        int history = article.getHistory();
        int newArtilceFlag = article.getNewArtilceFlag();
        int readFlag = article.getReadFlag();
        List<Pages> pages = article.getPages();
        if(title != null){
            values.put("title", title);
        }
        values.put("_id", id);
        values.put("title", title);
        values.put("media_name", mediaName);
        values.put("logo_url", logoURL);
        values.put("thumb_image_url", thumbImageURL);
        values.put("favourite_flag", article.getFavourite());
        values.put("new_flag", article.getNewArtilceFlag());
        values.put("read", article.getReadFlag());
        values.put("description", article.getDescription());
        values.put("category_id", article.getCategory());
        values.put("related_article", article.getRelatedArticle());
        values.put("media_related_article", article.getMedialRelatedArticle());
        values.put("summary", summary);
        values.put("app_thumb_url", appImageURL);
        values.put("history", history);
        values.put("new_flag", newArtilceFlag);
        values.put("read", readFlag);
        values.put("yesterday_flag", article.getYesterdayFlag());
        values.put("today_flag", article.getTodayFlag());
        values.put("matome_flag", article.getMatomeFlag());
        LogUtils.logI("-----put-------", "article.getUpdatedAt(): " + article.getUpdatedAt());
        // updated_at and created_at are stored as the model returns them; getArticleById later
        // reads both back with getLong.
        values.put("updated_at", article.getUpdatedAt());
        values.put("created_at", article.getCreatedAt());

        // The Uri returned by insert is not checked, so a failed insert is not reported to the
        // caller.
        context.getContentResolver().insert(DataProvider.ARTICLE_TABLE_CONTENT_URI, values);

        return true;
    }

    /**
     * Add the articles that are not stored yet; stored ones get a new inserted_at when isUpdated is set
     *
     * @param articleList
     * @param context
     * @param latestArtilceId article whose inserted_at is the base value, or -1 for the current time
     * @param isUpdated
     */
    public static void addArticleList(List<Article> articleList, Context context, int latestArtilceId, boolean isUpdated){
        // A null or empty list is a no-op, so callers may pass lists straight from a response.
        if(articleList == null || articleList.size() == 0) return ;
        try{
            Article latestArtilce = null;
            // With an id other than -1, the new rows are stamped just below that article's
            // inserted_at, so they follow it in getArticles' descending inserted_at order. If the
            // id is -1 or the article is not stored, the base is the current time.
            if(latestArtilceId != -1){
                latestArtilce = getArticleById(latestArtilceId, context);

            }
            long  tempInsertValue =  Util.getCurrentTime();
            if(latestArtilce != null){
                tempInsertValue = latestArtilce.getmInsertedAt();
            }
            LogUtils.logE("ChangeValueInsertedAt", "lastInsertedAt: " + tempInsertValue);
            int count = 0;
            for(Article article : articleList){

                int articleId = article.getId();
                LogUtils.logD(TAG, "Check Article Id: " + article.getId());
                Article findArtilce = getArticleById(articleId, context);
                // The counter advances for every article, stored or not, so each list position
                // gets a distinct value below the base. For example, a base of 1000 and three
                // articles give 999, 998 and 997, and getArticles then returns them in list order.
                long insertValue = tempInsertValue - ++count;
                LogUtils.logE("ChangeValueInsertedAt", "value: " + insertValue);
                // Only articles without a stored row are inserted. The row copies the list fields
                // and the flags, but not related_article or media_related_article.
                if(findArtilce == null) {
                    LogUtils.logD(TAG, "Add Article: " + article.getId());

                    ContentValues values = new ContentValues();
                    values.put("_id", article.getId());
                    values.put("title", article.getTitle());
                    values.put("thumb_image_url", article.getThumbImageURL());
                    values.put("app_thumb_url", article.getAppImageURL());
                    values.put("category_id", article.getCategory());
                    values.put("media_name", article.getMediaName());
                    values.put("favourite_flag", article.getFavourite());
                    values.put("description", article.getDescription());
                    values.put("history", article.getHistory());
                    values.put("logo_url", article.getLogoURL());
                    values.put("summary", article.getSummary());
                    values.put("new_flag", article.getNewArtilceFlag());
                    values.put("read", article.getReadFlag());
                    values.put("yesterday_flag", article.getYesterdayFlag());
                    values.put("today_flag", article.getTodayFlag());
                    values.put("matome_flag", article.getMatomeFlag());
                    values.put("updated_at", article.getUpdatedAt());
                    values.put("created_at", article.getCreatedAt());
                    values.put("inserted_at", insertValue);

                    context.getContentResolver().insert(DataProvider.ARTICLE_TABLE_CONTENT_URI, values);




                }else{
                    // For an article already stored, isUpdated decides whether it moves to its new
                    // position in the ordering. When it is false the stored row is left as it is.
                    if(isUpdated){
                        ContentValues values = new ContentValues();
                        values.put("inserted_at", insertValue);
                        // The id is concatenated straight into the selection; String.format has no
                        // format arguments here.
                        String condition = String.format("_id = " + findArtilce.getId());
                        context.getContentResolver().update(DataProvider.ARTICLE_TABLE_CONTENT_URI, values,
                                condition, null);

                        LogUtils.logD(TAG, "Article: " + article.getId() + " exist");
                    }
                }
            }

        }catch(Exception e){
            // An exception stops the loop. Rows written before it stay in the table and the
            // remaining articles are skipped.
            e.printStackTrace();
        }

    }

    /**
     * Add article today best to data
     * There are 3 kind of article: today, yesterday, matome
     * @param context
     * @param yesterdayBestList
     * @param todayBestList
     * @param matomeBestList
     */
    public static void addArticleTodayBest(Context context, List<Article> yesterdayBestList, List<Article> todayBestList, List<Article> matomeBestList){
        // All three lists must be non-empty, or nothing is written and no flags change.
        if(todayBestList == null || todayBestList.size() == 0) return ;
        if(yesterdayBestList == null || yesterdayBestList.size() == 0) return ;
        if(matomeBestList == null || matomeBestList.size() == 0) return ;
        // Passing -1 and false stamps new rows from the current time and leaves existing rows and
        // their inserted_at alone, so best-of lists do not reorder the category feeds.
        addArticleList(todayBestList, context, -1, false);
        addArticleList(yesterdayBestList, context, -1, false);
        addArticleList(matomeBestList, context, -1, false);
        // The flags are cleared before the three lists are marked, so an article that dropped out
        // of a list loses its flag. An article in more than one list ends with each matching flag
        // set.
        resetArticleTodayBest(context);
        updateFlagArticle(context, "today_flag", todayBestList);
        updateFlagArticle(context, "yesterday_flag", yesterdayBestList);
        updateFlagArticle(context, "matome_flag", matomeBestList);
    }


    /**
     * Add event from Event List
     *
     * @param eventList
     * @param context
     */
    public static void addEventList(List<Event> eventList, Context context){
        // eventList must not be null, and each event must have start and end dates, because
        // getTime is called on both without a check and nothing here catches the exception.
        for(Event event : eventList){
            Event foundEvent = findEventById(event.getId(), context);
            // Events that already have a row are skipped entirely, so their stored read and
            // favourite state is not overwritten.
            if(foundEvent == null){
                ContentValues values = new ContentValues();
                values.put("_id", event.getId());
                values.put("article_id", event.getArticleId());
                values.put("title", event.getTitle());
                values.put("thumb_url", event.getThumbImageURL());
                values.put("matome_url", event.getMatomeImageURL());
                values.put("app_url", event.getAppImageURL());
                Date startDate = event.getStartDate();
                Date endDate = event.getEndDate();
                values.put("start_date", startDate.getTime());
                values.put("end_date", endDate.getTime());
                // New events start unread and not favourite. addFavoriteEvents sets is_favorite
                // afterwards, and updateEventsReadFlag sets read.
                values.put("read", 0);
                values.put("is_favorite", 0);

                long ret = 0;
                // A null Uri from insert counts as failure. It is only logged, and the loop goes
                // on with the next event.
                if(context.getContentResolver().insert(DataProvider.EVENT_TABLE_CONTENT_URI, values) == null){
                    ret = -1;
                }

                if(ret == -1){
                    LogUtils.logE(TAG, "addEventList(); " + String.format("Error: insert Event List\"%s\" failed. ", event.getTitle()));
                }else{
                    LogUtils.logD(TAG, String.format("insert %s Event %d  success", event.getTitle(), event.getId()));
                }
            }
        }
        // Trimming runs once after all inserts, so flushEvent's count includes this batch.
        flushEvent(context);

    }

    /**
     * Add List matome JSON to data
     * @param json
     * @param context
     */
    public static void addMatomeJSON(JSONMatome json, Context context){
        // Upsert of the matome row: update by _id when findMatomeById finds it, otherwise insert.
        // The ContentValues come from valueMatome, and both paths use the same set of columns.
        try {
            ContentValues values = valueMatome(json);
            int matome_id = json.getId();
            Matome mMatome = findMatomeById(matome_id, context);

            if (mMatome != null) {
                String condition = String.format("_id = " + matome_id);
                context.getContentResolver().update(DataProvider.MATOME_TABLE_CONTENT_URI, values,
                        condition, null);
            } else {
                context.getContentResolver().insert(DataProvider.MATOME_TABLE_CONTENT_URI, values);
            }

        }catch(Exception ex){
            ex.printStackTrace();
        }
        // json.getArticles() must be non-null here because the loop iterates it directly. The
        // articles list only collects the newly added articles and is not returned.
        ArrayList<Article> articles = new ArrayList<Article>();
        for(JSONArticle jArticle : json.getArticles()){
            Article article = new Article(jArticle);
            // Stored articles are left untouched. Only unseen ones are inserted through
            // addArticle, with no inserted_at value.
            if(!checkArticleExist(article, context)){
                articles.add(article);
                addArticle(article, context);
            }
        }
        // The link runs over every article in the JSON, new or already stored, so existing rows
        // also get this matome's id. findArticlesByMatome depends on that link.
        updateMatomeId(json, context);
        flushMatome(context);
    }

    /**
     * Sets matome_id on every article row whose _id appears in the JSON's article list. It does
     * nothing for a null or empty list, and update errors are printed and dropped.
     */
    private static void updateMatomeId(JSONMatome json, Context context){
        if(json.getArticles() != null && json.getArticles().size() != 0){
            String ids = "";
            for(JSONArticle article : json.getArticles()){
                // Each id is quoted and followed by a comma. For ids 3 and 7 this builds
                // "'3','7',", and the next step cuts it to "'3','7'" for the IN clause.
                ids += "'" + article.getId() + "',";
            }
            // Removing the trailing comma needs at least one id, and the enclosing size check
            // guarantees one.
            ids = ids.substring(0, ids.length()-1);
            try{
                ContentValues values = new ContentValues();
                values.put("matome_id", json.getId());

                String condition = String.format("_id IN " + "(" + ids + ")");
                context.getContentResolver().update(DataProvider.ARTICLE_TABLE_CONTENT_URI, values,
                        condition, null);

            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    /**
     * Maps a JSONMatome onto matome table columns. The caller uses the result for both insert and
     * update.
     */
    private static ContentValues valueMatome(JSONMatome json) {
        ContentValues values = new ContentValues();

        int matome_id = json.getId();
        String matome_title = json.getTitle();
        String matome_description = json.getDescription();
        String matome_img_url = json.getImg_url();
        String matome_app_Img_url = json.getApp_img_url();

        String matome_matome_Img_url = json.getMatome_img_url();
        String matome_updated_at = json.getUpdated_at();
        String matome_created_at = json.getCreated_at();
        String matome_web_url = json.getWebUrl();

        // Put data into field DB
        values.put("_id", matome_id);
        values.put("matome_title", matome_title);
        values.put("matome_description",
                matome_description);
        // The image URLs and the two dates are put only when non-null, so an update keeps their
        // stored values when the JSON omits them. Title, description, app image URL and web URL
        // are always written, even as null.
        if (matome_img_url != null)
            values.put("matome_img_url",
                    matome_img_url);
        values.put("matome_app_Img_url",
                matome_app_Img_url);
        if (matome_matome_Img_url !=null)
            values.put("matome_matome_Img_url",
                    matome_matome_Img_url);
        // The date strings are parsed with CommonUtil.getCalendar using this pattern and
        // Locale.JAPAN, and stored as epoch milliseconds, which findMatomeById reads back with
        // getLong.
        if (matome_updated_at != null)
            values.put("matome_updated_at", CommonUtil
                    .getCalendar(matome_updated_at,
                            "yyyy-MM-dd'T'HH:mm:sszzz", Locale.JAPAN)
                    .getTime().getTime());
        if (matome_created_at != null)
            values.put(
                    "matome_created_at",
                    CommonUtil
                            .getCalendar(matome_created_at,
                                    "yyyy-MM-dd'T'HH:mm:sszzz", Locale.JAPAN)
                            .getTime().getTime());
        values.put("matome_web_url", matome_web_url);

        return values;

    }

    /**
     * Delete the first rows when the table holds too many
     * @param context
     * @return number of rows before deleting
     */
    public static int flushEvent(Context context){
        // Counts the event rows and, when there are more than MAX_ROW, deletes rows from the start
        // of an unsorted query. Errors are printed, and the cursor is closed in every case.
        int totalRow = 0;
        Cursor cursor = null;
        try {

            // Get cursor
            cursor = context.getContentResolver().query(DataProvider.EVENT_TABLE_CONTENT_URI,
                    null, null, null,
                    null);

            //  Get number of row in table
            totalRow = cursor.getCount();

            // row is greater than accepted row then remove it
            final int MAX_ROW = 1000, MIN_ROW = 100;
            // Nothing is deleted at 1000 rows or fewer; trimming starts at 1001.
            if(totalRow > MAX_ROW){
                int readRow = 0;
                if (cursor.moveToFirst()) {
                    do {
                        readRow += 1;
                        // readRow reaches 102 on the 102nd row and breaks before deleting it, so
                        // one call deletes at most 101 rows, taken in the order the provider
                        // returns them. A table of 1500 rows drops to 1399.
                        if(readRow > MIN_ROW + 1){
                            break;
                        }
                        // Rows are deleted one at a time by their "no" column value, read from the
                        // cursor, which stays open during the deletes.
                        String condition = String.format("no = '%s'",
                                String.valueOf(cursor.getInt(cursor.getColumnIndex("no"))));
                        context.getContentResolver().delete(DataProvider.EVENT_TABLE_CONTENT_URI, condition, null);
                    } while (cursor.moveToNext());
                }

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // The count is taken before deletion, so the caller gets the old size, or 0 when the query
        // fails.
        return totalRow;
    }

    /**
     * Delete the first rows when the table holds too many
     * @param context
     * @return number of rows before deleting
     */
    public static int flushMatome(Context context){
        // Same trimming as flushEvent, applied to the matome table: above 1000 rows, up to 101
        // rows are deleted by "no" in query order, and the count from before deletion is returned.
        int totalRow = 0;
        Cursor cursor = null;
        try {

            // Get cursor
            cursor = context.getContentResolver().query(DataProvider.MATOME_TABLE_CONTENT_URI,
                    null, null, null,
                    null);

            //  Get number of row in table
            totalRow = cursor.getCount();

            // row is greater than accepted row then remove it
            final int MAX_ROW = 1000, MIN_ROW = 100;
            if(totalRow > MAX_ROW){
                int readRow = 0;
                if (cursor.moveToFirst()) {
                    do {
                        readRow += 1;
                        if(readRow > MIN_ROW + 1){
                            break;
                        }
                        String condition = String.format("no = '%s'",
                                String.valueOf(cursor.getInt(cursor.getColumnIndex("no"))));
                        context.getContentResolver().delete(DataProvider.MATOME_TABLE_CONTENT_URI, condition, null);
                    } while (cursor.moveToNext());
                }

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return totalRow;
    }

    /**
     * Check the start date of an event against the holidays
     * @param context
     * @param object which is check
     * @return true, which is holiday, otherwise false
     */
    public static boolean checkHoliday(Context context, Object object){
        // Returns true when an Event's start date falls on the same calendar day as any cached
        // holiday. Any other object, including null, returns false.
        Calendar c1 = Calendar.getInstance();
        // The holiday array is parsed only when the cache is empty, so later calls skip the
        // resource lookup.
        if(mHolidayDates == null){
            mHolidayDates = CommonUtil.parseHolidayDate(context.getResources().getStringArray(R.array.holidays));
        }

        // Only Event is handled. The start date must be non-null, because Calendar.setTime would
        // throw otherwise.
        if(object instanceof Event){
            c1.setTime(((Event) object).getStartDate());
        }else{
            return false;
        }

        // The event's year, month and day are read before the loop reuses c1 for each holiday
        // date. The comparison uses the default time zone, so the times of day are ignored.
        int month = c1.get(Calendar.MONTH);
        int day = c1.get(Calendar.DATE);
        int year = c1.get(Calendar.YEAR);
        for(Date d : mHolidayDates){
            c1.setTime(d);
            if(month == c1.get(Calendar.MONTH)
                    && day == c1.get(Calendar.DATE)
                    && year == c1.get(Calendar.YEAR)){
                return true;
            }
        }
        return false;

    }

    /**
     * Clear all the table from data
     *
     * @param context
     */
    public static void clearTables(Context context){
        // Empties the matome, article, event and tag tables, then asks a new DataProvider instance
        // to reset the database. An exception skips every step after it.
        try{
            context.getContentResolver().delete(DataProvider.MATOME_TABLE_CONTENT_URI, null, null);
            context.getContentResolver().delete(DataProvider.ARTICLE_TABLE_CONTENT_URI, null, null);
            context.getContentResolver().delete(DataProvider.EVENT_TABLE_CONTENT_URI, null, null);
            context.getContentResolver().delete(DataProvider.TAG_TABLE_CONTENT_URI, null, null);

            DataProvider provider = new DataProvider();
            provider.resetDatabase(context);
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Get article with id
     *
     * @param id
     * @param context
     * @return
     */
    public static Article getArticleById(int id, Context context){
        // Loads one article by _id, or returns null when no row matches or the read fails.
        // Pagination methods use the returned inserted_at and created_at as cursors.
        String condition = String.format("_id = '%s'", String.valueOf(id));
        String[] COLUMNS = new String[] {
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
                "inserted_at"
        };
        Cursor cursor = context.getContentResolver().query(DataProvider.ARTICLE_TABLE_CONTENT_URI, COLUMNS, condition, null,
                null);
        Article article = null;
        try{
            if (cursor != null) {
                // With no matching row the article stays null, and callers treat that as not
                // stored.
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    article = new Article();
                    // Columns are read by position, so these indexes must follow the order of
                    // COLUMNS. Index 11 is updated_at and 12 is inserted_at, and adding or
                    // reordering a column shifts them.
                    String _id = cursor.getString(0);
                    int favourite = cursor.getInt(1);
                    String description = cursor.getString(2);
                    String thumbimageurl = cursor.getString(3);
                    int category = cursor.getInt(4);
                    String relatedArticle = cursor.getString(5);
                    String mediaRelatedArticle = cursor.getString(6);
                    String title = cursor.getString(7);
                    long createdAt = cursor.getLong(8);
                    String logoURL = cursor.getString(9);
                    String mediaName = cursor.getString(10);
                    long insertedAt = cursor.getLong(12);
                    // _id is read as a string and parsed back to int. A non-numeric value lands in
                    // the catch block, and the half-built article is still returned.
                    article.setId(Integer.parseInt(_id));
                    article.setFavourite(favourite);
                    article.setDescription(description);
                    article.setThumbImageURL(thumbimageurl);
                    article.setCategory(category);
                    article.setRelatedArticle(relatedArticle);
                    article.setMedialRelatedArticle(mediaRelatedArticle);
                    article.setTitle(title);
                    article.setCreatedAt(createdAt);
                    article.setLogoURL(logoURL);
                    article.setMediaName(mediaName);
                    article.setUpdatedAt(cursor.getLong(11));
                    article.setmInsertedAt(insertedAt);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            if(cursor != null)
                cursor.close();
        }
        return article;
    }

    /**
     * Find event by id
     *
     * @param id
     * @param context
     */
    public static Event findEventById(int id, Context context){
        // Loads the event with this _id, or null when none matches. addEventList uses it to skip
        // stored events, and the list methods use it to find the paging start date.
        Cursor cursor = null;
        Event event = null;
        try{
            String condition = String.format("_id = '%s'", String.valueOf(id));
            String[] COLUMNS = new String[] {
                    "_id",
                    "article_id",
                    "start_date",
                    "end_date",
                    "thumb_url",
                    "app_url",
                    "matome_url",
                    "title"
            };
            cursor = context.getContentResolver().query(DataProvider.EVENT_TABLE_CONTENT_URI, COLUMNS, condition, null,
                    null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    event = new Event();
                    // Values are read by column name, so reordering COLUMNS would not change the
                    // result.
                    event.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                    event.setArticleId(cursor.getInt(cursor.getColumnIndex("article_id")));
                    event.setStartDate(cursor.getLong(cursor.getColumnIndex("start_date")));
                    event.setEndDate(cursor.getLong(cursor.getColumnIndex("end_date")));
                    event.setThumbImageURL(cursor.getString(cursor.getColumnIndex("thumb_url")));
                    event.setAppImageURL(cursor.getString(cursor.getColumnIndex("app_url")));
                    event.setMatomeImageURL(cursor.getString(cursor.getColumnIndex("matome_url")));
                    event.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            if(cursor != null)
                cursor.close();
        }
        return event;
    }

    /**
     * Find event by article id
     *
     * @param id
     * @param context
     */
    public static Event findEventByArticleId(int id, Context context){

        // Finds an event by its article_id. If several events share one article, only the first
        // row the provider returns is used. setFavorite relies on this.
        String condition = String.format("article_id = '%s'", String.valueOf(id));
        String[] COLUMNS = new String[] {
                "_id",
                "article_id",
                "start_date",
                "end_date",
                "thumb_url",
                "app_url",
                "matome_url",
                "title"
        };
        Cursor cursor = context.getContentResolver().query(DataProvider.EVENT_TABLE_CONTENT_URI, COLUMNS, condition, null,
                null);
        Event event = null;
        try{
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    event = new Event();
                    event.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                    event.setArticleId(cursor.getInt(cursor.getColumnIndex("article_id")));
                    event.setStartDate(cursor.getLong(cursor.getColumnIndex("start_date")));
                    event.setEndDate(cursor.getLong(cursor.getColumnIndex("end_date")));
                    event.setThumbImageURL(cursor.getString(cursor.getColumnIndex("thumb_url")));
                    event.setAppImageURL(cursor.getString(cursor.getColumnIndex("app_url")));
                    event.setMatomeImageURL(cursor.getString(cursor.getColumnIndex("matome_url")));
                    event.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            if(cursor != null)
                cursor.close();
        }
        return event;
    }

    /**
     * Check if this article is detail available, which means
     * get full attribute from data base aka article JSON Object
     * This is a part of updating information by API to prevent
     * redundance updated value.
     *
     * @param articleId
     * @param context
     */
    public static boolean isDetailArticleAvailable(String articleId, Context context){

        // Returns true only when the article row exists and detail_data_available is 1, a value
        // that only updateDetailArticle sets here. A missing row, another value or an error gives
        // false.
        Cursor cursor = null;
        try{
            String condition = String.format("_id = '%s'", articleId);
            String[] COLUMNS = new String[] {
                    "_id",
                    "detail_data_available"
            };
            cursor = context.getContentResolver().query(DataProvider.ARTICLE_TABLE_CONTENT_URI, COLUMNS, condition, null,
                    null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    // Index 1 is detail_data_available because of the two-column projection above.
                    int available = cursor.getInt(1);
                    cursor.close();
                    if(available == 1){
                        LogUtils.logD(TAG, " isDetailArticleAvailable " + " detail is updated " +articleId );
                        return true;
                    }else{
                        LogUtils.logD(TAG, " isDetailArticleAvailable " + " detail is not updated " +articleId );
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            if(cursor != null)
                cursor.close();
        }
        return false;
    }

    /**
     * Find matome by id
     *
     * @param id
     * @param context
     */
    public static Matome findMatomeById(int id, Context context) {
        // Loads one matome by _id, or returns null when none exists. addMatomeJSON uses it to
        // choose between update and insert.
        Cursor cursor = null;
        Matome matome = null;
        try {
            String condition = String.format("_id = '%s'", String.valueOf(id));
            String[] COLUMNS = new String[] {
                    "_id",
                    "matome_title",
                    "matome_description",
                    "matome_img_url",
                    "matome_app_Img_url",
                    "matome_matome_Img_url",
                    "matome_updated_at",
                    "matome_created_at",
                    "matome_web_url"
            };
            cursor = context.getContentResolver().query(DataProvider.MATOME_TABLE_CONTENT_URI, COLUMNS,
                    condition, null,
                    null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    matome = new Matome();
                    // Positional reads that follow COLUMNS. The dates come back as the epoch
                    // milliseconds valueMatome stored.
                    matome.setId(cursor.getInt(0));
                    matome.setTitle(cursor.getString(1));
                    matome.setDescription(cursor.getString(2));
                    matome.setImg_url(cursor.getString(3));
                    matome.setApp_img_url(cursor.getString(4));
                    matome.setMatome_img_url(cursor.getString(5));
                    matome.setUpdated_at(cursor.getLong(6));
                    matome.setCreated_at(cursor.getLong(7));
                    matome.setWebUrl(cursor.getString(8));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(cursor != null)
                cursor.close();
        }
        return matome;
    }

    /**
     * Overwrites the stored article with its full data and sets detail_data_available so
     * isDetailArticleAvailable reports it. Unlike addArticle it writes no app image, date or
     * best-today flag columns, so those keep their stored values.
     */
    public static boolean updateDetailArticle(Article article, Context context){
        ContentValues values = new ContentValues();

        int id = article.getId();
        String title = article.getTitle();
        String description = article.getDescription();
        String mediaName = article.getMediaName();
        String mediaURL = article.getMediaURL();
        String logoURL = article.getLogoURL();
        String thumbImageURL = article.getThumbImageURL();
        LogUtils.logD(TAG, "updateDetailArticle: " + " thumburl " + thumbImageURL);
        String thumbImageCaption = article.getThumbImageCaption();
        String summary = article.getSummary();
        String appImageURL = article.getAppImageURL();
        int history = article.getHistory();
        int newArtilceFlag = article.getNewArtilceFlag();
        int readFlag = article.getReadFlag();
        List<Pages> pages = article.getPages();
        if(title != null){
            values.put("title", title);
        }
        values.put("_id", id);
        values.put("title", title);
        values.put("media_name", mediaName);
        values.put("logo_url", logoURL);
        values.put("thumb_image_url", thumbImageURL);
        values.put("favourite_flag", article.getFavourite());
        values.put("new_flag", article.getNewArtilceFlag());
        values.put("read", article.getReadFlag());
        values.put("description", article.getDescription());
        values.put("category_id", article.getCategory());
        values.put("related_article", article.getRelatedArticle());
        values.put("media_related_article", article.getMedialRelatedArticle());
        values.put("summary", summary);
        values.put("history", history);
        values.put("new_flag", newArtilceFlag);
        values.put("read", readFlag);

        // This flag is what later isDetailArticleAvailable calls check.
        values.put("detail_data_available", 1);

        String condition = String.format("_id = '%s'", String.valueOf(id));

        long ret = context.getContentResolver().update(DataProvider.ARTICLE_TABLE_CONTENT_URI, values,
                condition, null);

        // The update result is a row count, and only -1 gives false, so a call that matches no row
        // with this id still returns true.
        if(ret == -1){
            LogUtils.logE(TAG, "updateDetailArticle: " + String.format("Error: insert \"%s\"failed.", article.getTitle()));
            return false;
        }else{
            LogUtils.logD(TAG, "updateDetailArticle: " + String.format("update %s article %d success", article.getTitle(), article.getId()));
            return true;
        }


    }

    /**
     * Get List Article with lastId
     *
     * @param matomeId the id of matome
     * @param limit limitation
     * @param lastId from lastId
     * @param context need for getting reference @return
     */
    public static ArrayList<Article> findArticlesByMatome(int matomeId, int limit, int lastId, Context context){

        // Lists the articles linked to a matome, newest created_at first, and only reads the id,
        // title, category and the two image URLs.
        Article latestArtilce = null;
        if(lastId != -1){
            latestArtilce = getArticleById(lastId, context);
        }
        ArrayList<Article> articleList = new ArrayList<Article>();

        Cursor cursor = null;
        String[] COLUMNS = new String[] {
                "_id",
                "title",
                "category_id",
                "thumb_image_url",
                "app_thumb_url"
        };

        String condition = null;

        // Without a usable lastId (-1, or an id with no stored article) the whole matome is
        // returned. Otherwise only articles created strictly before that article are included.
        if (latestArtilce == null) {
            condition = String.format("matome_id = '%s'", String.valueOf(matomeId));
        } else {
            condition = String.format("matome_id = '%s'" + " AND "
                    + "created_at < " + latestArtilce.getCreatedAt(),
                    String.valueOf(matomeId));
        }

        try {
            // Sorting is by created_at while the cutoff is that article's created_at. Articles
            // with the same created_at as the last one are therefore left out of the next page.
            cursor = context.getContentResolver().query(DataProvider.ARTICLE_TABLE_CONTENT_URI, COLUMNS,
                    condition, null, "created_at DESC");
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    Article article = new Article();
                    article.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                    article.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    article.setCategory(cursor.getInt(cursor.getColumnIndex("category_id")));
                    article.setThumbImageURL(cursor.getString(cursor.getColumnIndex("thumb_image_url")));
                    article.setAppImageURL(cursor.getString(cursor.getColumnIndex("app_thumb_url")));
                    articleList.add(article);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return articleList;
    }




    /**
     * Get articles of a category, filtered by a keyword in the title when one is given
     *
     * @param keyword
     * @param category
     * @param limit
     * @param lastId
     * @param context
     */
    public static ArrayList<Article> getArticles(String keyword, int category, int limit, int lastId, Context context){
        // Returns up to limit articles of one category, newest inserted_at first. With a lastId,
        // the list continues below that article's inserted_at, the value addArticleList assigned.
        Article latestArtilce = null;
        if(lastId != -1){
            latestArtilce = getArticleById(lastId, context);

        }
        LogUtils.logD("getArticles", "lastId: " + lastId);
        LogUtils.logD("getArticles", "category: " + category);
        LogUtils.logD("getArticles", "keyword: " + keyword);
        LogUtils.logD("getArticles", "limit: " + limit);


        ArrayList<Article> articleList = new ArrayList<Article>();

        Cursor cursor = null;
        try {
            String[] COLUMNS = new String[] {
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
                    "app_thumb_url"
            };

            String condition = null;
            // With keyword "a'b" and category 3 this gives "title like '%a''b%' AND category_id =
            // 3 ". A null or empty keyword matches every title in the category.
            if(keyword != null && keyword.length() > 0){
                // quotes in the keyword are doubled so they stay inside the SQL literal
                condition = "title like " + "'%" + keyword.replace("'", "''") + "%'" + " AND " + "category_id = " + category + " ";
            }else{
                condition = "category_id = " + category + " ";
            }


            // Continuing from lastId needs the article to be stored; otherwise the first page is
            // returned again. A lastId with inserted_at 998 adds " AND inserted_at < 998".
            if(lastId != -1 && latestArtilce != null){
                condition += " AND inserted_at < " + latestArtilce.getmInsertedAt();
            }

            // The LIMIT clause rides on the sort order string, so a limit of 20 gives "inserted_at
            // DESC LIMIT 20".
            String sortOrder = "inserted_at DESC" + " LIMIT " + limit; // just reverse the order

            cursor = context.getContentResolver().query(DataProvider.ARTICLE_TABLE_CONTENT_URI, COLUMNS, condition, null,
                    sortOrder);

            // A null cursor throws here; the exception is caught and an empty list is returned.
            if (cursor.moveToFirst()) {
                do {


                    Article article = new Article();
                    article.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                    article.setFavourite(cursor.getInt(cursor.getColumnIndex("favourite_flag")));

                    String description = cursor.getString(cursor.getColumnIndex("description"));
                    article.setDescription(description);
                    String thumbImageURL = cursor.getString(cursor.getColumnIndex("thumb_image_url"));
                    article.setThumbImageURL(thumbImageURL);
                    int catId = cursor.getInt(cursor.getColumnIndex("category_id"));
                    article.setCategory(catId);
                    article.setRelatedArticle(cursor.getString(cursor.getColumnIndex("related_article")));
                    article.setMedialRelatedArticle(cursor.getString(cursor.getColumnIndex("media_related_article")));
                    article.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    article.setCreatedAt(cursor.getLong(cursor.getColumnIndex("created_at")));
                    article.setLogoURL(cursor.getString(cursor.getColumnIndex("logo_url")));
                    article.setMediaName(cursor.getString(cursor.getColumnIndex("media_name")));
                    article.setAppImageURL(cursor.getString(cursor.getColumnIndex("app_thumb_url")));
                    articleList.add(article);

                } while (cursor.moveToNext());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return articleList;
    }

    /**
     * Returns up to limit favourite articles, newest created_at first. With a stored lastId the
     * page continues below that article's created_at.
     */
    public static ArrayList<Article> getFavoriteArticles(int limit, int lastId, Context context){
        Article latestArtilce = null;
        if(lastId != -1){
            latestArtilce = getArticleById(lastId, context);

        }
        ArrayList<Article> articleList = new ArrayList<Article>();
        Cursor cursor = null;
        try {
            String[] COLUMNS = new String[] {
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
                    "app_thumb_url"
            };

            String condition = null;
            // If lastId is not -1 but that article is gone, the condition falls back to all
            // favourites, so the first page comes back again.
            if(lastId != -1 && latestArtilce != null){
                condition = "favourite_flag = 1 "
                        + " AND created_at < " + latestArtilce.getCreatedAt();
            }else{
                condition = "favourite_flag = 1 " ;
            }
            // As in getArticles, the limit is appended to the sort order string.
            String sortOrder = "created_at DESC" + " LIMIT " + limit; // just reverse the order

            cursor = context.getContentResolver().query(DataProvider.ARTICLE_TABLE_CONTENT_URI,
                    COLUMNS, condition, null, sortOrder);

            if (cursor.moveToFirst()) {
                do {
                    Article article = new Article();
                    article.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                    article.setFavourite(cursor.getInt(cursor.getColumnIndex("favourite_flag")));
                    String description = cursor.getString(cursor.getColumnIndex("description"));
                    article.setDescription(description);
                    String thumbImageURL = cursor.getString(cursor.getColumnIndex("thumb_image_url"));
                    article.setThumbImageURL(thumbImageURL);
                    int catId = cursor.getInt(cursor.getColumnIndex("category_id"));

                    article.setCategory(catId);
                    article.setRelatedArticle(cursor.getString(cursor.getColumnIndex("related_article")));
                    article.setMedialRelatedArticle(cursor.getString(cursor.getColumnIndex("media_related_article")));
                    article.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    article.setCreatedAt(cursor.getLong(cursor.getColumnIndex("created_at")));
                    article.setLogoURL(cursor.getString(cursor.getColumnIndex("logo_url")));
                    article.setMediaName(cursor.getString(cursor.getColumnIndex("media_name")));
                    article.setAppImageURL(cursor.getString(cursor.getColumnIndex("app_thumb_url")));
                    LogUtils.logE("articleImage: ", article.getAppImageURL() + ", heheh");
                    articleList.add(article);

                } while (cursor.moveToNext());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return articleList;
    }
    /**
     * Returns every article whose flagName column is 1, newest best-today stamp first, with no
     * limit. Exceptions are dropped without logging, and any rows read before the error are still
     * returned.
     */
    public static ArrayList<Article> getArticlesWithFlag(Context context, String flagName){
        ArrayList<Article> articleList = new ArrayList<Article>();
        Cursor cursor = null;
        try {
            String[] COLUMNS = new String[] {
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
                    "app_thumb_url"
            };
            String condition = null;
            // flagName goes straight into the SQL as a column name. The callers here pass
            // today_flag, yesterday_flag or matome_flag.
            condition = flagName + " = 1 " ;

            // updateFlagArticle stamps each list with one timestamp, so rows within one list tie
            // on this column.
            String sortOrder = "besttoday_inserted_at DESC"; // just reverse the order

            cursor = context.getContentResolver().query(DataProvider.ARTICLE_TABLE_CONTENT_URI,
                    COLUMNS, condition, null, sortOrder);

            if (cursor.moveToFirst()) {
                do {
                    Article article = new Article();
                    article.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                    article.setFavourite(cursor.getInt(cursor.getColumnIndex("favourite_flag")));
                    article.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                    article.setThumbImageURL(
                            cursor.getString(cursor.getColumnIndex("thumb_image_url")));
                    article.setCategory(cursor.getInt(cursor.getColumnIndex("category_id")));
                    article.setRelatedArticle(
                            cursor.getString(cursor.getColumnIndex("related_article")));
                    article.setMedialRelatedArticle(cursor
                            .getString(cursor.getColumnIndex("media_related_article")));
                    article.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    article.setCreatedAt(cursor.getLong(cursor.getColumnIndex("created_at")));
                    article.setLogoURL(cursor.getString(cursor.getColumnIndex("logo_url")));
                    article.setMediaName(cursor.getString(cursor.getColumnIndex("media_name")));
                    article.setAppImageURL(cursor.getString(cursor.getColumnIndex("app_thumb_url")));
                    if (article.getAppImageURL() == null ) {
                        LogUtils.logE("appImageUrl", "appImageUrl Null");
                    }  else {
                        LogUtils.logE("appImageUrl", article.getAppImageURL());
                    }
                    articleList.add(article);

                } while (cursor.moveToNext());
            }

        } catch (Exception ex) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return articleList;
    }
    /**
     * Sets today_flag, yesterday_flag and matome_flag to 0 on every row the empty selection
     * matches, and logs the number of rows updated.
     */
    public static void resetArticleTodayBest(Context context) {
        ContentValues values = new ContentValues();

        values.put("today_flag", 0);
        values.put("yesterday_flag", 0);
        values.put("matome_flag", 0);
        int result = context.getContentResolver().update(DataProvider.ARTICLE_TABLE_CONTENT_URI, values, "", null);
        LogUtils.logE(TAG, "number row updated: " + result);
    }

    /**
     * Returns true when a row with this article's _id exists. As a side effect it writes the
     * stored _id back onto the passed article.
     */
    public static boolean checkArticleExist(Article article, Context context){
        String[] COLUMNS = new String[] {
                "_id"
        };

        Cursor cursor = null;
        try{
            String condition = String.format("%s = '%s'", "_id", String.valueOf(article.getId()));
            cursor = context.getContentResolver().query(DataProvider.ARTICLE_TABLE_CONTENT_URI, COLUMNS
                    , condition, null, null);
            if(cursor != null){
                if(cursor.getCount() > 0){
                    cursor.moveToFirst();
                    int articleId = cursor.getInt(cursor.getColumnIndex("_id"));
                    LogUtils.logD(TAG, String.format("checkArticleExist() : articleId = %d ", articleId));
                    // The stored id equals the queried id because the selection matched on it.
                    article.setId(articleId);
                    cursor.close();
                    return true;
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            if(cursor != null)
                cursor.close();
        }
        return false;
    }
    /**
     * Loads every tag, heaviest tag_weight first, using the shared rowTags projection. On a null
     * cursor or read error it returns whatever was read, which may be nothing.
     */
    public static List<Tag> getTags(Context context) {
        List<Tag> listTags = new ArrayList<Tag>();
        Cursor ret = context.getContentResolver().query(DataProvider.TAG_TABLE_CONTENT_URI,
                DBUtils.rowTags,
                null,
                null,
                "tag_weight DESC");
        try{
            if(ret.moveToFirst()){
                do{
                    Tag tag = new Tag();

                    tag.setId(ret.getInt(ret.getColumnIndex("tag_id")));
                    tag.setName(ret.getString(ret.getColumnIndex("tag_name")));
                    tag.setWeight(ret.getInt(ret.getColumnIndex("tag_weight")));


                    listTags.add(tag);
                }while(ret.moveToNext());
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            if(ret != null)
                ret.close();
        }
        return listTags;
    }


    /**
     * Add List tags to data
     * @param context
     * @param tagList tag list data
     */
    public static void addTagsList(Context context, List<Tag> tagList){
        // Inserts one row per tag without checking for existing tag_ids, so how repeats are
        // handled depends on the table. A null list or an insert error stops the loop in the catch
        // block.
        try {

            // Add all tags to database
            for (Tag tag : tagList) {
                ContentValues values = new ContentValues();
                values.put("tag_id", tag.getId());
                values.put("tag_name", tag.getName());
                values.put("tag_weight", tag.getWeight());
                // Each insert runs separately; a failure partway leaves the earlier tags stored.
                context.getContentResolver().insert(DataProvider.TAG_TABLE_CONTENT_URI, values);

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }





    /**
     * Update event
     *
     * @param trillEvent
     * @param context
     */
    public static boolean updateEvent(Event trillEvent, Context context) {
        // Rewrites the event row with this _id from the model, including is_favorite and
        // article_id, but leaves read unchanged.
        ContentValues values = new ContentValues();

        // Both dates must be non-null; getTime below would throw, and nothing here catches it.
        Date startDate = trillEvent.getStartDate();
        Date endDate = trillEvent.getEndDate();

        values.put("title", trillEvent.getTitle());
        values.put("start_date", startDate.getTime());
        values.put("end_date", endDate.getTime());
        values.put("thumb_url", trillEvent.getThumbImageURL());
        values.put("app_url", trillEvent.getAppImageURL());
        values.put("matome_url", trillEvent.getMatomeImageURL());

        values.put("article_id", trillEvent.getArticleId());
        values.put("is_favorite", trillEvent.getFavourite());
        // The selection is "_id=" plus the numeric id without quotes, which differs from the
        // quoted form used in findEventById.
        long ret = context.getContentResolver().update(DataProvider.EVENT_TABLE_CONTENT_URI, values,
                "_id=" + trillEvent.getId(), null);

        // Only -1 counts as failure; an update that matches 0 rows still returns true.
        if(ret == -1){
            LogUtils.logE(TAG, "updateEvent(): " + String.format("Error: update \"%s\" failed,", trillEvent.getTitle()));
            return false;
        }else{
            return true;
        }
    }

    /**
     * Add favorite to events
     * @param events
     * @param context
     */
    public static void addFavoriteEvents(List<Event> events, Context context){
        // The events are inserted first, with is_favorite 0 for new ones, so the update below also
        // reaches events that were not stored before. Swapping the two steps would leave new
        // events not favourite.
        addEventList(events, context);

        // An empty list returns here, before the comma-trimming substring, which needs at least
        // one id. addEventList has still run flushEvent by this point.
        if(events.size() == 0) return;
        String ids = "";
        for(Event article : events){
            ids += "'" + article.getId() + "',";
        }
        ids = ids.substring(0, ids.length()-1);

        ContentValues values = new ContentValues();
        values.put("is_favorite", 1);

        // Marks all listed events as favourite in one update, for example "_id IN ('4','8')".
        String condition = String.format("_id IN " + "(" + ids + ")");

        context.getContentResolver().update(DataProvider.EVENT_TABLE_CONTENT_URI, values,
                condition, null);
    }

    /**
     * Update articles with given flag
     *
     * @param context
     * @param flagName
     * @param articles
     */

    public static void updateFlagArticle(Context context, String flagName, List<Article> articles){
        // Sets flagName to 1 on the listed articles and gives them all one shared
        // besttoday_inserted_at stamp. Null or empty lists are ignored.
        if(articles == null || articles.size() == 0) return;

        int size = articles.size();
        String[] ids = new String[size];
        String result = "";
        for(int i = 0; i < size; i++){
            int articleId = articles.get(i).getId();
            ids[i] = String.valueOf(articleId);
            // For articles 5 and 9 the loop builds "'5','9',", and the trailing comma is then cut
            // for "_id IN ('5','9')".
            result += "'" + articleId + "',";

        }

        result = result.substring(0, result.length()-1);

        ContentValues values = new ContentValues();
        values.put(flagName, 1);
        // All rows in one call share this stamp, and getArticlesWithFlag orders by it.
        values.put("besttoday_inserted_at", Util.getCurrentTime());

        String condition = String.format("_id IN " + "(" + result + ")");

        context.getContentResolver().update(DataProvider.ARTICLE_TABLE_CONTENT_URI, values,
                condition, null);
    }



    /**
     * Add Favorite to articles
     * @param articles
     * @param context
     */
    public static void addFavoriteArticles(List<Article> articles, Context context){
        // Stores any unseen articles first, from the current time and without moving existing
        // ones, then marks every listed article as favourite in one update.
        addArticleList(articles, context, -1, false);
        // The check comes after addArticleList because a null list would already throw here. An
        // empty list returns before the substring, which needs one id.
        if(articles.size() == 0) return;
        String ids = "";
        for(Article article : articles){
            ids += "'" + article.getId() + "',";
        }
        ids = ids.substring(0, ids.length()-1);


        ContentValues values = new ContentValues();
        values.put("favourite_flag", 1);

        String condition = String.format("_id IN " + "(" + ids + ")");

        context.getContentResolver().update(DataProvider.ARTICLE_TABLE_CONTENT_URI, values,
                condition, null);
    }

    /**
     * Make article as favorite
     * @param isFavorite will be update
     * @param articleId article_id in DB
     */
    public static void setFavorite(boolean isFavorite, int articleId, Context context){
        // make article as favorite
        String condition = String.format("_id = '%s'", String.valueOf(articleId));
        // Sets the article's favourite_flag, then copies the same state onto the first event
        // linked to that article, if one exists.
        ContentValues values = new ContentValues();
        // The flag is put as a Boolean, whereas updateEvent below stores the event's favourite as
        // the int 1 or 0.
        values.put("favourite_flag", isFavorite);
        int ret = context.getContentResolver().update(DataProvider.ARTICLE_TABLE_CONTENT_URI, values,
                condition, null);

        LogUtils.logI(TAG, " set favorite result " + ret + " " + articleId);
        // find out relating events and make to favorite
        Event trillEvent = findEventByArticleId(articleId, context);
        // updateEvent rewrites the whole event row from the loaded copy, so only is_favorite
        // actually changes.
        if(trillEvent != null){
            LogUtils.logE("TrillDB", trillEvent.getAppImageURL());
            LogUtils.logE("TrillDB", "trillEvent != null");
            trillEvent.setFavourite(isFavorite ? 1 : 0);
            updateEvent(trillEvent, context);
        }
    }

    /**
     * Check if conditions are set for each favorite event and if it is so return true, otherwise return false
     * @param context
     * @return notification: true, otherwise: false
     */
    public static boolean isHaveEventNotification(Context context){
        // Returns true when at least one favourite, unread event starts strictly between now and
        // seven days from now. Query errors, including a null cursor, give false.
        Cursor cursor = null;
        try {
            // retrieve events within one week only
            String[] COLUMNS = new String[] {
                    "_id",
                    "article_id",
                    "start_date",
                    "end_date",
                    "thumb_url",
                    "app_url",
                    "matome_url",
                    "title"
            };

            // Condition: favorite and has not been read yet,
            // events of only one week are retrieved (not updated as readed events)
            Calendar cal1 = Calendar.getInstance();
            // The window is a rolling seven days from the moment of the call. For example, at noon
            // on the 1st, an event starting at noon on the 8th is outside, because the bounds are
            // strict.
            Calendar cal2 = Calendar.getInstance();
            cal2.add(Calendar.DATE, 7);
            String condition = "is_favorite = 1 "
                    + " AND read = 0 " + " AND "
                    + "start_date > " + cal1.getTimeInMillis() + " AND "
                    + "start_date < " + cal2.getTimeInMillis();

            cursor = context.getContentResolver().query(DataProvider.EVENT_TABLE_CONTENT_URI, COLUMNS,
                    condition, null, null);
            // Only the row count matters; the projected columns are never read.
            if(cursor.getCount() > 0){//one of the event is not read yet
                return true;
            }else{
                return false;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Update read flag of all favorite events having start date within one week to read.
     * @param context
     */

    public static void updateEventsReadFlag(Context context){
        // Marks as read every favourite event starting within the next seven days, the same window
        // isHaveEventNotification checks. After it runs, that check stays false until another
        // event enters the window.
        try {
            ContentValues values = new ContentValues();

            Calendar cal1 = Calendar.getInstance();
            Calendar cal2 = Calendar.getInstance();
            cal2.add(Calendar.DATE, 7);
            values.put("read", 1);
            // There is no read = 0 condition, so events already read are just set to 1 again.
            String condition = "is_favorite = 1 "
                    + " AND start_date > " + cal1.getTimeInMillis() + " AND "
                    + "start_date < " + cal2.getTimeInMillis();
            context.getContentResolver().update(DataProvider.EVENT_TABLE_CONTENT_URI, values,
                    condition, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Get events starting after now, or after the event with lastId
     */
    public static ArrayList<Event> getFutureEventList(boolean isFavorite, int limit, int lastId, Context context){
        // Returns up to limit events starting after now, earliest first, each tagged by
        // checkHoliday. With a stored lastId, the list continues after that event's start date.
        String[] COLUMNS = new String[] {
                "_id",
                "article_id",
                "start_date",
                "end_date",
                "thumb_url",
                "app_url",
                "matome_url",
                "title"
        };

        ArrayList<Event> trillEvents = new ArrayList<Event>();


        Calendar cal = Calendar.getInstance();
        long eventedAt = cal.getTimeInMillis();
        Event lastEvent = null;
        // If lastId is -1, unknown or has no start date, the cutoff stays at the current time.
        if(lastId != -1){
            lastEvent = findEventById(lastId, context);

            if(lastEvent != null){
                if(lastEvent.getStartDate() != null){
                    eventedAt = lastEvent.getStartDate().getTime();
                }
            }

        }

        String condition = null;
        // ORDER BY and LIMIT are placed inside the selection string and the sort order is null.
        // For a limit of 10 the text ends in "ORDER BY start_date ASC LIMIT 10".
        if(isFavorite){ // if retrieve only favorite events
            condition = "start_date > " + eventedAt
                    + " AND is_favorite = 1  ORDER BY start_date ASC" + " LIMIT " + limit;
        }else{
            condition = "start_date > " + eventedAt
                    + " ORDER BY start_date ASC" + " LIMIT " + limit;
        }
        Cursor cursor = context.getContentResolver().query(DataProvider.EVENT_TABLE_CONTENT_URI, COLUMNS, condition, null,
                null);
        try{
            if (cursor.moveToFirst()) {
                do {
                    Event event = new Event();
                    event.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                    event.setArticleId(cursor.getInt(cursor.getColumnIndex("article_id")));
                    event.setStartDate(cursor.getLong(cursor.getColumnIndex("start_date")));
                    event.setEndDate(cursor.getLong(cursor.getColumnIndex("end_date")));
                    event.setThumbImageURL(cursor.getString(cursor.getColumnIndex("thumb_url")));
                    event.setAppImageURL(cursor.getString(cursor.getColumnIndex("app_url")));
                    event.setMatomeImageURL(cursor.getString(cursor.getColumnIndex("matome_url")));
                    event.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    // Holiday tagging happens only here; getCurrentEventList does not set it.
                    event.setHoliday(checkHoliday(context, event));//change event is holiday or not
                    trillEvents.add(event);

                } while (cursor.moveToNext());
            }
        }catch (Exception e){
            e.printStackTrace();
        } finally{
            cursor.close();
        }
        return trillEvents;
    }


    /**
     * Get events running now that started before now, or before the event with lastId
     */
    public static ArrayList<Event> getCurrentEventList(boolean isFavorite, int limit, int lastId, Context context){
        // Returns up to limit events already started and not yet ended, latest start first. With a
        // stored lastId, the list continues with events that started before that event.
        ArrayList<Event> trillEvents = new ArrayList<Event>();
        String[] COLUMNS = new String[] {
                "_id",
                "article_id",
                "start_date",
                "end_date",
                "thumb_url",
                "app_url",
                "matome_url",
                "title"
        };
        Calendar cal = Calendar.getInstance();
        long startDate = cal.getTimeInMillis();
        Event lastEvent = null;
        // When no lastId event is used, startDate and cal.getTimeInMillis() are the same instant,
        // since cal is not changed in between.
        if(lastId != -1){
            lastEvent = findEventById(lastId, context);
            if(lastEvent != null){
                if(lastEvent.getStartDate() != null){
                    startDate = lastEvent.getStartDate().getTime();
                }
            }
        }

        String condition = null;

        // At now = 5000 with a lastId event starting at 3000, the selection is "start_date < 3000
        // AND end_date > 5000", followed by the ORDER BY and LIMIT text.
        if(isFavorite){
            condition = "start_date < " + startDate + " AND end_date > " +  cal.getTimeInMillis()
                    + " AND is_favorite = 1 ORDER BY start_date DESC"
                    + " LIMIT " + limit;
        }else{
            condition = "start_date < " + startDate + " AND end_date > " +  cal.getTimeInMillis()
                    + " ORDER BY start_date DESC"
                    + " LIMIT " + limit;
        }
        Cursor cursor = context.getContentResolver().query(DataProvider.EVENT_TABLE_CONTENT_URI, COLUMNS, condition, null,
                null);
        try{
            if (cursor.moveToFirst()) {
                do {
                    Event event = new Event();
                    event.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                    event.setArticleId(cursor.getInt(cursor.getColumnIndex("article_id")));
                    event.setStartDate(cursor.getLong(cursor.getColumnIndex("start_date")));
                    event.setEndDate(cursor.getLong(cursor.getColumnIndex("end_date")));
                    event.setThumbImageURL(cursor.getString(cursor.getColumnIndex("thumb_url")));
                    event.setAppImageURL(cursor.getString(cursor.getColumnIndex("app_url")));
                    event.setMatomeImageURL(cursor.getString(cursor.getColumnIndex("matome_url")));
                    event.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    trillEvents.add(event);
                } while (cursor.moveToNext());
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally{
            cursor.close();
        }
        return trillEvents;
    }



    /**
     * Get current event count
     */
    public static int getCountCurrentEventList(boolean isFavorite, Context context){
        // Counts events running now, optionally only favourites. Any error returns 0, and the list
        // methods page by the same time conditions.
        Cursor cursor = null;
        int count = 0;
        Calendar cal = Calendar.getInstance();
        long startDate = cal.getTimeInMillis();

        String condition = "start_date < " + startDate + " AND end_date > " +  cal.getTimeInMillis();

        if(isFavorite){ // if retrieve only favorite events
            condition = "start_date < " + startDate + " AND end_date > " +  cal.getTimeInMillis()
                    + " AND is_favorite = 1 ORDER BY start_date DESC";
        }

        try{
            // The projection asks for count(*), so the cursor holds one row and column 0 is the
            // count. The ORDER BY in the favourite selection does not change it.
            cursor = context.getContentResolver().query(DataProvider.EVENT_TABLE_CONTENT_URI, new String[]{"count(*)"}, condition, null,
                    null);

            cursor.moveToFirst();
            count = cursor.getInt(0);
        }catch (Exception e){
            e.printStackTrace();
        }finally{
            if(cursor != null)
                cursor.close();
        }
        return count;
    }

    /**
     * Get future event count
     */
    public static int getCountFutureEventList(boolean isFavorite, Context context){
        // Counts events starting after now, optionally only favourites, and returns 0 if the query
        // fails.
        Cursor cursor = null;
        int count = 0;

        Calendar cal = Calendar.getInstance();
        long eventedAt = cal.getTimeInMillis();

        String condition =  "start_date > " + eventedAt;

        if(isFavorite){ // if retrieve only favorite events
            // The appended ORDER BY has no effect on a count(*) query; only the is_favorite filter
            // changes the result.
            condition = "start_date > " + eventedAt
                    + " AND is_favorite = 1  ORDER BY start_date ASC";
        }
        try{
            cursor = context.getContentResolver().query(DataProvider.EVENT_TABLE_CONTENT_URI,
                    new String[]{"count(*)"}, condition, null ,
                    null);

            cursor.moveToFirst();
            count = cursor.getInt(0);
        }catch (Exception e){
            e.printStackTrace();
        }finally{
            if(cursor != null)
                cursor.close();
        }
        return count;
    }

}
