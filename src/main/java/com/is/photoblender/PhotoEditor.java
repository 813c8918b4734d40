package com.is.photoblender;

import ads.MyBaseActivityWithAds;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Imports an image into originalBitmap and opens EffectsActivity on it. EffectsActivity reads
 * the same field and writes its result back, which is shown when the editor comes back.
 */
public class PhotoEditor extends MyBaseActivityWithAds {

	private static final int PICK_IMAGE = 1;

	public static Bitmap originalBitmap;

	ImageView imageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pb_activity_photo_editor);

		imageView = findViewById(R.id.image);

		findViewById(R.id.import_image).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				startActivityForResult(intent, PICK_IMAGE);
			}
		});

		findViewById(R.id.effects).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(PhotoEditor.this, EffectsActivity.class));
			}
		});
	}

	/**
	 * Decodes the picked image into originalBitmap. onResume, which follows, shows it.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
			try (InputStream in = getContentResolver().openInputStream(data.getData())) {
				originalBitmap = BitmapFactory.decodeStream(in);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		imageView.setImageBitmap(originalBitmap);
	}
}
