package com.android.movie.util;

/**
 * One frame the movie maker offers: an "assets://" or "file://" path to its art, its name, and
 * whether it has art to draw.
 */
public class FrameItem {
    public String path;
    public String name;
    public boolean hasFrame;

    public FrameItem(String path, String name, boolean hasFrame) {
        this.path = path;
        this.name = name;
        this.hasFrame = hasFrame;
    }
}
