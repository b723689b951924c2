package com.android.movie.util;

/**
 * The place of the photo inside a frame, in pixels.
 */
public class FrameRect {
    public int left;
    public int top;
    public int width;
    public int height;
}
