package com.privinex.launcher2.newsfeed.network;

import android.content.Context;

import com.privinex.launcher2.newsfeed.models.JSONTag;
import com.privinex.launcher2.newsfeed.models.Tag;
import com.privinex.launcher2.newsfeed.utils.CommonUtil;
import com.privinex.launcher2.newsfeed.utils.dbutils.DBUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PopularKeywordSerivce extends NetworkClient {

    public List<Tag> mTags = new ArrayList<Tag>();
    public int results;

    public PopularKeywordSerivce(Context ctx, ServerResponseListener listener) {
        super(ctx, listener);
    }

    /**
     * Requests the popular tags, or loads the stored ones when offline.
     */
    public void getListKeywords() {
        if (!CommonUtil.isNetworkAvailable(mContext)){
            mTags = DBUtils.getTags(mContext);
            networkInvalid();
        }else{
            get(null, "tags");
        }
    }

    /**
     * Parses the tags from the response, sorts them by weight and stores them.
     *
     * @param root the JSON response
     * @return true if the response is parsed successfully, otherwise false
     */
    @Override
    public boolean parseJson(JSONObject root) {

        try {
            // Without a response the parse is skipped and reports success, so the tags already in
            // mTags stay.
            if (root == null){
                return true;
            }
            // The list is emptied first, so after a failed parse it holds only the tags added
            // before the error.
            mTags.clear();
            JSONObject resultObj = root.optJSONObject("Result");
            // optJSONObject gives null when "Result" is absent; the exception that follows is
            // caught below and reported as false.
            JSONArray tagsArray = resultObj.getJSONArray("tags");
            Type type = new TypeToken<ArrayList<JSONTag>>() {
            }.getType();
            List<JSONTag> jsonTags = gson.fromJson(tagsArray.toString(), type);
            Tag tag;
            for (int i = 0; i < jsonTags.size(); i++) {
                tag = new Tag(jsonTags.get(i));
                mTags.add(tag);
            }
            // Ascending by weight, lowest first; Collections.sort is stable, so equal weights keep
            // their server order.
            Collections.sort(mTags, (new Comparator<Tag>() {
                public int compare(Tag t1, Tag t2) {
                    if (t1.getWeight() == t2.getWeight()) {
                        return 0;
                    } else if (t1.getWeight() > t2.getWeight()) {
                        return 1;
                    } else {
                        return -1;
                    }
                }
            }));
            // Stored after sorting, so the saved list is in the same ascending order.
            DBUtils.addTagsList(mContext, mTags);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
