/*
 * Opens the URL passed in the "BannerLink" extra in a WebView with JavaScript enabled. If the
 * extra is missing, the WebView is left blank. Links followed inside the page are loaded back into
 * the same WebView by HelloWebViewClient.
 */
package com.vallafen.y7w.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vallafen.y7w.R;

/**
 * 轮播图链接页面
 */
public class BannerLiNK extends Activity {

	WebView webBannerLiNK;
	String BannerLink;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BannerLink = getIntent().getStringExtra("BannerLink");
		setContentView(R.layout.bannerlink);

		webBannerLiNK = (WebView) findViewById(R.id.webBannerLiNK);
		if (null != BannerLink) {
			init(BannerLink);
		}
	}

	private void init(String BannerLink) {
		webBannerLiNK.getSettings().setJavaScriptEnabled(true);
		webBannerLiNK.loadUrl(BannerLink);// 加载链接
		webBannerLiNK.setWebViewClient(new HelloWebViewClient());// 设置WebViewClient对象
															
	}
	// 使用当前WebView处理跳转
	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL here and returning true keeps navigation inside this WebView instead
			// of handing it to another app.
			view.loadUrl(url);
			return true;
		}
	}

}
