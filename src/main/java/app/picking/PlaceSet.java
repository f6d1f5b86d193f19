/*
 * A PickOutcome holding one place number; two instances are equal exactly when placeNo matches,
 * and the hash is Integer.hashCode(placeNo), which equals placeNo itself, so equal values hash
 * alike.
 */
package app.picking;

import app.text.FormatUtils;

public final class PlaceSet implements PickOutcome {
    public final int placeNo;

    public PlaceSet(int placeNo) {
        this.placeNo = placeNo;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PlaceSet)) {
            return false;
        }
        PlaceSet other = (PlaceSet) obj;
        return placeNo == other.placeNo;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(placeNo);
    }

    @Override
    public final String toString() {
        return FormatUtils.finish(new StringBuilder("PlaceSet(placeNo="), placeNo, ")");
    }
}
