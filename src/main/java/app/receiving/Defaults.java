/*
 * Declares a single int constant, NONE, equal to 0.
 */
package app.receiving;

public interface Defaults {
    public static final int NONE = 0;
}
