/*
 * Plain stand-in for one of the 14 GPUImage filters that the movie maker's effects tab hands to
 * GPUImage (see jp.co.cyberagent.android.gpuimage.GPUImage): it carries no shader.
 */
package a;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class p extends GPUImageFilter {
    public p(Context context) {
    }
}
