/*
 * Shows the image held in PhotoEditor.originalBitmap in a GPU-rendered preview, lets the user
 * choose one of 25 filters from a row of buttons, tune it with a seek bar, and hold a compare
 * button to see the unfiltered image on top. When the done button is pressed, the rendered result
 * is written back into PhotoEditor.originalBitmap. In parallel, ThumbnailTask renders a small
 * preview of every filter on a separate offscreen GPUImage and sets each preview as the background
 * of its button. currentFilter and filterAdjuster are assigned only in applyFilter, and the seek
 * bar listener reads filterAdjuster. onCreate returns early when there is no source bitmap,
 * because the thumbnail task needs sourceBitmap to be set before it starts.
 */
package com.is.photoblender;

import ads.MyBaseActivityWithAds;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.is.photoblender.FilterManager.FilterAdjuster;
import com.is.photoblender.FilterManager.FilterType;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * The views, the filter state and the thumbnail renderer are all held in fields, so the inner
 * listener classes and ThumbnailTask can reach them directly.
 */
public class EffectsActivity extends MyBaseActivityWithAds {

	/**
	 * The live filtered preview; the done button captures this view's rendering as the result.
	 */
	GPUImageView gpuImageView;
	TextView headerText;
	Typeface typeface;

	/**
	 * The filter currently on gpuImageView. It is null until the first effect tap, and applyFilter
	 * compares its class with each new filter to decide whether to replace it.
	 */
	private GPUImageFilter currentFilter;
	/**
	 * Maps seek bar progress onto the current filter's parameter. It is null before any filter is
	 * chosen, which is why the seek bar listener checks it.
	 */
	private FilterAdjuster filterAdjuster;

	/**
	 * Button N is tied to a filter type by its listener in onCreate and to a thumbnail in
	 * onPostExecute. Both mappings use the same order (for example, button 14 is LOOKUP_AMATORKA
	 * and lookupThumb), so adding or moving an effect means changing both places.
	 */
	Button effectButton1, effectButton2, effectButton3, effectButton4,
			effectButton5, effectButton6, effectButton7, effectButton8,
			effectButton9, effectButton10, effectButton11, effectButton12,
			effectButton13, effectButton14, effectButton15, effectButton16,
			effectButton17, effectButton18, effectButton19, effectButton20,
			effectButton21, effectButton22, effectButton23, effectButton24,
			effectButton25, doneButton, compareButton;
	SeekBar seekBar;
	/**
	 * An overlay showing the unfiltered source; it is made visible only while the compare button
	 * is held down.
	 */
	ImageView originalImageView;
	/**
	 * Refers to the same object as PhotoEditor.originalBitmap at the time onCreate runs;
	 * ThumbnailTask scales it down for the previews.
	 */
	Bitmap sourceBitmap;
	RelativeLayout header, contentLayout, footer;
	/**
	 * An offscreen renderer used only for thumbnails. Because it is separate from gpuImageView,
	 * changing its filter never changes the visible preview. It is created in onPreExecute.
	 */
	GPUImage gpuImage;

