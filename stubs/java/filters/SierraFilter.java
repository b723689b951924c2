/*
 * Plain stand-in for the "Sierra" effect, one of the 14 GPUImage filters that the movie maker's
 * effects tab hands to GPUImage (see jp.co.cyberagent.android.gpuimage.GPUImage): it carries no
 * shader.
 */
package filters;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class SierraFilter extends GPUImageFilter {
    public SierraFilter(Context context) {
    }
}
