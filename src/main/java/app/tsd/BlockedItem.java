/*
 * Value pairing a MoveType kind with an optional AvailabilityReason; equality, hashing and text
 * all use both fields.
 */
package app.tsd;

public final class BlockedItem {
    public final AvailabilityReason blocked;
    public final MoveType kind;

    public BlockedItem(MoveType cellKind, AvailabilityReason reason) {
        super();
        this.kind = cellKind;
        this.blocked = reason;
    }

    public final boolean equals(Object that) {
        if(this == (that)) {
            return true;
        }

        if(!(that instanceof BlockedItem)) {
            return false;
        }

        // Both fields hold enum constants, so identity comparison matches equals and also handles
        // null.
        if(this.kind != ((BlockedItem)that).kind) {
            return false;
        }

        if(this.blocked != ((BlockedItem)that).blocked) {
            return false;
        }

        return true;
    }

    public final int hashCode() {
        // kind must be non-null here because it is dereferenced directly, while a null blocked
        // contributes 0; so for a null reason the hash is kind.hashCode()*31.
        int hash = this.kind.hashCode() * 31;
        AvailabilityReason reason = this.blocked;
        return hash + (reason == null ? 0 : reason.hashCode());
    }

    public final String toString() {
        StringBuilder builder = new StringBuilder("Item(kind=");
        builder.append(this.kind);
        builder.append(", blocked=");
        builder.append(this.blocked);
        builder.append(")");
        return builder.toString();
    }
}
