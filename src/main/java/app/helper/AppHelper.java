/*
 * Stores two ints in final fields that are set once. This class is separate from the
 * helper.AppHelper used elsewhere.
 */
package app.helper;

/**
 * A pair of ints, as the download classes keep them (kind and value).
 */
public final class AppHelper {

    public final int first;
    public final int second;

    public AppHelper(int first, int second) {
        this.first = first;
        this.second = second;
    }
}
