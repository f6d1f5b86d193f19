/*
 * Orders TransferCandidate objects by their busy flag, so candidates that are not busy (false)
 * sort first.
 */
package app.bill;

import java.util.Comparator;

public final class ReceiptItemComparator implements Comparator {
    @Override
    public final int compare(Object oa, Object ob) {
        return Boolean.compare(((TransferCandidate) oa).getBusy(), ((TransferCandidate) ob).getBusy());
    }
}
