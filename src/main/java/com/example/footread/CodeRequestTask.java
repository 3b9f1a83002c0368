/*
 * Requests a code from a web service in the background and, on success, passes control to
 * LeftFootUploadTask. doInBackground runs requestCode on the worker thread; onPostExecute hands
 * the response, or null on failure, to showResult on the UI thread. requestCode records the kind
 * of failure in activity.errorType, and showResult reads it to choose the message. On success the
 * JSON data field's weibuCodeMessage is stored as activity.pictureName before the upload task
 * starts.
 */
package com.example.footread;

import android.content.Context;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import java.net.SocketTimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.json.JSONException;
import org.json.JSONObject;

class CodeRequestTask extends AsyncTask{

    final ComfirmActivity activity;
    
    CodeRequestTask(ComfirmActivity activity){
        this.activity = activity;
    }
    
    /**
     * 请求编码
     */
    protected HttpResponse requestCode(Integer... params){
        // The connect timeout is 5 seconds and the read timeout is 15 seconds; they surface below
        // as ConnectTimeoutException and SocketTimeoutException.
        HttpClient client = new DefaultHttpClient();
        client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
        client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 15000);
        
        Log.d("xxx", "WeibuCodeTask running");
        
        HttpResponse response_get = null;
        //以设备ID作为thumbName参数
        try{
            TelephonyManager tm = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
            // The device ID is kept on the activity as thumbName and also sent as the macCode
            // query parameter.
            activity.thumbName = tm.getDeviceId();
            
            // Shoe size and type are fixed values, and the current time in milliseconds as tt
            // makes every request URL differ.
            String url_get = "http://api.footmeasure.example/api/getFootCode.json?macCode=" + activity.thumbName + "&shoeSize=41&shoeType=roman&tt=" + System.currentTimeMillis();
            HttpGet request_get = new HttpGet(url_get);
            response_get = client.execute(request_get);
        }catch(Exception ex){
            ex.printStackTrace();
            // errorType tells showResult which message to show: 0 is a connect timeout, 1 is a
            // read timeout, 2 is anything else.
            if(ex instanceof ConnectTimeoutException){
                activity.errorType = 0;
            }else if(ex instanceof SocketTimeoutException){
                activity.errorType = 1;
            }else{
                activity.errorType = 2;
            }
            // On every failure path the dialog is cancelled, the client's connections are shut
            // down and null is returned, which sends showResult to its error branch.
            activity.progressDialog.cancel();
            client.getConnectionManager().shutdown();
            return null;
        }
        // A non-200 HTTP status uses errorType 2, the same message as an unknown exception.
        if(response_get == null || response_get.getStatusLine().getStatusCode() != 200){          
            activity.errorType = 2;
            activity.progressDialog.cancel();
            client.getConnectionManager().shutdown();
            return null;
        }
        // On success the client is not shut down, so showResult can still read the response
        // entity.
        return response_get;
    }
    
    /**
     * 显示结果
     * @param response
     */
    protected void showResult(HttpResponse response){
        if(response != null){
            try{
                // readResponse joins the body into one string; a missing code or data field throws
                // JSONException, which is handled the same as a non-200 code.
                JSONObject jsonResult = new JSONObject(FootUtils.readResponse(response));
                if(jsonResult.getInt("code") != 200){
                    //若获取信息失败，则停止等待并显示错误信息
                    activity.progressDialog.cancel();
                    Toast.makeText(activity, R.string.notify_no_code, Toast.LENGTH_LONG).show();
                } else{
                    JSONObject jsonData = jsonResult.getJSONObject("data");
                    activity.pictureName = jsonData.getString("weibuCodeMessage");
                    // The progress dialog is not cancelled on this path; the upload task carries
                    // on while it is shown.
                    new LeftFootUploadTask(activity).execute(new Integer[0]);
                }
            }catch(JSONException jsonExp){
                jsonExp.printStackTrace();
                activity.progressDialog.cancel();
                Toast.makeText(activity, R.string.notify_no_code, Toast.LENGTH_LONG).show();
            }
        }else{
            //若获取信息失败，则显示错误信息
            if(activity.errorType == 0){
                Toast.makeText(activity, R.string.connection_error, Toast.LENGTH_LONG).show();
            }else if(activity.errorType == 1){
                Toast.makeText(activity, R.string.connection_timeout, Toast.LENGTH_LONG).show();
            }else{
                Toast.makeText(activity, R.string.notify_no_code, Toast.LENGTH_LONG).show();
            }           
        }
    }
    
    @Override
    protected Object doInBackground(Object... params) {
        return requestCode((Integer[])params);
    }

    @Override
    protected void onPostExecute(Object result) {
        // Runs on the UI thread, so the toasts and the next task start from there.
        showResult((HttpResponse)result);       
    }
}
