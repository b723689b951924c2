/*
 * Plain stand-in for the "Xp roll" effect, one of the 14 GPUImage filters that the movie maker's
 * effects tab hands to GPUImage (see jp.co.cyberagent.android.gpuimage.GPUImage): it carries no
 * shader.
 */
package filters;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class XpRollFilter extends GPUImageFilter {
    public XpRollFilter(Context context) {
    }
}
