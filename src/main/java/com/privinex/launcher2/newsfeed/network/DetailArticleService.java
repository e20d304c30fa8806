/*
 * Loads one article's details and sends three POST requests tied to an article. getDetailArticle
 * issues a GET on articles/{id}. parseJson then reads the Result object into a fresh
 * JSONArticleInfoParseResult, which holds the article with its pages, source media and share
 * count, plus two lists of related articles; getArticle hands that result out. setCountPv,
 * setFavorite and setLineCount each post to a path built from the article id and do not touch the
 * parsed result.
 */
package com.privinex.launcher2.newsfeed.network;

import android.content.Context;

import com.privinex.launcher2.newsfeed.models.JSONArticle;
import com.privinex.launcher2.newsfeed.models.MediaRelatedArticle;
import com.privinex.launcher2.newsfeed.models.PageDescription;
import com.privinex.launcher2.newsfeed.services.JSONArticleInfoParseResult;
import com.privinex.launcher2.newsfeed.utils.LogUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailArticleService extends NetworkClient
{
	private final String TAG = "TrillDetailArticleService";
	/**
	 * Replaced on every parseJson call, including calls that fail, so it reflects only the last
	 * reply. It is null before the first parse.
	 */
	private JSONArticleInfoParseResult mResult;

	public DetailArticleService(Context context,
			ServerResponseListener serverResponseListener)
	{
		super(context, serverResponseListener);
	}

	public JSONArticleInfoParseResult getArticle()
	{

		return mResult;
	}

	public void getDetailArticle(final String articleId)
	{
		final String url = "articles/" + articleId;
		get(null, url);
	}

	@Override
	public boolean parseJson(final JSONObject response)
	{
	
		// The result is assigned before parsing begins. The article and both parsed lists are
		// attached only at the end, so after a JSONException they stay unset, although the raw
		// related-article strings may already be stored.
		mResult = new JSONArticleInfoParseResult();
	
		boolean parsing_status = true;
		try
		{
			LogUtils.logD(TAG, "readArticleInfo() : " + response.toString());
	
			final JSONArticle _JSONArticle = new JSONArticle();
	
			// Every value in this block is read with a get method, so any missing or mistyped key
			// throws JSONException and the whole parse returns false.
			final JSONObject _Json = response.getJSONObject("Result");
			final int id = _Json.getInt("id");
			final int categoryId = _Json.getInt("category_id");
			final String title = _Json.getString("title");
			final String summary = _Json.getString("summary");
			final String createdTime = _Json.getString("created_at");
			final String updatedTime = _Json.getString("updated_at");
			final String urlArticle = _Json.getString("web_url");
			final String thumbImageUrl = _Json.getString("thumb_img_url"); //サムネイル画像
			final String matomeImg = _Json.getString("matome_img_url"); //詳細画像
			final String appImageUrl = _Json.getString("app_img_url"); //アプリ用画像
			final int favoriteFlag = _Json.getInt("is_favorite"); //お気に入り（0 or 1）
			final int articleFlag = _Json.getInt("ad_article_flag"); //アドリレレーション（0 or 1）

			_JSONArticle.setId(id);
			_JSONArticle.setCategoryId(categoryId);
			_JSONArticle.setTitle(title);
			_JSONArticle.setSummary(summary);
			_JSONArticle.setCreatedTime(createdTime);
			_JSONArticle.setUpdatedTime(updatedTime);
			_JSONArticle.setWebUrl(urlArticle);
			_JSONArticle.setThumbImageURL(thumbImageUrl);
			_JSONArticle.setMatomeImageUrl(matomeImg);
			_JSONArticle.setAppImageURL(appImageUrl);
			_JSONArticle.setFavoriteFlag(favoriteFlag);
			_JSONArticle.setArticleFlag(articleFlag);


			//ページ管理
			final JSONArray arrayPageDescription = _Json.getJSONArray("description");
			// The page array is kept both as its raw JSON text and, below, as PageDescription
			// objects. Each entry must carry an int page and a string description.
			_JSONArticle.setDescription(arrayPageDescription.toString());
			final ArrayList<PageDescription> arrayPage = new ArrayList<PageDescription>();
			int pageNumber;
            String pageDescription;
			for (int j = 0; j < arrayPageDescription.length(); j++)
			{
				final JSONObject obj = arrayPageDescription.getJSONObject(j);
				if(obj != null)
				{
                    pageNumber = obj.getInt("page");
                    pageDescription = obj.getString("description");
					arrayPage.add(new PageDescription(pageNumber, pageDescription));
				}
			}
			_JSONArticle.setPageDescription(arrayPage);

			//情報元
			final JSONObject media = _Json.getJSONObject("media");
            final String mediaName = media.getString("name");
            final String mediaLogoUrl = media.getString("logo_url");
            final String mediaUrl = media.getString("site_url");

			_JSONArticle.setMediaName(mediaName);
			_JSONArticle.setMediaURL(mediaUrl);
			_JSONArticle.setLogoURL(mediaLogoUrl);

			//情報元から集めた記事
			final ArrayList<MediaRelatedArticle> mediaRelatedArrayitem = new ArrayList<MediaRelatedArticle>();
			final JSONArray mediaRelatedArticle = _Json.getJSONArray("media_related_articles");
			if (mediaRelatedArticle != null)
			{
				for (int i = 0; i < mediaRelatedArticle.length(); i++)
				{
					final JSONObject obj = mediaRelatedArticle.getJSONObject(i);
					// Each media-related entry needs a title and a url; one bad entry fails the
					// whole parse.
					mediaRelatedArrayitem.add(new MediaRelatedArticle(obj.getString("title"), obj.getString("url")));
				}
				// The raw array text is stored alongside the parsed list.
				mResult.setMediaRelatedArticleString(mediaRelatedArticle.toString());
			}

			//このまとめを見ている人はこんなまとめも見ています。
			final ArrayList<JSONArticle> arrayitem = new ArrayList<JSONArticle>();
			final JSONArray jsonArrayRelated = _Json
					.getJSONArray("related_articles");
			if (jsonArrayRelated != null)
			{
				for (int i = 0; i < jsonArrayRelated.length(); i++)
				{
					final JSONObject jsonNestedRelated = jsonArrayRelated
							.getJSONObject(i);
					final JSONArticle relatedArtical = new JSONArticle();
					// Related articles are read with opt methods, so a missing key gives 0 or an
					// empty string instead of failing the parse.
					relatedArtical.setId(jsonNestedRelated.optInt("id"));
					relatedArtical.setTitle(jsonNestedRelated
							.optString("title"));
					relatedArtical.setThumbImageURL(jsonNestedRelated
							.optString("thumb_img_url"));
					relatedArtical.setMatomeImageUrl(jsonNestedRelated.optString("matome_img_url")); //詳細画像
					relatedArtical.setAppImageURL(jsonNestedRelated.optString("app_img_url")); //アプリ用画像
					relatedArtical.setUpdatedTime(jsonNestedRelated.optString("updated_at")); //記事更新日時
					relatedArtical.setCreatedTime(jsonNestedRelated.optString("created_at")); //記事作成日時
					relatedArtical.setCategoryId(jsonNestedRelated.optInt("category_id")); //記事カテゴリ
					arrayitem.add(relatedArtical);
				}
				mResult.setRelatedArticleString(jsonArrayRelated.toString());
			}

			//Lineの共有
			final JSONObject snsShare = _Json.getJSONObject("sns_share");
			// The count under sns_share.line is stored on the article as its SNS line number.
			final int lineShare = snsShare.getInt("line");
			LogUtils.logD(TAG, "readArticleInfo() : sns " + lineShare);
			_JSONArticle.setSnsLineNumber(lineShare);

			// The article and both lists are attached last, only after every read above has
			// succeeded.
			mResult.setArticle(_JSONArticle);
			mResult.setMediaRelatedArticle(mediaRelatedArrayitem);
			mResult.setRelatedArticle(arrayitem);
			LogUtils.logD(TAG,
					"readArticleInfo() : " + " parsing done ");
		} catch (final JSONException e)
		{
			LogUtils.logI(TAG, "readArticleInfo() :  parsing error " + e.toString());
			parsing_status = false;
		}
	
		return parsing_status;
	}

	public void setCountPv(final String articleId)
	{
		final RequestParams params = new RequestParams();
		// The numeric source value is sent as it is to articles/{id}/ad_article_count.
		params.put("source", 6);
		final String url = "articles/" + articleId + "/ad_article_count";
		post(params, url);
	}

	public void setFavorite(final String articleId)
	{
		// Posts with no parameters, to a path under my/ rather than articles/.
		final String url = "my/articles/" + articleId + "/favorite";
		post(null, url);
	}

	public void setLineCount(final String articleId)
	{
		final RequestParams params = new RequestParams();
		// Posts to articles/{id}/share with a fixed sns_id parameter.
		params.put("sns_id", 1);
		final String url = "articles/" + articleId + "/share";
		post(params, url);
	}

}
