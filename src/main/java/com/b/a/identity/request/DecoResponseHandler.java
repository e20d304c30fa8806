/*
 * Handles a finished request for the BaseRequest that created it, on the worker thread. Unless
 * mShowIndicator is set, the body is parsed as JSON, and a status of 400 or more is reported with
 * its description. The path prefix then picks the follow-up step: unzip a deco archive into
 * mUnzipPath, or compare a font download with its Content-Length header and save it to mSavePath.
 * Successful runs and the handled failures end in reset, either directly or through onError.
 */
package com.b.a.identity.request;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class DecoResponseHandler implements ResultCallback{
  final BaseRequest mForeignRequest;

  DecoResponseHandler(BaseRequest foreignRequest) {
    this.mForeignRequest = foreignRequest;
  }

  @Override
  public void onSuccess(HashMap<String,Object> response) {
    try {
      // A missing "response" entry throws a NullPointerException, which the outer catch reports as
      // an error.
      String strData = response.get("response").toString();
      Map<String,List<String>> headermap = (Map<String,List<String>>)response.get("header");
      
      try {
        JSONObject json = null;
        
        if (!mForeignRequest.mShowIndicator) {
          json = RequestUtils.parseJson(strData);
          
          // For example, a status of "404" is at least 400, so the description is reported and
          // nothing is saved.
          if (Integer.parseInt(json.getString("status")) >= 400) {
            onError(new RequestException(json.getString("description")));

            return;
          }
           
        }

        if (mForeignRequest.mPath.startsWith(BaseRequest.decoGetPath)) {
          // Here "response_byte" holds the path of the downloaded file, which is used as the unzip
          // source.
          if (!BaseRequest.unzipAndSave((String)response.get("response_byte"), mForeignRequest.mUnzipPath)) {
            onError(new RequestException("could not unzip and save deco"));
          }
        } else if(mForeignRequest.mPath.startsWith(BaseRequest.fontPath)) {

          // The header list prints as "[2048]"; stripping the brackets leaves "2048".
          String fLength = ((List<String>)headermap.get("content-length")).toString().replace("[", "").replace("]", "");
      
          // A length of 0 or 1 byte is treated as no file.
          if(Integer.parseInt(fLength) <= 1){
            onError(new RequestException("File not found"));
            return;
          }

          File respfile = new File((String)response.get("response_byte"));
          
          // For example, a header of 2048 with 2000 bytes on disk gives ndiff 48, marking the
          // download as incomplete.
          long ndiff = Integer.parseInt(fLength) - respfile.length();
          
          if(ndiff !=  0) {
            String patchSD = Environment.getExternalStorageDirectory().getAbsolutePath();

            StatFs stat = new StatFs(patchSD);
            // Block size in KB times available blocks gives free space in KB; for example,
            // 4096-byte blocks give 4, and 4 × 200 free blocks = 800, which is under 1000 and is
            // reported as out of space.
            int nblockSize = (stat.getBlockSize()/1024);
            int nabavailaBlock = stat.getAvailableBlocks();
            int nremain = nblockSize * nabavailaBlock;

            if( nremain < 1000) {
              onError(new RequestException("SDCard size over"));
              return;
            }
            onError(new RequestException("Download size error"));
            return;
          }
          
          if (!BaseRequest.saveFontFile((String)response.get("response_byte"), mForeignRequest.mSavePath, headermap)) {
            onError(new RequestException("could not save font"));
          }
  
        } else if (mForeignRequest.mPath.startsWith(BaseRequest.nonblockDecoPath)) {
          if (!BaseRequest.unzipAndSave((String)response.get("response_byte"), mForeignRequest.mUnzipPath)) {
            onError(new RequestException("could not unzip and save nonblock deco"));
          }
        }
        
        // After a failed unzip, onError has already reset the request, so this resets it a second
        // time.
        mForeignRequest.reset();
      } catch (JSONException ex) {
        onError(new RequestException(ex.getMessage()));

      } catch (RequestException ex) {
        onError(new RequestException(ex.getMessage()));
      }
    } catch (NullPointerException ex) {
      onError(new RequestException(ex.getMessage()));// response null point exception
    }
    
  }

  @Override
  public void onError(RequestException ex) {
    // onError does nothing beyond resetting the request.
    ex.getMessage();

    mForeignRequest.reset();
  }
  
}
