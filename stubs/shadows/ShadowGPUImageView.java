package shadows;

import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Stand-in for the GPU: GPUImageView draws through OpenGL ES, which Robolectric lacks. This
 * shadow renders nothing, and capture() returns a copy of the view's image.
 */
@Implements(GPUImageView.class)
public class ShadowGPUImageView extends ShadowViewGroup {

	@RealObject
	GPUImageView view;

	@Implementation
	protected void requestRender() {
	}

	@Implementation
	protected Bitmap capture() {
		Bitmap image = ((ShadowGPUImage) Shadow.extract(view.getGPUImage())).image;
		return image.copy(image.getConfig(), true);
	}
}
