/*
 * Orders LotInfo by expiry when mode is 0, and WarehouseStock by getCurrent for any other mode;
 * elements of the other type throw ClassCastException.
 */
package app.scan2;

import java.util.Comparator;

public final class SortComparator implements Comparator {
    public final int mode;

    public SortComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object first, Object second) {
        int mode = this.mode;
        String right;
        String left;
        if (mode != 0) {
            // Stock entries sort descending: the current warehouse first.
            return Boolean.compare(((WarehouseStock)second).getCurrent(), ((WarehouseStock)first).getCurrent());
        } else {
            // Lots without expiry sort last.
            left = ((LotInfo)first).getExpiry();
            if (left == null) {
                // compareTo works character by character, so this placeholder sorts after values
                // below it, but an expiry starting with a letter sorts after it.
                left = "9999";
            }

            right = ((LotInfo)second).getExpiry();
            if (right == null) {
                right = "9999";
            }

            return left.compareTo(right);
        }
    }
}
