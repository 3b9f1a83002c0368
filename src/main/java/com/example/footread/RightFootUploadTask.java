/*
 * Second step of the upload chain, started by LeftFootUploadTask. It posts the cropped right-foot
 * photo with the same form fields and stores the right length and width in FootUtils. It then
 * saves the measurements and replaces the confirm screen with ResultActivity. Errors are handled
 * as in the left task: errorType 0 for a connect timeout, 1 for a read timeout and 2 otherwise,
 * shown as a toast once back on the UI thread.
 */
package com.example.footread;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.net.SocketTimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.json.JSONException;
import org.json.JSONObject;

class RightFootUploadTask extends AsyncTask {
	
	final ComfirmActivity activity;
	
	RightFootUploadTask(ComfirmActivity activity) {
		this.activity = activity;
	}
	
	protected HttpResponse uploadRightFoot(Integer... params) {
		Log.d("xxx", "RightFootTask running");

		// The limits match the left task: 5 s to connect and 15 s to wait for data.
		HttpClient httpClient = new DefaultHttpClient();
		httpClient.getParams().setParameter(
				CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
		httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
				15000);

		try {
			String path = "http://api.foot-measure.example/api/rightFootFrontData.json";

			HttpPost httpRequest = new HttpPost(path);

			MultipartEntity multipartEntity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);

			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			// Index 1 is passed both to pick the image and to cropToFoot.
			FootUtils.cropToFoot(FootUtils.footImages[1], 1).compress(
					Bitmap.CompressFormat.JPEG, 100, baos);
			multipartEntity.addPart("rightFootFrontImageName",
					new ByteArrayBody(baos.toByteArray(), "leftFootFrontImageName"));
			// macCode and weibuCodeMessage carry the same activity fields as the left upload.
			multipartEntity.addPart("macCode", new StringBody(
					activity.thumbName));
			multipartEntity.addPart("tt", new StringBody(System
					.currentTimeMillis()
					+ ""));
			multipartEntity.addPart("weibuCodeMessage", new StringBody(
					activity.pictureName));

			httpRequest.setEntity(multipartEntity);

			HttpResponse httpResponse = httpClient.execute(httpRequest);

			if (httpResponse != null
					&& httpResponse.getStatusLine().getStatusCode() == 200) {

			} else {
				// Any non-200 status, or no response at all, counts as errorType 2 and ends the
				// chain here.
				if (httpResponse != null)
					Log.d("xxx",
							"outer code : "
									+ httpResponse.getStatusLine()
											.getStatusCode());
				activity.errorType = 2;
				activity.progressDialog.cancel();
				httpClient.getConnectionManager().shutdown();
				return null;
			}

			// The client stays open so handleResponse can still read the body.
			return httpResponse;
		} catch (Exception e) {
			e.printStackTrace();

			if (e instanceof ConnectTimeoutException)
				activity.errorType = 0;
			else if (e instanceof SocketTimeoutException)
				activity.errorType = 1;
			else
				activity.errorType = 2;

			activity.progressDialog.cancel();
			httpClient.getConnectionManager().shutdown();
		}

		return null;
	}

	protected void handleResponse(HttpResponse response) {
		if (response != null) {
			try {
				String result = FootUtils.readResponse(response);

				JSONObject json = new JSONObject(result);

				int responseCode = json.getInt("code");
				// A reply code other than 200 stops the chain with the dialog cancelled, and this
				// foot's measurements are left unchanged.
				if (responseCode != 200) {
					activity.progressDialog.cancel();
					Toast.makeText(activity, R.string.sever_failed,
							Toast.LENGTH_LONG).show();
					return;
				}

				JSONObject data = json.getJSONObject("data");

				FootUtils.footMeasures[1][0] = (int) Math.rint(data
						.getDouble("rightFootLength"));
				FootUtils.footMeasures[1][1] = (int) Math.rint(data
						.getDouble("rightFootWidth"));

				// Both rows of FootUtils.footMeasures are filled at this point, so saving happens
				// only after the right reply has been parsed.
				activity.saveMeasurements();

				activity.progressDialog.cancel();

				// Finishing removes the confirm screen, so back from the result does not return to
				// it.
				activity.startActivity(new Intent(activity, ResultActivity.class));
				activity.finish();

			} catch (JSONException e) {
				e.printStackTrace();
				activity.progressDialog.cancel();
				Toast.makeText(activity, R.string.sever_failed,
						Toast.LENGTH_LONG).show();
			}
		} else {
			if (activity.errorType == 0)
				Toast.makeText(activity, R.string.connection_timeout,
						Toast.LENGTH_LONG).show();
			else if (activity.errorType == 1)
				Toast.makeText(activity, R.string.socket_timeout,
						Toast.LENGTH_LONG).show();
			else
				Toast.makeText(activity, R.string.sever_failed,
						Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		// The cast requires Integer arguments, as LeftFootUploadTask passes with new Integer[0].
		return uploadRightFoot((Integer[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResponse((HttpResponse) result);
	}
}
