/*
 * Shows a privacy web page in a WebView under a white-titled toolbar. onCreate checks connectivity
 * once and calls loadPage only when connected; otherwise it shows a toast and leaves the WebView
 * empty. loadPage attaches a WebViewClient that keeps link navigation inside the view and shows a
 * progress dialog from the first resource request until the page finishes. Back walks the WebView
 * history before closing the screen, and long presses on the page are swallowed.
 */
package com.midevex.beautifyplus;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.midevex.beautifyplus.classes.ConnectionDetector;

public class PrivacyActivity extends AppCompatActivity {

	Toolbar toolbar;

	ConnectionDetector connectionDetector;
	boolean isConnected;

	WebView webView;
	private void loadPage(String url) {
		webView.setWebViewClient(new WebViewClient() {

			// Created lazily on the first resource request and set back to null when a page
			// finishes. onLoadResource fires for every image or script, so this gives one dialog
			// per page load instead of a stack of them.
			ProgressDialog progressDialog;
			@Override
			public void onLoadResource(WebView view, final String url)
			{
				if (progressDialog == null)
				{
					try{
						progressDialog = new ProgressDialog(PrivacyActivity.this);
					} catch (Exception e) {
						e.printStackTrace();
						progressDialog = new ProgressDialog(PrivacyActivity.this);
					}
					progressDialog.setMessage("Loading...");
					progressDialog.show();
				}
			}
			@Override
			public void onPageFinished(WebView view, final String url)
			{
				try {
					if (progressDialog != null) {
						progressDialog.cancel();
						progressDialog.dismiss();
						progressDialog=null;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Loading the URL here and returning true keeps every followed link inside this
			// WebView instead of passing it to another app.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(url);
	}

	@Override
	public void onBackPressed() {
		// Back first steps through pages visited in the WebView; the activity closes only when
		// there is no history left.
		if (webView.canGoBack()) {
			webView.goBack();
			return;
		}
		super.onBackPressed();
		finish();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_privacy);

		connectionDetector =new ConnectionDetector(PrivacyActivity.this);

		isConnected = connectionDetector.isConnectingToInternet();

		toolbar = (Toolbar) findViewById(R.id.toolbar_web);
		setSupportActionBar(toolbar);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle("Privacy");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbar.setTitleTextColor(Color.WHITE);
		toolbar.getOverflowIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		webView = (WebView) findViewById(R.id.webvw_show);

		webView.setHorizontalScrollBarEnabled(false);


		if(isConnected)
			loadPage("http://vendor.example/appprivacy.html");
		else
		{
			Toast.makeText(getApplicationContext(),"Please check your Internet Connection",Toast.LENGTH_LONG).show();
		}


		webView.setOnTouchListener(null);
		// Returning true consumes the long press, so the WebView's own long-press handling does
		// not run.
		webView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		webView.setLongClickable(false);
		webView.setHapticFeedbackEnabled(false);

	}
}
