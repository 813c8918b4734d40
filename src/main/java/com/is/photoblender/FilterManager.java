/*
 * Builds the GPU filter for each of the 25 effect types and lets one slider drive it. createFilter
 * turns a FilterType into a new filter with fixed starting values. FilterAdjuster then checks that
 * filter's class once, in its constructor, and binds one setter to a linear 0..100 mapping. From
 * then on, setIntensity only calls that bound setter. Filters that match no branch get a null
 * adjuster, and isAdjustable reports false for them. The seven such types are grayscale, tone
 * curve, lookup, dilation, RGB dilation, false color and color balance.
 */
package com.is.photoblender;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.GPUImageBulgeDistortionFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorBalanceFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDilationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFalseColorFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageKuwaharaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLevelsFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBDilationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSwirlFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToonFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

/**
 * Makes the GPU filter of each effect, and adjusts a filter's main parameter from the intensity
 * slider.
 */
public class FilterManager {

	/**
	 * Has 25 constants. EffectsActivityTest expects createFilter to return 25 distinct filter
	 * classes, so a new constant needs a filter class that no other constant uses.
	 */
	public enum FilterType {
		SEPIA, HUE, PIXELATION, GRAYSCALE, GAMMA, POSTERIZE, EMBOSS, HIGHLIGHT_SHADOW, RGB,
		MONOCHROME, WHITE_BALANCE, VIGNETTE, TONE_CURVE, LOOKUP_AMATORKA, GAUSSIAN_BLUR,
		DILATION, KUWAHARA, RGB_DILATION, TOON, BULGE_DISTORTION, EXPOSURE, SWIRL, FALSE_COLOR,
		COLOR_BALANCE, LEVELS_FILTER_MIN
	}

	/**
	 * Returns a new filter for the effect. Every type has a filter class of its own, which is how
	 * EffectsActivity tells the current effect apart from a new one.
	 */
	public static GPUImageFilter createFilter(Context context, FilterType type) {
		// A null type throws NullPointerException here, at the switch, before any case is tried.
		switch (type) {
		case SEPIA:
			return new GPUImageSepiaFilter();
		case HUE:
			// The starting hue of 90 is what the slider's 0..360 range gives at 25 percent.
			return new GPUImageHueFilter(90.0f);
		case PIXELATION:
			return new GPUImagePixelationFilter();
		case GRAYSCALE:
			return new GPUImageGrayscaleFilter();
		case GAMMA:
			return new GPUImageGammaFilter(2.0f);
		case POSTERIZE:
			return new GPUImagePosterizeFilter();
		case EMBOSS:
			return new GPUImageEmbossFilter();
		case HIGHLIGHT_SHADOW:
			return new GPUImageHighlightShadowFilter(0.5f, 1.0f);
		case RGB:
			return new GPUImageRGBFilter(1.0f, 1.0f, 1.0f);
		case MONOCHROME:
			return new GPUImageMonochromeFilter(1.0f, new float[] { 0.6f, 0.45f, 0.3f, 1.0f });
		case WHITE_BALANCE:
			// The starting temperature of 5000 matches the slider's 2000..8000 range at 50
			// percent: 2000 + 6000 * 0.5.
			return new GPUImageWhiteBalanceFilter(5000.0f, 0.0f);
		case VIGNETTE:
			return new GPUImageVignetteFilter(new PointF(0.5f, 0.5f),
					new float[] { 0.0f, 0.0f, 0.0f }, 0.3f, 0.75f);
		case TONE_CURVE:
			// Control points (0,0), (0.5,0.7) and (1,1) keep black and white fixed and lift the
			// midtones. FilterAdjuster has no branch for this filter, so the slider never changes
			// it.
			GPUImageToneCurveFilter toneCurve = new GPUImageToneCurveFilter();
			toneCurve.setRgbCompositeControlPoints(new PointF[] { new PointF(0.0f, 0.0f),
					new PointF(0.5f, 0.7f), new PointF(1.0f, 1.0f) });
			return toneCurve;
		case LOOKUP_AMATORKA:
			GPUImageLookupFilter lookup = new GPUImageLookupFilter();
			// This is the only case that uses context. A new bitmap is decoded from the lookup
			// drawable on each call, so each lookup filter holds its own copy.
			lookup.setBitmap(BitmapFactory.decodeResource(context.getResources(),
					R.drawable.lookup_amatorka));
			return lookup;
		case GAUSSIAN_BLUR:
			return new GPUImageGaussianBlurFilter();
		case DILATION:
			return new GPUImageDilationFilter();
		case KUWAHARA:
			return new GPUImageKuwaharaFilter();
		case RGB_DILATION:
			return new GPUImageRGBDilationFilter();
		case TOON:
			return new GPUImageToonFilter();
		case BULGE_DISTORTION:
			return new GPUImageBulgeDistortionFilter();
		case EXPOSURE:
			return new GPUImageExposureFilter();
		case SWIRL:
			return new GPUImageSwirlFilter();
		case FALSE_COLOR:
			return new GPUImageFalseColorFilter();
		case COLOR_BALANCE:
			GPUImageColorBalanceFilter colorBalance = new GPUImageColorBalanceFilter();
			colorBalance.setMidtones(new float[] { 0.3f, 0.0f, -0.3f });
			return colorBalance;
		case LEVELS_FILTER_MIN:
			GPUImageLevelsFilter levels = new GPUImageLevelsFilter();
			// The last two arguments, 3.0 and 1.0, are the same ones the levels adjuster passes
			// again, so moving the slider changes only the first value.
			levels.setMin(0.0f, 3.0f, 1.0f);
			return levels;
		default:
			// With a case for every current constant, this is reached only when a constant is
			// added without a matching case.
			throw new IllegalArgumentException("No filter for " + type);
		}
	}

