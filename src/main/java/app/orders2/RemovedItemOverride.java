/*
 * An ItemOverride value defined by its expiresAt alone: equality needs the same type and
 * timestamp, and the hash is the timestamp's Long hash.
 */
package app.orders2;

public final class RemovedItemOverride implements ItemOverride {
    public final long expiresAt;

    public RemovedItemOverride(long expiresAt) {
        this.expiresAt = expiresAt;
    }

    @Override
    public long getExpiresAt() {
        return this.expiresAt;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // HeldItemOverride with the same expiresAt compares unequal here because of this type
        // check.
        if (!(other instanceof RemovedItemOverride)) {
            return false;
        }
        RemovedItemOverride castOther = (RemovedItemOverride) other;
        return this.expiresAt == castOther.expiresAt;
    }

    @Override
    public int hashCode() {
        // expiresAt 5 hashes to 5, as the high word is zero.
        return Long.hashCode(this.expiresAt);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ItemRemoveOverride(expiresAt=");
        sb.append(this.expiresAt);
        sb.append(')');
        return sb.toString();
    }
}
