/*
 * Posts a URL-encoded form to the given URL on a background thread through Apache
 * DefaultHttpClient with 10-second timeouts, handing the response to a PostResponseHandler created
 * in onPreExecute with a reference to this task. Each failure stores a user-facing message in
 * errorMessage. On the main thread, deliverResult then packs either that message or the titles and
 * the three theme lists into a Bundle and sends it to the caller's Handler.
 */
package com.privinex.launcher2;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * フォームをPOST送信し、取得したテーマ情報をハンドラへ渡すためのAsyncTaskクラス
 */
public class ThemeStoreHttpPostTask extends AsyncTask<Void, Void, Void> {

    /**
     * Character set used when URL-encoding the form fields.
     */
    private String encoding = "UTF-8";

    /**
     * Sent under privinex_homee_theme_title_list only when no error message was recorded.
     */
    ArrayList<String> themeTitles = new ArrayList<String>();

    /*
     * ThemeEntityオブジェクトの意味。 themeLists[0]はイチオシテーマ用 themeLists[1]は新着テーマ用 themeLists[2]は関連アプリ用
     */
    List<ThemeEntity>[] themeLists = new ArrayList[3];

    Context context = null;
    private String url = null;
    private Handler handler = null;

    /**
     * Created empty, and nothing in this class adds to it, so the posted body is an empty form.
     */
    private List<NameValuePair> postParams = null;
    private ResponseHandler<Void> responseHandler = null; // このResponsehandlerはPostResponseHandlerを注入される

    /** 通信エラーが発生した際のエラーメッセージ. */
    String errorMessage = null;

    /** JSON格納用クラス */
    public static class ThemeEntity implements Serializable {
        /**
         * Serializable so that each entity can be placed in the result Bundle with
         * putSerializable.
         */
        private static final long serialVersionUID = 1L;

        public String mId = null;
        public String mUrl = null;
        public String mImage_url_1 = null;
        public String mImage_url_2 = null;
        public String mImage_url_3 = null;
        public String mIcon = null;
        public String mTitle = null;
        public String mTitle_en = null;
        public String mTitle_ko = null;
        public String mTitle_tw = null;
        public String mTitle_ch = null;
        public String mTitle_Ja = null;
        public String mDescription_ja = null;
        public String mDescription_en = null;
        public String mDescription_ko = null;
        public String mDescription_zh_tw = null;
        public String mDescription_zh_cn = null;
        public String mPackage = null;
    }

    /**
     * コンストラクタ.
     * 
     * @param url
     *            引数で指定されたurlへPOST送信する
     * @param handler
     *            引数で指定されたhandlerへ通信結果を応答する
     */
    public ThemeStoreHttpPostTask(Context context, String url, Handler handler) {
        super();
        this.context = context;
        this.url = url;
        this.handler = handler;
        this.postParams = new ArrayList<NameValuePair>();
    }

    @Override
    protected void onPreExecute() {
        // onPreExecute runs on the main thread before doInBackground, so the response handler
        // exists by the time postForm executes.
        responseHandler = new PostResponseHandler(this);
    }

    @Override
    protected Void doInBackground(Void... params) {
        // postForm always returns null; the outcome is carried by errorMessage and the collected
        // lists.
        return this.postForm(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        this.deliverResult(result);
    }

    /**
     * フォームの内容をPOST送信する.
     * 
     * @param params
     */
    protected Void postForm(Void... params) {
        Resources resources = this.context.getResources();

        URI targetURI;
        try {
            // A malformed URL sets the connection error and returns before any client is created.
            targetURI = new URI(url);
        } catch (URISyntaxException e) {
            errorMessage = resources.getString(R.string.toast_message_failed_connect);
            return null;
        }

        // HTTPリクエスト本文にフォーム内容をセットする
        HttpPost httpRequest = new HttpPost(targetURI);
        UrlEncodedFormEntity httpEntity;
        try {
            // Encoding the form with UTF-8 uses the encoding field; an unsupported encoding is
            // treated as a connection failure.
            httpEntity = new UrlEncodedFormEntity(postParams, encoding);
        } catch (UnsupportedEncodingException e1) {
            errorMessage = resources.getString(R.string.toast_message_failed_connect);
            return null;
        }
        httpRequest.setEntity(httpEntity);

        BasicHttpParams httpParameters = new BasicHttpParams();

        // Gives up on connecting after 10000 ms.
        int timeoutConnection = 10000;
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
        // Gives up waiting for response data after 10000 ms of silence on the socket.
        int timeoutSocket = 10000;
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

        // クライアントにタイムアウトを設定する
        DefaultHttpClient client = new DefaultHttpClient(httpParameters);
        try {
            // The response handler processes the reply inside execute. Protocol and IO errors map
            // to the connection message, and any other exception, including one thrown by the
            // handler, maps to the unexpected-error message.
            client.execute(httpRequest, responseHandler);
        } catch (ClientProtocolException e) {
            errorMessage = resources.getString(R.string.toast_message_failed_connect);
        } catch (IOException e) {
            errorMessage = resources.getString(R.string.toast_message_failed_connect);
        } catch (Exception e) {
            errorMessage = resources.getString(R.string.toast_error_unexpected);
        }

        // Reached after the request, whether it succeeded or failed, to release the client's
        // connections; the early returns above never created a client.
        client.getConnectionManager().shutdown();
        return null;
    }

    /**
     * 取得したテーマ情報、またはエラーメッセージをハンドラへ渡す.
     * 
     * @param voidResult
     */
    protected void deliverResult(Void voidResult) {
        // ハンドラへ渡す
        Message msg = new Message();
        Bundle data = new Bundle();

        // Any recorded error marks the result as failed and sends no theme data, even if some
        // lists were filled.
        if (errorMessage != null) {
            data.putBoolean("privinex_homee_theme_success", false);
            data.putString("privinex_homee_error", errorMessage);
        } else {
            data.putBoolean("privinex_homee_theme_success", true);
            data.putStringArrayList("privinex_homee_theme_title_list", themeTitles);
            // Keys are numbered from zero. For example, two pickup themes give
            // privinex_homee_theme_pickup0 and privinex_homee_theme_pickup1.
            for (int i = 0; i < themeLists[0].size(); i++) {
                // Each list is sent one entry per key with a zero-based index appended, so the
                // receiver reads keys in order until one is missing.
                data.putSerializable("privinex_homee_theme_pickup" + i, themeLists[0].get(i));
            }
            for (int i = 0; i < themeLists[1].size(); i++) {
                data.putSerializable("privinex_homee_theme_new" + i, themeLists[1].get(i));
            }
            for (int i = 0; i < themeLists[2].size(); i++) {
                data.putSerializable("privinex_homee_recommend_apps" + i, themeLists[2].get(i));
            }
        }

        msg.setData(data);
        // The message carries no what code, so the receiver tells the outcome apart by the
        // privinex_homee_theme_success flag.
        handler.sendMessage(msg);
    }
}
