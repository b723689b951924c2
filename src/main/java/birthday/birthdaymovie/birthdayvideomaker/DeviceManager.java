/*
 * Holds app-wide settings as static fields in memory only, so every value returns to its default
 * when the process restarts. Each accessor reads or writes its field with no checks.
 * isMusicEnabled and isMusicAdded, with their two setters, all share the single musicAdded field,
 * so setting either one changes what both getters return.
 */
package birthday.birthdaymovie.birthdayvideomaker;

/**
 * The app's settings, as the screens read and change them while it runs.
 */
public class DeviceManager {
    /** Whether the movie gets music: the maker enables it, the remove control reads it as added. */
    private static boolean musicAdded;
    /**
     * Opaque alpha plus the first colour in BirthdayMusicColorAct.colorCodes, so the default
     * matches the first swatch.
     */
    private static int selectedColor = 0xFFC2185B;
    private static int status;
    /**
     * Zero makes AndroidView show the rating dialog on every back press; any other value sends
     * back to the home screen instead.
     */
    private static int rateCount;
    private static int laterCount;
    private static int themePosition;
    private static int effectPosition;
    private static int transitionPosition;

    public static boolean isMusicEnabled() {
        return musicAdded;
    }

    /**
     * The Boolean is unboxed on assignment, so passing null throws NullPointerException.
     */
    public static void setMusicEnabled(Boolean enabled) {
        musicAdded = enabled;
    }

    public static boolean isMusicAdded() {
        return musicAdded;
    }

    public static void setMusicAdded(boolean added) {
        musicAdded = added;
    }

    public static int getSelectedColor() {
        return selectedColor;
    }

    public static void setSelectedColor(int color) {
        selectedColor = color;
    }

    public static void setStatus(int value) {
        status = value;
    }

    public static int getRateCount() {
        return rateCount;
    }

    public static void setRateCount(int count) {
        rateCount = count;
    }

    public static int getLaterCount() {
        return laterCount;
    }

    public static void setLaterCount(int count) {
        laterCount = count;
    }

    public static void setThemePosition(int position) {
        themePosition = position;
    }

    public static void setEffectPosition(int position) {
        effectPosition = position;
    }

    public static void setTransitionPosition(int position) {
        transitionPosition = position;
    }
}
