package shadows;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the GPU: GPUImage renders with OpenGL ES, which Robolectric lacks. This shadow
 * keeps the image and the filter that it is given and renders nothing; a filtered bitmap is a
 * copy of its input.
 */
@Implements(GPUImage.class)
public class ShadowGPUImage {

	public Bitmap image;
	public GPUImageFilter filter;

	@Implementation
	protected void __constructor__(Context context) {
	}

	@Implementation
	protected void setGLSurfaceView(GLSurfaceView view) {
	}

	@Implementation
	protected void setFilter(GPUImageFilter filter) {
		this.filter = filter;
	}

	@Implementation
	protected void setImage(Bitmap bitmap) {
		image = bitmap;
	}

	@Implementation
	protected void deleteImage() {
		image = null;
	}

	@Implementation
	protected Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
		return bitmap.copy(bitmap.getConfig(), true);
	}
}