	/**
	 * Maps the slider's 0..100 onto the main parameter of the filter it wraps. Filters without
	 * such a parameter are not adjustable, and setIntensity leaves them as they are.
	 */
	public static class FilterAdjuster {

		/**
		 * One slider position in, one filter setter call out. Each lambda below captures the cast
		 * filter it was built for.
		 */
		private interface Adjuster {
			void adjust(int percentage);
		}

		/**
		 * Fixed at construction. Null means the filter matched no branch. Both isAdjustable and
		 * setIntensity test this field instead of checking the filter's class again.
		 */
		private final Adjuster adjuster;

		public FilterAdjuster(GPUImageFilter filter) {
			// The first instanceof branch that matches wins. If one filter class extends another,
			// the more specific check has to come first.
			if (filter instanceof GPUImageSepiaFilter) {
				GPUImageSepiaFilter sepia = (GPUImageSepiaFilter) filter;
				// For example, 50 percent gives 0 + 2 * 50 / 100 = 1.0, the value the tests expect
				// just after sepia is chosen.
				adjuster = p -> sepia.setIntensity(range(p, 0.0f, 2.0f));
			} else if (filter instanceof GPUImageHueFilter) {
				GPUImageHueFilter hue = (GPUImageHueFilter) filter;
				adjuster = p -> hue.setHue(range(p, 0.0f, 360.0f));
			} else if (filter instanceof GPUImagePixelationFilter) {
				GPUImagePixelationFilter pixelation = (GPUImagePixelationFilter) filter;
				adjuster = p -> pixelation.setPixel(range(p, 1.0f, 100.0f));
			} else if (filter instanceof GPUImageGammaFilter) {
				GPUImageGammaFilter gamma = (GPUImageGammaFilter) filter;
				adjuster = p -> gamma.setGamma(range(p, 0.0f, 3.0f));
			} else if (filter instanceof GPUImagePosterizeFilter) {
				GPUImagePosterizeFilter posterize = (GPUImagePosterizeFilter) filter;
				// The cast truncates. 0 gives 1 level, 50 gives 25.5, which becomes 25, and 100
				// gives 50.
				adjuster = p -> posterize.setColorLevels((int) range(p, 1.0f, 50.0f));
			} else if (filter instanceof GPUImageEmbossFilter) {
				GPUImageEmbossFilter emboss = (GPUImageEmbossFilter) filter;
				adjuster = p -> emboss.setIntensity(range(p, 0.0f, 4.0f));
			} else if (filter instanceof GPUImageHighlightShadowFilter) {
				GPUImageHighlightShadowFilter highlightShadow = (GPUImageHighlightShadowFilter) filter;
				// Only the shadows value follows the slider. The constructor's other value stays
				// as createFilter set it.
				adjuster = p -> highlightShadow.setShadows(range(p, 0.0f, 1.0f));
			} else if (filter instanceof GPUImageRGBFilter) {
				GPUImageRGBFilter rgb = (GPUImageRGBFilter) filter;
				// Only red moves. Green and blue keep the 1.0 they got in createFilter.
				adjuster = p -> rgb.setRed(range(p, 0.0f, 2.0f));
			} else if (filter instanceof GPUImageMonochromeFilter) {
				GPUImageMonochromeFilter monochrome = (GPUImageMonochromeFilter) filter;
				adjuster = p -> monochrome.setIntensity(range(p, 0.0f, 1.0f));
			} else if (filter instanceof GPUImageWhiteBalanceFilter) {
				GPUImageWhiteBalanceFilter whiteBalance = (GPUImageWhiteBalanceFilter) filter;
				adjuster = p -> whiteBalance.setTemperature(range(p, 2000.0f, 8000.0f));
			} else if (filter instanceof GPUImageVignetteFilter) {
				GPUImageVignetteFilter vignette = (GPUImageVignetteFilter) filter;
				// Only the vignette start moves. The centre, colour and end keep their
				// createFilter values.
				adjuster = p -> vignette.setVignetteStart(range(p, 0.0f, 1.0f));
			} else if (filter instanceof GPUImageGaussianBlurFilter) {
				GPUImageGaussianBlurFilter blur = (GPUImageGaussianBlurFilter) filter;
				adjuster = p -> blur.setBlurSize(range(p, 0.0f, 1.0f));
			} else if (filter instanceof GPUImageKuwaharaFilter) {
				GPUImageKuwaharaFilter kuwahara = (GPUImageKuwaharaFilter) filter;
				// The cast truncates, so 50 percent gives 5.5, which becomes 5. The radius stays
				// between 1 and 10 across 0..100.
				adjuster = p -> kuwahara.setRadius((int) range(p, 1.0f, 10.0f));
			} else if (filter instanceof GPUImageToonFilter) {
				GPUImageToonFilter toon = (GPUImageToonFilter) filter;
				adjuster = p -> toon.setThreshold(range(p, 0.0f, 1.0f));
			} else if (filter instanceof GPUImageBulgeDistortionFilter) {
				GPUImageBulgeDistortionFilter bulge = (GPUImageBulgeDistortionFilter) filter;
				// The range runs from -1 to 1, so 50 percent gives 0.
				adjuster = p -> bulge.setScale(range(p, -1.0f, 1.0f));
			} else if (filter instanceof GPUImageExposureFilter) {
				GPUImageExposureFilter exposure = (GPUImageExposureFilter) filter;
				// The range is symmetric around zero, so 50 percent gives an exposure of 0.
				adjuster = p -> exposure.setExposure(range(p, -2.0f, 2.0f));
			} else if (filter instanceof GPUImageSwirlFilter) {
				GPUImageSwirlFilter swirl = (GPUImageSwirlFilter) filter;
				adjuster = p -> swirl.setAngle(range(p, 0.0f, 2.0f));
			} else if (filter instanceof GPUImageLevelsFilter) {
				GPUImageLevelsFilter levels = (GPUImageLevelsFilter) filter;
				// 100 percent gives a minimum of 0.9. The 3.0 and 1.0 repeat the values
				// createFilter set, so they do not change as the slider moves.
				adjuster = p -> levels.setMin(range(p, 0.0f, 0.9f), 3.0f, 1.0f);
			} else {
				adjuster = null;
			}
		}

		/**
		 * EffectsActivityTest expects the slider to be visible for sepia and gone for grayscale,
		 * which follows this result.
		 */
		public boolean isAdjustable() {
			return adjuster != null;
		}

		/**
		 * Does nothing for filters that are not adjustable, so callers need not check isAdjustable
		 * first.
		 */
		public void setIntensity(int percentage) {
			if (adjuster != null) {
				adjuster.adjust(percentage);
			}
		}

		/**
		 * Linear map with no clamping. A percentage below 0 or above 100 extrapolates past start
		 * or end, for example 150 on 0..2 gives 3.0.
		 */
		private static float range(int percentage, float start, float end) {
			return start + (end - start) * percentage / 100.0f;
		}
	}
}