	/**
	 * Returns a new bitmap that is 2*padding larger in each dimension, with the input drawn at
	 * (padding, padding) over a solid fill. For example, a 200x200 thumbnail with padding 3
	 * becomes 206x206 with a 3 px border. The input bitmap is not drawn over.
	 */
	private Bitmap padBitmap(Bitmap bitmap, int padding, int backgroundColour) {
		// Define first the size of the new Bitmap
		int width = bitmap.getWidth() + (padding * 2);
		int height = bitmap.getHeight() + (padding * 2);

		// Create a Bitmap with the size needed
		Bitmap paddedBitmap = Bitmap.createBitmap(width, height,
				bitmap.getConfig());

		// Create the canvas with the base to draw to
		Canvas canvas = new Canvas(paddedBitmap);

		// Set the background colour
		canvas.drawColor(backgroundColour);

		// Draw the original bitmap onto the padded one with the needed padding
		canvas.drawBitmap(bitmap, padding, padding, null);

		// Return the padded Bitmap
		return paddedBitmap;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets the opening animation; onPause sets the matching pair for leaving.
		overridePendingTransition(R.anim.pb_activity_open_translate,
				R.anim.pb_activity_close_scale);
		setContentView(R.layout.pb_activity_effects_layot);

		header = findViewById(R.id.header);
		contentLayout = findViewById(R.id.rel);
		footer = findViewById(R.id.footer);
		footer.setVisibility(View.INVISIBLE);

		gpuImageView = findViewById(R.id.gpuimage);
		doneButton = findViewById(R.id.done);
		seekBar = findViewById(R.id.seek);
		// The starting position is the same value applyFilter resets to whenever a new filter is
		// chosen.
		seekBar.setProgress(50);
		headerText = findViewById(R.id.headertext);
		compareButton = findViewById(R.id.compare);
		originalImageView = findViewById(R.id.image1);

		effectButton1 = findViewById(R.id.e1);
		effectButton2 = findViewById(R.id.e2);
		effectButton3 = findViewById(R.id.e3);
		effectButton4 = findViewById(R.id.e4);
		effectButton5 = findViewById(R.id.e5);
		effectButton6 = findViewById(R.id.e6);
		effectButton7 = findViewById(R.id.e7);
		effectButton8 = findViewById(R.id.e8);
		effectButton9 = findViewById(R.id.e9);
		effectButton10 = findViewById(R.id.e10);
		effectButton11 = findViewById(R.id.e11);
		effectButton12 = findViewById(R.id.e12);
		effectButton13 = findViewById(R.id.e13);
		effectButton14 = findViewById(R.id.e14);
		effectButton15 = findViewById(R.id.e15);
		effectButton16 = findViewById(R.id.e16);
		effectButton17 = findViewById(R.id.e17);
		effectButton18 = findViewById(R.id.e18);
		effectButton19 = findViewById(R.id.e19);
		effectButton20 = findViewById(R.id.e20);
		effectButton21 = findViewById(R.id.e21);
		effectButton22 = findViewById(R.id.e22);
		effectButton23 = findViewById(R.id.e23);
		effectButton24 = findViewById(R.id.e24);
		effectButton25 = findViewById(R.id.e25);

		// This runs in the same onCreate call as the earlier INVISIBLE, so the footer is visible
		// by the time the screen is first drawn.
		footer.setVisibility(View.VISIBLE);

		// The source comes from a static field shared with PhotoEditor. When it is null (no image
		// imported), a message is shown and the activity finishes. The return also stops
		// ThumbnailTask from starting, since it would otherwise try to scale a null bitmap.
		sourceBitmap = PhotoEditor.originalBitmap;
		if (sourceBitmap == null) {
			Toast.makeText(
					getApplicationContext(),
					getResources().getString(R.string.pb_check_import),
					Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

		// Any exception while loading the image into the views is only logged, and setup continues
		// with the rest of the screen.
		try {
			// The float cast avoids integer division. For a 1200x800 image the ratio is 1.5,
			// whereas 1200/800 in int arithmetic would give 1.
			gpuImageView.setRatio((float) sourceBitmap.getWidth()
					/ sourceBitmap.getHeight());
			gpuImageView.setImage(sourceBitmap);
			originalImageView.setImageBitmap(sourceBitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The original stays hidden underneath the preview until the compare button is pressed.
		originalImageView.setVisibility(View.INVISIBLE);

		typeface = Typeface.createFromAsset(this.getAssets(), "Aspergit.otf");
		headerText.setTypeface(typeface);
		compareButton.setTypeface(typeface, Typeface.BOLD);

		// Started before the listeners are attached. The buttons already work while thumbnails are
		// still rendering; they just keep their layout backgrounds until onPostExecute.
		new ThumbnailTask().execute();

		// Buttons 1 to 9 use the named listener classes below, and buttons 10 to 25 use anonymous
		// ones. Each creates a filter, passes it to applyFilter, and requests a render.
		effectButton1.setOnClickListener(new SepiaClickListener());
		effectButton2.setOnClickListener(new HueClickListener());
		effectButton3.setOnClickListener(new PixelationClickListener());
		effectButton4.setOnClickListener(new GrayscaleClickListener());
		effectButton5.setOnClickListener(new GammaClickListener());
		effectButton6.setOnClickListener(new PosterizeClickListener());
		effectButton7.setOnClickListener(new EmbossClickListener());
		effectButton8.setOnClickListener(new HighlightShadowClickListener());
		effectButton9.setOnClickListener(new RgbClickListener());

		// A fresh filter instance is created on every tap. applyFilter discards it when it has the
		// same class as the current one, so tapping the active effect again keeps its intensity.
		effectButton10.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				applyFilter(FilterManager.createFilter(EffectsActivity.this,
						FilterType.MONOCHROME));
				gpuImageView.requestRender();

			}
		});

		effectButton11.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				applyFilter(FilterManager.createFilter(EffectsActivity.this,
						FilterType.WHITE_BALANCE));
				gpuImageView.requestRender();

			}
		});

		effectButton12.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				applyFilter(FilterManager.createFilter(EffectsActivity.this,
						FilterType.VIGNETTE));
				gpuImageView.requestRender();

			}
		});

		effectButton13.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				applyFilter(FilterManager.createFilter(EffectsActivity.this,
						FilterType.TONE_CURVE));
				gpuImageView.requestRender();

			}
		});

		effectButton14.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				applyFilter(FilterManager.createFilter(EffectsActivity.this,
						FilterType.LOOKUP_AMATORKA));
				gpuImageView.requestRender();

			}
		});

		effectButton15.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				applyFilter(FilterManager.createFilter(EffectsActivity.this,
						FilterType.GAUSSIAN_BLUR));
				gpuImageView.requestRender();

			}
		});

		effectButton16.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				applyFilter(FilterManager.createFilter(EffectsActivity.this,
						FilterType.DILATION));
				gpuImageView.requestRender();

			}
		});

		effectButton17.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				applyFilter(FilterManager.createFilter(EffectsActivity.this,
						FilterType.KUWAHARA));
				gpuImageView.requestRender();

			}
		});

		effectButton18.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				applyFilter(FilterManager.createFilter(EffectsActivity.this,
						FilterType.RGB_DILATION));
				gpuImageView.requestRender();

			}
		});

		effectButton19.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				applyFilter(FilterManager.createFilter(EffectsActivity.this,
						FilterType.TOON));
				gpuImageView.requestRender();

			}
		});

		effectButton20.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				applyFilter(FilterManager.createFilter(EffectsActivity.this,
						FilterType.BULGE_DISTORTION));
				gpuImageView.requestRender();

			}
		});

		effectButton21.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				applyFilter(FilterManager.createFilter(EffectsActivity.this,
						FilterType.EXPOSURE));
				gpuImageView.requestRender();

			}
		});

		effectButton22.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				applyFilter(FilterManager.createFilter(EffectsActivity.this,
						FilterType.SWIRL));
				gpuImageView.requestRender();

			}
		});

		effectButton23.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				applyFilter(FilterManager.createFilter(EffectsActivity.this,
						FilterType.FALSE_COLOR));
				gpuImageView.requestRender();

			}
		});
		effectButton24.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				applyFilter(FilterManager.createFilter(EffectsActivity.this,
						FilterType.COLOR_BALANCE));
				gpuImageView.requestRender();

			}
		});
		effectButton25.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				applyFilter(FilterManager.createFilter(EffectsActivity.this,
						FilterType.LEVELS_FILTER_MIN));
				gpuImageView.requestRender();

			}
		});

		// Only progress changes matter here; the start and stop tracking callbacks are left empty.
		seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Before any filter is chosen there is no adjuster. Moving the slider then only
				// triggers a redraw.
				if (filterAdjuster != null) {
					filterAdjuster.setIntensity(progress);
				}
				// Redraws the preview so a changed filter parameter shows at once.
				gpuImageView.requestRender();

			}
		});

		// Finishing the activity only after a successful capture means the shared bitmap and the
		// screen change together.
		doneButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
					try {

						// capture renders the current preview, with its filter, into a new bitmap.
						// That bitmap replaces the shared source, so the code that reads
						// PhotoEditor.originalBitmap next gets the filtered image. If the capture
						// is interrupted, the stack trace is printed, the shared bitmap is left
						// unchanged and the activity stays open.
						PhotoEditor.originalBitmap = gpuImageView
								.capture();
						finish();

					} catch (InterruptedException e) {
						e.printStackTrace();
					}

			}
		});

		// Press-and-hold comparison: ACTION_DOWN shows the unfiltered overlay, and ACTION_UP hides
		// it again.
		compareButton.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
			    switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
       
                    	originalImageView.setVisibility(View.VISIBLE);
                    	break;
                        
                    case MotionEvent.ACTION_UP:
                    	originalImageView.setVisibility(View.INVISIBLE);
                    	break;
                    }
					// Returning true consumes the whole gesture. This is what lets the same view
					// receive the ACTION_UP that hides the overlay.
					return true;
			}
		});

	}

	/**
	 * Replaces the filter only when none is set yet, or when the new filter is non-null and of a
	 * different class. For example, tapping Sepia and then Sepia again changes nothing and keeps
	 * the slider position. Tapping Sepia and then Hue installs Hue and resets the slider to 50. If
	 * two filter types produce the same class, a tap on the second is treated as a repeat and
	 * ignored.
	 */
	private void applyFilter(GPUImageFilter filter) {
		if (currentFilter == null
				|| (filter != null && !currentFilter.getClass().equals(
						filter.getClass()))) {
			currentFilter = filter;
			gpuImageView.setFilter(currentFilter);
			filterAdjuster = new FilterAdjuster(currentFilter);
			// Non-adjustable filters hide the seek bar with GONE, so it also gives up its layout
			// space. Adjustable ones bring it back.
			seekBar.setVisibility(filterAdjuster.isAdjustable() ? View.VISIBLE
					: View.GONE);
			// If progress is already 50 this does not call the change listener, so the intensity
			// is set explicitly on the next line. When progress does change, the listener already
			// sees the new filterAdjuster because it was assigned above.
			seekBar.setProgress(50);
			filterAdjuster.setIntensity(seekBar.getProgress());

			// Draws the newly installed filter. The click listeners also call requestRender after
			// this method returns.
			gpuImageView.requestRender();
		}
	}

	/**
	 * This and the following named listeners each apply one fixed filter type. They differ from
	 * the anonymous listeners in onCreate only in being declared as classes.
	 */
	class EmbossClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {

			applyFilter(FilterManager.createFilter(EffectsActivity.this,
					FilterType.EMBOSS));
			gpuImageView.requestRender();

		}
	}

	/**
	 * Applies the GAMMA filter through applyFilter, which ignores it if a gamma filter is already
	 * active.
	 */
	class GammaClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {

			applyFilter(FilterManager.createFilter(EffectsActivity.this,
					FilterType.GAMMA));
			gpuImageView.requestRender();
		}
	}

	/**
	 * Applies the GRAYSCALE filter; the seek bar is shown or hidden according to whether its
	 * adjuster is adjustable.
	 */
	class GrayscaleClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {

			applyFilter(FilterManager.createFilter(EffectsActivity.this,
					FilterType.GRAYSCALE));
			gpuImageView.requestRender();

		}
	}

	/**
	 * Applies the HIGHLIGHT_SHADOW filter and requests a redraw of the preview.
	 */
	class HighlightShadowClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {

			applyFilter(FilterManager.createFilter(EffectsActivity.this,
					FilterType.HIGHLIGHT_SHADOW));
			gpuImageView.requestRender();

		}
	}

	/**
	 * Applies the HUE filter; switching to it from a different filter resets the slider to 50.
	 */
	class HueClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {

			applyFilter(FilterManager.createFilter(EffectsActivity.this,
					FilterType.HUE));
			gpuImageView.requestRender();

		}
	}

	/**
	 * Applies the PIXELATION filter through the same replace-only-on-new-class rule.
	 */
	class PixelationClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {

			applyFilter(FilterManager.createFilter(EffectsActivity.this,
					FilterType.PIXELATION));
			gpuImageView.requestRender();

		}
	}

	/**
	 * Applies the POSTERIZE filter and requests a redraw.
	 */
	class PosterizeClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {

			applyFilter(FilterManager.createFilter(EffectsActivity.this,
					FilterType.POSTERIZE));
			gpuImageView.requestRender();

		}
	}

	/**
	 * Applies the RGB filter and requests a redraw.
	 */
	class RgbClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {

			applyFilter(FilterManager.createFilter(EffectsActivity.this,
					FilterType.RGB));
			gpuImageView.requestRender();

		}
	}

	/**
	 * Applies the SEPIA filter; it is attached to the first effect button.
	 */
	class SepiaClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {

			applyFilter(FilterManager.createFilter(EffectsActivity.this,
					FilterType.SEPIA));
			gpuImageView.requestRender();

		}
	}

	/**
	 * Runs in three steps. onPreExecute, on the UI thread, scales the source to one 200x200
	 * bitmap, points every thumbnail field at it and creates gpuImage. doInBackground renders each
	 * filter from that shared bitmap, then pads the result. onPostExecute, back on the UI thread,
	 * installs the results as button backgrounds.
	 */
	class ThumbnailTask extends AsyncTask<Void, Void, Void> {
		/**
		 * All 25 fields start out referring to the same unfiltered 200x200 bitmap. Each is
		 * replaced by its own filtered, padded copy, so the order in which filters are rendered
		 * does not affect the results.
		 */
		Bitmap hueThumb, pixelationThumb, grayscaleThumb, gammaThumb,
				posterizeThumb, embossThumb, highlightShadowThumb, rgbThumb,
				sepiaThumb, monochromeThumb, whiteBalanceThumb, vignetteThumb,
				toneCurveThumb, lookupThumb, gaussianBlurThumb, dilationThumb,
				kuwaharaThumb, rgbDilationThumb, toonThumb, bulgeThumb,
				exposureThumb, swirlThumb, falseColorThumb, colorBalanceThumb,
				levelsThumb;

		@Override
		protected Void doInBackground(Void... params) {

			// gpuImage holds one filter at a time, so each setFilter must come directly before its
			// own render call.
			gpuImage.setFilter(FilterManager.createFilter(EffectsActivity.this,
					FilterType.SEPIA));
			// The field still holds the shared unfiltered bitmap at this point, and that is what
			// gets filtered. The returned bitmap then replaces the field's reference.
			sepiaThumb = gpuImage
					.getBitmapWithFilterApplied(sepiaThumb);
			// Adds a 3 px white frame, making the thumbnail 206x206. Every thumbnail below is
			// padded the same way.
			sepiaThumb = padBitmap(sepiaThumb, 3, Color.WHITE);

			gpuImage.setFilter(FilterManager.createFilter(EffectsActivity.this,
					FilterType.HUE));
			hueThumb = gpuImage
					.getBitmapWithFilterApplied(hueThumb);
			hueThumb = padBitmap(hueThumb, 3, Color.WHITE);

			gpuImage.setFilter(FilterManager.createFilter(EffectsActivity.this,
					FilterType.PIXELATION));
			pixelationThumb = gpuImage
					.getBitmapWithFilterApplied(pixelationThumb);
			pixelationThumb = padBitmap(pixelationThumb, 3, Color.WHITE);

			gpuImage.setFilter(FilterManager.createFilter(EffectsActivity.this,
					FilterType.GRAYSCALE));
			grayscaleThumb = gpuImage
					.getBitmapWithFilterApplied(grayscaleThumb);
			grayscaleThumb = padBitmap(grayscaleThumb, 3, Color.WHITE);

			gpuImage.setFilter(FilterManager.createFilter(EffectsActivity.this,
					FilterType.GAMMA));
			// The same pattern as above: render the gamma filter from the shared bitmap, then
			// frame it.
			gammaThumb = gpuImage.getBitmapWithFilterApplied(gammaThumb);
			gammaThumb = padBitmap(gammaThumb, 3, Color.WHITE);

			gpuImage.setFilter(FilterManager.createFilter(EffectsActivity.this,
					FilterType.POSTERIZE));
			posterizeThumb = gpuImage
					.getBitmapWithFilterApplied(posterizeThumb);
			posterizeThumb = padBitmap(posterizeThumb, 3, Color.WHITE);

			gpuImage.setFilter(FilterManager.createFilter(EffectsActivity.this,
					FilterType.EMBOSS));
			embossThumb = gpuImage.getBitmapWithFilterApplied(embossThumb);
			embossThumb = padBitmap(embossThumb, 3, Color.WHITE);

			gpuImage.setFilter(FilterManager.createFilter(EffectsActivity.this,
					FilterType.HIGHLIGHT_SHADOW));
			highlightShadowThumb = gpuImage
					.getBitmapWithFilterApplied(highlightShadowThumb);
			highlightShadowThumb = padBitmap(highlightShadowThumb, 3,
					Color.WHITE);

			gpuImage.setFilter(FilterManager.createFilter(EffectsActivity.this,
					FilterType.RGB));
			rgbThumb = gpuImage.getBitmapWithFilterApplied(rgbThumb);
			rgbThumb = padBitmap(rgbThumb, 3, Color.WHITE);

			gpuImage.setFilter(FilterManager.createFilter(EffectsActivity.this,
					FilterType.MONOCHROME));
			monochromeThumb = gpuImage
					.getBitmapWithFilterApplied(monochromeThumb);
			monochromeThumb = padBitmap(monochromeThumb, 3, Color.WHITE);

			gpuImage.setFilter(FilterManager.createFilter(EffectsActivity.this,
					FilterType.WHITE_BALANCE));
			whiteBalanceThumb = gpuImage
					.getBitmapWithFilterApplied(whiteBalanceThumb);
			whiteBalanceThumb = padBitmap(whiteBalanceThumb, 3, Color.WHITE);

			gpuImage.setFilter(FilterManager.createFilter(EffectsActivity.this,
					FilterType.VIGNETTE));
			// The vignette is rendered on the square 200x200 thumbnail, not on the source's own
			// proportions.
			vignetteThumb = gpuImage.getBitmapWithFilterApplied(vignetteThumb);
			vignetteThumb = padBitmap(vignetteThumb, 3, Color.WHITE);

			gpuImage.setFilter(FilterManager.createFilter(EffectsActivity.this,
					FilterType.TONE_CURVE));
			toneCurveThumb = gpuImage.getBitmapWithFilterApplied(toneCurveThumb);
			toneCurveThumb = padBitmap(toneCurveThumb, 3, Color.WHITE);

			gpuImage.setFilter(FilterManager.createFilter(EffectsActivity.this,
					FilterType.LOOKUP_AMATORKA));
			lookupThumb = gpuImage.getBitmapWithFilterApplied(lookupThumb);
			lookupThumb = padBitmap(lookupThumb, 3, Color.WHITE);

			gpuImage.setFilter(FilterManager.createFilter(EffectsActivity.this,
					FilterType.GAUSSIAN_BLUR));
			gaussianBlurThumb = gpuImage
					.getBitmapWithFilterApplied(gaussianBlurThumb);
			gaussianBlurThumb = padBitmap(gaussianBlurThumb, 3, Color.WHITE);

			gpuImage.setFilter(FilterManager.createFilter(EffectsActivity.this,
					FilterType.DILATION));
			dilationThumb = gpuImage.getBitmapWithFilterApplied(dilationThumb);
			dilationThumb = padBitmap(dilationThumb, 3, Color.WHITE);

			gpuImage.setFilter(FilterManager.createFilter(EffectsActivity.this,
					FilterType.KUWAHARA));
			kuwaharaThumb = gpuImage.getBitmapWithFilterApplied(kuwaharaThumb);
			kuwaharaThumb = padBitmap(kuwaharaThumb, 3, Color.WHITE);

			gpuImage.setFilter(FilterManager.createFilter(EffectsActivity.this,
					FilterType.RGB_DILATION));
			rgbDilationThumb = gpuImage
					.getBitmapWithFilterApplied(rgbDilationThumb);
			rgbDilationThumb = padBitmap(rgbDilationThumb, 3, Color.WHITE);

			gpuImage.setFilter(FilterManager.createFilter(EffectsActivity.this,
					FilterType.TOON));
			toonThumb = gpuImage.getBitmapWithFilterApplied(toonThumb);
			toonThumb = padBitmap(toonThumb, 3, Color.WHITE);

			gpuImage.setFilter(FilterManager.createFilter(EffectsActivity.this,
					FilterType.BULGE_DISTORTION));
			bulgeThumb = gpuImage.getBitmapWithFilterApplied(bulgeThumb);
			bulgeThumb = padBitmap(bulgeThumb, 3, Color.WHITE);

			gpuImage.setFilter(FilterManager.createFilter(EffectsActivity.this,
					FilterType.EXPOSURE));
			exposureThumb = gpuImage.getBitmapWithFilterApplied(exposureThumb);
			exposureThumb = padBitmap(exposureThumb, 3, Color.WHITE);

			gpuImage.setFilter(FilterManager.createFilter(EffectsActivity.this,
					FilterType.SWIRL));
			swirlThumb = gpuImage.getBitmapWithFilterApplied(swirlThumb);
			swirlThumb = padBitmap(swirlThumb, 3, Color.WHITE);

			gpuImage.setFilter(FilterManager.createFilter(EffectsActivity.this,
					FilterType.FALSE_COLOR));
			falseColorThumb = gpuImage
					.getBitmapWithFilterApplied(falseColorThumb);
			falseColorThumb = padBitmap(falseColorThumb, 3, Color.WHITE);

			gpuImage.setFilter(FilterManager.createFilter(EffectsActivity.this,
					FilterType.COLOR_BALANCE));
			colorBalanceThumb = gpuImage
					.getBitmapWithFilterApplied(colorBalanceThumb);
			colorBalanceThumb = padBitmap(colorBalanceThumb, 3, Color.WHITE);

			gpuImage.setFilter(FilterManager.createFilter(EffectsActivity.this,
					FilterType.LEVELS_FILTER_MIN));
			// The last of the 25 renders. After this, every thumbnail field holds its own padded
			// bitmap rather than the shared one.
			levelsThumb = gpuImage.getBitmapWithFilterApplied(levelsThumb);
			levelsThumb = padBitmap(levelsThumb, 3, Color.WHITE);

			// The task has no result value; the thumbnails are passed on through the fields
			// instead.
			return null;
		}

		/**
		 * Runs on the UI thread, so it is the only step in this task that touches the buttons.
		 */
		@SuppressWarnings("deprecation")
		@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// setBackground exists only from Jelly Bean (API 16). Older versions use the
			// deprecated setBackgroundDrawable, which is why deprecation warnings are suppressed
			// on this method.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				// Wrapping each bitmap with the activity's resources lets the drawable take the
				// display density from them.
				effectButton1.setBackgroundDrawable(new BitmapDrawable(
						getResources(), sepiaThumb));
				effectButton2.setBackgroundDrawable(new BitmapDrawable(
						getResources(), hueThumb));
				effectButton3.setBackgroundDrawable(new BitmapDrawable(
						getResources(), pixelationThumb));
				effectButton4.setBackgroundDrawable(new BitmapDrawable(
						getResources(), grayscaleThumb));
				effectButton5.setBackgroundDrawable(new BitmapDrawable(
						getResources(), gammaThumb));
				effectButton6.setBackgroundDrawable(new BitmapDrawable(
						getResources(), posterizeThumb));
				effectButton7.setBackgroundDrawable(new BitmapDrawable(
						getResources(), embossThumb));
				effectButton8.setBackgroundDrawable(new BitmapDrawable(
						getResources(), highlightShadowThumb));
				effectButton9.setBackgroundDrawable(new BitmapDrawable(
						getResources(), rgbThumb));
				effectButton10.setBackgroundDrawable(new BitmapDrawable(
						getResources(), monochromeThumb));
				effectButton11.setBackgroundDrawable(new BitmapDrawable(
						getResources(), whiteBalanceThumb));
				effectButton12.setBackgroundDrawable(new BitmapDrawable(
						getResources(), vignetteThumb));
				effectButton13.setBackgroundDrawable(new BitmapDrawable(
						getResources(), toneCurveThumb));
				effectButton14.setBackgroundDrawable(new BitmapDrawable(
						getResources(), lookupThumb));
				effectButton15.setBackgroundDrawable(new BitmapDrawable(
						getResources(), gaussianBlurThumb));
				effectButton16.setBackgroundDrawable(new BitmapDrawable(
						getResources(), dilationThumb));
				effectButton17.setBackgroundDrawable(new BitmapDrawable(
						getResources(), kuwaharaThumb));
				effectButton18.setBackgroundDrawable(new BitmapDrawable(
						getResources(), rgbDilationThumb));
				effectButton19.setBackgroundDrawable(new BitmapDrawable(
						getResources(), toonThumb));
				effectButton20.setBackgroundDrawable(new BitmapDrawable(
						getResources(), bulgeThumb));
				effectButton21.setBackgroundDrawable(new BitmapDrawable(
						getResources(), exposureThumb));
				effectButton22.setBackgroundDrawable(new BitmapDrawable(
						getResources(), swirlThumb));
				effectButton23.setBackgroundDrawable(new BitmapDrawable(
						getResources(), falseColorThumb));
				effectButton24.setBackgroundDrawable(new BitmapDrawable(
						getResources(), colorBalanceThumb));
				effectButton25.setBackgroundDrawable(new BitmapDrawable(
						getResources(), levelsThumb));
			} else {
				
				// Same button-to-thumbnail order as the branch above and as the click listeners in
				// onCreate.
				effectButton1.setBackground(new BitmapDrawable(getResources(),
						sepiaThumb));
				effectButton2.setBackground(new BitmapDrawable(getResources(),
						hueThumb));
				effectButton3.setBackground(new BitmapDrawable(getResources(),
						pixelationThumb));
				effectButton4.setBackground(new BitmapDrawable(getResources(),
						grayscaleThumb));
				effectButton5.setBackground(new BitmapDrawable(getResources(),
						gammaThumb));
				effectButton6.setBackground(new BitmapDrawable(getResources(),
						posterizeThumb));
				effectButton7.setBackground(new BitmapDrawable(getResources(),
						embossThumb));
				effectButton8.setBackground(new BitmapDrawable(getResources(),
						highlightShadowThumb));
				effectButton9.setBackground(new BitmapDrawable(getResources(),
						rgbThumb));
				effectButton10.setBackground(new BitmapDrawable(getResources(),
						monochromeThumb));
				effectButton11.setBackground(new BitmapDrawable(getResources(),
						whiteBalanceThumb));
				effectButton12.setBackground(new BitmapDrawable(getResources(),
						vignetteThumb));
				effectButton13.setBackground(new BitmapDrawable(getResources(),
						toneCurveThumb));
				effectButton14.setBackground(new BitmapDrawable(getResources(),
						lookupThumb));
				effectButton15.setBackground(new BitmapDrawable(getResources(),
						gaussianBlurThumb));
				effectButton16.setBackground(new BitmapDrawable(getResources(),
						dilationThumb));
				effectButton17.setBackground(new BitmapDrawable(getResources(),
						kuwaharaThumb));
				effectButton18.setBackground(new BitmapDrawable(getResources(),
						rgbDilationThumb));
				effectButton19.setBackground(new BitmapDrawable(getResources(),
						toonThumb));
				effectButton20.setBackground(new BitmapDrawable(getResources(),
						bulgeThumb));
				effectButton21.setBackground(new BitmapDrawable(getResources(),
						exposureThumb));
				effectButton22.setBackground(new BitmapDrawable(getResources(),
						swirlThumb));
				effectButton23.setBackground(new BitmapDrawable(getResources(),
						falseColorThumb));
				effectButton24.setBackground(new BitmapDrawable(getResources(),
						colorBalanceThumb));
				effectButton25.setBackground(new BitmapDrawable(getResources(),
						levelsThumb));
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The scale is always 200x200, whatever the source's proportions, so a 1200x800 image
			// is squashed to a square. Passing false turns off bilinear filtering during the
			// scale.
			Bitmap miniBitmap = Bitmap.createScaledBitmap(sourceBitmap, 200,
					200, false);
			// Assigning the same reference to every field is fine, because doInBackground only
			// reads it as input and stores each result in a new bitmap.
			hueThumb = miniBitmap;
			pixelationThumb = miniBitmap;
			grayscaleThumb = miniBitmap;
			gammaThumb = miniBitmap;
			posterizeThumb = miniBitmap;
			embossThumb = miniBitmap;
			highlightShadowThumb = miniBitmap;
			rgbThumb = miniBitmap;
			sepiaThumb = miniBitmap;
			monochromeThumb = miniBitmap;
			whiteBalanceThumb = miniBitmap;
			vignetteThumb = miniBitmap;
			toneCurveThumb = miniBitmap;
			lookupThumb = miniBitmap;
			gaussianBlurThumb = miniBitmap;
			dilationThumb = miniBitmap;
			kuwaharaThumb = miniBitmap;
			rgbDilationThumb = miniBitmap;
			toonThumb = miniBitmap;
			bulgeThumb = miniBitmap;
			exposureThumb = miniBitmap;
			swirlThumb = miniBitmap;
			falseColorThumb = miniBitmap;
			colorBalanceThumb = miniBitmap;
			levelsThumb = miniBitmap;

			// Created here, before doInBackground runs, because every render in doInBackground
			// uses it. It is built with the application context.
			gpuImage = new GPUImage(EffectsActivity.this.getApplicationContext());

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Sets the leaving animations, the reverse of the pair set in onCreate.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		overridePendingTransition(R.anim.pb_activity_open_scale,
				R.anim.pb_activity_close_translate);
	}

}
