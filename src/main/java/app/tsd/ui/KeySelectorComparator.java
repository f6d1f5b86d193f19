/*
 * Comparator that orders by a key drawn through a selector function: mode 0 compares StEvent
 * timestamps, and any other mode compares Map.Entry keys.
 */
package app.tsd.ui;

import app.stocktake.StEvent;
import kotlin.jvm.functions.Function1;

import java.util.Comparator;
import java.util.Map;

public final class KeySelectorComparator implements Comparator {
    public final int mode;
    public final Function1 selector;

    public KeySelectorComparator(int i, Function1 function1) {
        this.mode = i;
        this.selector = function1;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                // Events are ordered by the selected key of their timestamp, descending.
                StEvent stEvent = (StEvent) obj2;
                Function1 function1 = this.selector;
                // compareValues ranks a null key below any non-null one, so with the swapped
                // arguments events whose key is null sort last.
                return kotlin.comparisons.ComparisonsKt.compareValues((Comparable) function1.invoke(stEvent.getAt()), (Comparable) function1.invoke(((StEvent) obj).getAt()));
            default:
                Object key = ((Map.Entry) obj).getKey();
                Function1 function12 = this.selector;
                // Orders ascending by the selected String of each entry's key; a null selected
                // value sorts first.
                return kotlin.comparisons.ComparisonsKt.compareValues((String) function12.invoke(key), (String) function12.invoke(((Map.Entry) obj2).getKey()));
        }
    }
}
