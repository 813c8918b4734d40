package com.is.photoblender;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * The launcher. A push notification may hand it a "url" extra, which it opens in the browser;
 * otherwise it opens the editor. Either way it closes itself.
 */
public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String url = getIntent().getStringExtra("url");
		if (url != null) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} else {
			startActivity(new Intent(this, PhotoEditor.class));
		}
		finish();
	}
}
