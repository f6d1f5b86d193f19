/*
 * Holds several orderings in one Comparator class, chosen by the int kind fixed at construction.
 * Kinds 0, 2, 3 and 4 compare PickLine objects by route. Kinds 1 and 5 compare PickPlace objects
 * by place number. Every other value, negative ones included, compares Map.Entry objects by their
 * String keys. All branches compare through PhotoUtils.compareNullable.
 */
package app.picking;

import java.util.Comparator;
import java.util.Map;

import app.camera.PhotoUtils;

public final class KindComparator implements Comparator {
    /**
     * The kind also fixes the element type, so passing objects of another type than that branch
     * casts to throws ClassCastException.
     */
    public final int kind;

    public KindComparator(int i) {
        this.kind = i;
    }

    // The kind selects the ordering; any kind above 5 orders map entries by key, descending.
    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                return PhotoUtils.compareNullable(((PickLine) obj).getRoute(), ((PickLine) obj2).getRoute());
            case 1:
                return PhotoUtils.compareNullable(((PickPlace) obj).getPlaceNo(), ((PickPlace) obj2).getPlaceNo());
            case 2:
                return PhotoUtils.compareNullable(((PickLine) obj).getRoute(), ((PickLine) obj2).getRoute());
            case 3:
                return PhotoUtils.compareNullable(((PickLine) obj).getRoute(), ((PickLine) obj2).getRoute());
            case 4:
                return PhotoUtils.compareNullable(((PickLine) obj).getRoute(), ((PickLine) obj2).getRoute());
            case 5:
                return PhotoUtils.compareNullable(((PickPlace) obj).getPlaceNo(), ((PickPlace) obj2).getPlaceNo());
            default:
                // The arguments are swapped, so compare(entryA, entryB) evaluates
                // compareNullable(keyB, keyA), which reverses the order the helper would give.
                return PhotoUtils.compareNullable((String) ((Map.Entry) obj2).getKey(), (String) ((Map.Entry) obj).getKey());
        }
    }
}
