/*
 * Shows the activity's progress bar while a page loads, hides it when loading finishes, and keeps
 * link navigation inside the same WebView.
 */
package com.example.footread;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ShoppingWebViewClient extends WebViewClient{

	final ShoppingActivity activity;
	
	ShoppingWebViewClient(ShoppingActivity activity){
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true after loadUrl keeps navigation in this view rather than leaving it to the
		// system.
		view.loadUrl(url);
		return true;
	}

}
