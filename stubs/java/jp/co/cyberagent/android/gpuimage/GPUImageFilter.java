/*
 * Plain stand-in for GPUImage's GPUImageFilter (see GPUImage): a filter that the stand-in renderer
 * accepts and does not run.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFilter {
}
