/*
 * Checks the app's entry routes. SplashActivity sends a pushed url extra to a browser view intent
 * and otherwise opens PhotoEditor, finishing itself either way. PhotoEditor sends an image pick
 * request, decodes the result into the static originalBitmap, shows it on resume, and starts
 * EffectsActivity. The static image is cleared after each test.
 */
package com.is.photoblender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@After
	public void clearImage() {
		PhotoEditor.originalBitmap = null;
	}

	@Test
	public void splashOpensThePushedUrlOrElseTheEditor() {
		SplashActivity withUrl = Robolectric.buildActivity(SplashActivity.class,
				new Intent().putExtra("url", "https://example.com/news")).setup().get();
		Intent view = shadowOf(withUrl).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("https://example.com/news"), view.getData());
		assertTrue(withUrl.isFinishing());

		SplashActivity plain = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(PhotoEditor.class.getName(),
				shadowOf(plain).getNextStartedActivity().getComponent().getClassName());
		assertTrue(plain.isFinishing());
	}

	@Test
	public void theEditorImportsAPickedImageAndOpensTheEffects() throws Exception {
		ActivityController<PhotoEditor> controller = Robolectric.buildActivity(PhotoEditor.class).setup();
		PhotoEditor editor = controller.get();
		// Writes a real 120 by 80 PNG to the cache directory, so the content resolver can open its
		// file Uri and decode it.
		File picked = new File(editor.getCacheDir(), "picked.png");
		try (FileOutputStream out = new FileOutputStream(picked)) {
			Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		editor.findViewById(R.id.import_image).performClick();
		ShadowActivity shadow = shadowOf(editor);
		Intent pick = shadow.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());
		// Pausing, delivering the result and then resuming follows the real lifecycle order.
		// onActivityResult stores the bitmap first, and the onResume that follows puts it on the
		// image view.
		controller.pause();
		shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		controller.resume();

		assertEquals(120, PhotoEditor.originalBitmap.getWidth());
		assertEquals(80, PhotoEditor.originalBitmap.getHeight());
		// The view must hold the very bitmap that was decoded, not a copy.
		assertSame(PhotoEditor.originalBitmap, ((BitmapDrawable) editor.imageView.getDrawable()).getBitmap());

		editor.findViewById(R.id.effects).performClick();
		assertEquals(EffectsActivity.class.getName(),
				shadow.getNextStartedActivity().getComponent().getClassName());
	}
}
