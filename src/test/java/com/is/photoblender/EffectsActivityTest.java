/*
 * Drives EffectsActivity under Robolectric, passing it the image through the static
 * PhotoEditor.originalBitmap. ShadowGPUImage records the image and filter it is given, so the
 * tests can inspect them. AsyncTask work is forced to run inline, so setup and a main-looper idle
 * are enough to finish the screen's startup. After each test the static image is cleared, which
 * keeps the no-image case independent of test order.
 */
package com.is.photoblender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyTypeface;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import shadows.ShadowGPUImage;

@RunWith(RobolectricTestRunner.class)
public class EffectsActivityTest {

	@Before
	public void runTasksInPlace() {
		// Runs each paused AsyncTask body on the calling thread. Without this, work the activity
		// hands to an AsyncTask would stay queued and the assertions would see unfinished state.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void clearImage() {
		// The field is static, so it outlives each activity. Without this reset, an image from an
		// earlier test would leak into withoutAnImportedImageAsksForOneAndCloses.
		PhotoEditor.originalBitmap = null;
	}

	private EffectsActivity open() {
		// This must be set before the activity is built, because the activity reads it while
		// starting.
		PhotoEditor.originalBitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		EffectsActivity activity = Robolectric.buildActivity(EffectsActivity.class).setup().get();
		// Runs whatever the activity posted to the main looper during startup, such as results
		// handed back from its tasks.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static float sepiaIntensity(GPUImageFilter filter) {
		return (Float) ReflectionHelpers.getField(filter, "mIntensity");
	}

	@Test
	public void opensOnTheImportedImageWithAThumbnailPerEffect() {
		EffectsActivity activity = open();
		Bitmap image = PhotoEditor.originalBitmap;

		ShadowGPUImage preview = Shadow.extract(activity.gpuImageView.getGPUImage());
		assertSame(image, preview.image);
		// Checks that the view's aspect ratio comes from the image, 400 / 300 ≈ 1.3333.
		assertEquals(400f / 300f, (Float) ReflectionHelpers.getField(activity.gpuImageView, "mRatio"), 0.0001f);
		assertSame(image, ((BitmapDrawable) activity.originalImageView.getDrawable()).getBitmap());
		assertEquals(View.INVISIBLE, activity.originalImageView.getVisibility());
		ShadowLegacyTypeface font = Shadow.extract(activity.headerText.getTypeface());
		assertTrue(font.getFontDescription().getFamilyName().endsWith("Aspergit.otf"));

		for (int i = 1; i <= 25; i++) {
			// Looks up the ids e1 to e25 by name, one per effect button, and checks that each has
			// a 206 by 206 thumbnail background.
			View button = activity.findViewById(activity.getResources().getIdentifier("e" + i, "id",
					activity.getPackageName()));
			Bitmap thumb = ((BitmapDrawable) button.getBackground()).getBitmap();
			assertEquals(206, thumb.getWidth());
			assertEquals(206, thumb.getHeight());
		}
	}

	@Test
	public void withoutAnImportedImageAsksForOneAndCloses() {
		EffectsActivity activity = Robolectric.buildActivity(EffectsActivity.class).setup().get();

		assertEquals(activity.getString(R.string.pb_check_import), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void anEffectSetsItsFilterAndShowsTheSliderOnlyWhenAdjustable() {
		EffectsActivity activity = open();

		activity.effectButton1.performClick();
		GPUImageFilter sepia = activity.gpuImageView.getFilter();
		assertTrue(sepia instanceof GPUImageSepiaFilter);
		// The test does not set the slider, yet choosing an effect puts it at 50.
		assertEquals(50, activity.seekBar.getProgress());
		assertEquals(View.VISIBLE, activity.seekBar.getVisibility());
		activity.effectButton1.performClick();
		// Clicking the same effect again keeps the same filter object instead of making a new one.
		assertSame(sepia, activity.gpuImageView.getFilter());

		activity.effectButton4.performClick();
		assertTrue(activity.gpuImageView.getFilter() instanceof GPUImageGrayscaleFilter);
		assertEquals(View.GONE, activity.seekBar.getVisibility());
	}

	@Test
	public void theSliderSetsTheCurrentFiltersIntensity() {
		EffectsActivity activity = open();
		// Setting 80 before choosing an effect has no lasting effect. After the click, sepia
		// intensity is 1.0, which is range(50, 0, 2), so choosing an effect resets the slider to
		// 50.
		activity.seekBar.setProgress(80);

		activity.effectButton1.performClick();
		GPUImageFilter sepia = activity.gpuImageView.getFilter();
		assertEquals(1.0f, sepiaIntensity(sepia), 0.0001f);
		activity.seekBar.setProgress(100);
		assertEquals(2.0f, sepiaIntensity(sepia), 0.0001f);
	}

	@Test
	public void compareShowsTheOriginalOnlyWhileHeld() {
		EffectsActivity activity = open();

		// The arguments are down time, event time, action, x, y and meta state. Only the action
		// matters here.
		activity.compareButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertEquals(View.VISIBLE, activity.originalImageView.getVisibility());
		activity.compareButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		assertEquals(View.INVISIBLE, activity.originalImageView.getVisibility());
	}

	@Test
	public void doneReplacesTheOriginalWithTheFilteredFrameAndCloses() {
		EffectsActivity activity = open();
		Bitmap before = PhotoEditor.originalBitmap;

		activity.doneButton.performClick();

		// A new bitmap replaces the original one, keeping the 400 width of the image it was made
		// from.
		assertNotSame(before, PhotoEditor.originalBitmap);
		assertEquals(400, PhotoEditor.originalBitmap.getWidth());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void everyEffectHasAFilterOfItsOwnClass() {
		EffectsActivity activity = open();
		Set<Class<?>> classes = new HashSet<>();
		// Builds one filter for every FilterType and collects the classes. A duplicate would
		// shrink the set below 25.
		for (FilterManager.FilterType type : FilterManager.FilterType.values()) {
			classes.add(FilterManager.createFilter(activity, type).getClass());
		}
		assertEquals(25, classes.size());
	}
}
