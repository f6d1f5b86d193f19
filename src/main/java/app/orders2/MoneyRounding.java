/*
 * Rounds a double to two decimals, half away from zero: 0.125 gives 0.13 and -0.125 gives -0.13.
 */
package app.orders2;

public final class MoneyRounding {
    public static final double roundToCents(double value) {
        if (Double.isInfinite(value) || Double.isNaN(value)) {
            return value;
        }
        double scaled = value * 100.0d;
        // Rounds half away from zero
        double rounded = (scaled < 0.0d ? -Math.floor(-scaled + 0.5d) : Math.floor(scaled + 0.5d)) / 100.0d;
        // Turns -0.0 into 0.0
        return rounded == 0.0d ? 0.0d : rounded;
    }
}
