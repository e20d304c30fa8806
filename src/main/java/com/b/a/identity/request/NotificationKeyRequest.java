/*
 * Builds the push-notification key update. The constructor binds the request to the ApiClient and
 * listener. updateNotificationKey fills in a POST with device, app and push settings and sends it
 * at once through execute. setContext must run first, because the push setting and version are
 * read from mContext; ApiClient.createNotificationRequest does this.
 */
package com.b.a.identity.request;

public final class NotificationKeyRequest extends BaseRequest {

  public NotificationKeyRequest(ApiClient api, ResponseListener responseListener) {
    mApi = api;
    mResponseListener = responseListener;
  }
  
  public final void updateNotificationKey(String app_name, String app_version,
        String device_uuid, String device_name, String push_token, String device_model, String version,
        String push_badge, String push_alert, String push_sound, String prefix) {
      // This path matches none of the handler's deco or font prefixes, so after the JSON status
      // check the handler only resets the request.
      mPath = "/v1nonblock/message2/update/@me/notificationkey";
      mMethod = "POST";
      // False makes DecoResponseHandler parse the reply and check its JSON status.
      mShowIndicator = false;
      mParams.putString("app_name", app_name);
      mParams.putString("app_version", app_version);
      mParams.putString("device_uuid", device_uuid);
      // push_token is sent under the key "device_token".
      mParams.putString("device_token", push_token);
      mParams.putString("device_name", device_name);
      mParams.putString("device_model", device_model);
      mParams.putString("device_system_version", version);
      mParams.putString("push_badge", push_badge);
      mParams.putString("push_alert", push_alert);
      mParams.putString("push_sound", push_sound);
      mParams.putString("langcode", RequestUtils.getLanguageCode());
      mParams.putString("push_setting", RequestUtils.getPushSetting(mContext));
      mParams.putString("pushversion", RequestUtils.getPushVersion(mContext));
      mParams.putString("isdecopic", "false");
      mParams.putString("prefix", prefix);
      mActionName = "message.postIdCode";

      // Sends asynchronously; DecoResponseHandler handles the reply and resets these fields.
      execute();
    }

}
