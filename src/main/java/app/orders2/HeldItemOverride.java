/*
 * An ItemOverride value whose identity is its expiresAt timestamp: two instances are equal when
 * both are HeldItemOverride with the same expiresAt.
 */
package app.orders2;

public final class HeldItemOverride implements ItemOverride {
    public final long expiresAt;

    public HeldItemOverride(long expiresAt) {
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
        // A RemovedItemOverride with the same expiresAt is not equal, since the type check comes
        // first.
        if (!(other instanceof HeldItemOverride)) {
            return false;
        }
        HeldItemOverride castOther = (HeldItemOverride) other;
        return this.expiresAt == castOther.expiresAt;
    }

    /**
     * With expiresAt 0 the hash is 1237 * 31 + 0 = 38347, 1237 being Boolean.hashCode(false).
     */
    @Override
    public int hashCode() {
        // The held flag is always false for this override
        int result = Boolean.hashCode(false);
        return (result * 31) + Long.hashCode(this.expiresAt);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ItemHeldOverride(held=false, expiresAt=");
        sb.append(this.expiresAt);
        sb.append(')');
        return sb.toString();
    }
}
