/*
 * Asks the server to drop an article from the user's favorites with a DELETE request, and reads
 * back the id from the reply.
 */
package com.privinex.launcher2.newsfeed.network;

import android.content.Context;

import org.json.JSONObject;

public class UnFavoriteArticleService extends NetworkClient {
    public int mArticlesId;

    public UnFavoriteArticleService(Context ctx, ServerResponseListener listener) {
        super(ctx, listener);
    }

    @Override
    public boolean parseJson(JSONObject root) {
        try {
            JSONObject resultObj = root.optJSONObject("Result");
            // optInt yields 0 when the id is missing; a null root or an absent Result throws
            // inside the try, so parsing reports false.
            mArticlesId = resultObj.optInt("id");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public void unFavoriteArticle(int articleId) {
        delete(null, "my/articles/" + articleId + "/favorite");
    }
}
