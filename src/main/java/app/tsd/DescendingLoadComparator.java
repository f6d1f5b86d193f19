/*
 * Orders LineEntity items by getAtMs, largest first, by comparing the second argument against the
 * first.
 */
package app.tsd;

import app.tsd.store.LineEntity;
import java.util.Comparator;

public final class DescendingLoadComparator implements Comparator {
    public final int compare(Object t1, Object t2) {
        return kotlin.comparisons.ComparisonsKt.compareValues(((LineEntity)t2).getAtMs(), ((LineEntity)t1).getAtMs());
    }
}
