/*
 * An immutable refund line, a line index plus a quantity, built by a serializer constructor that
 * checks which fields were seen.
 */
package app.orders2;


public final class RefundLineInput {
    public final double quantity;
    public final int index;

    /**
     * seenMask carries one bit per decoded field; seenMask 1 gives 1 & 3 = 1, which fails, while 7
     * passes since bits above the low two are ignored.
     */
    public RefundLineInput(int seenMask, int index, double quantity) {
        // Both fields must be present
        if (3 != (seenMask & 3)) {
            kotlinx.serialization.internal.PluginExceptionsKt.throwMissingFieldException(seenMask, 3, RefundLineInputSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.index = index;
        this.quantity = quantity;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof RefundLineInput)) {
            return false;
        } else {
            RefundLineInput castOther = (RefundLineInput) other;
            // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0.
            return this.index != castOther.index ? false : Double.compare(this.quantity, castOther.quantity) == 0;
        }
    }

    @Override
    public int hashCode() {
        int indexHash = Integer.hashCode(this.index);
        int quantityHash = Double.hashCode(this.quantity);
        return indexHash * 31 + quantityHash;
    }

    @Override
    public String toString() {
        return "RefundLineInput(idx=" + this.index + ", qty=" + this.quantity + ")";
    }
}
