/*
 * Value pairing an enabled flag with an optional AvailabilityReason; equality and hashing use both
 * fields, and toString labels it TsdServerAvailability.
 */
package app.tsd;

public final class ServerAvailability {
    public final boolean enabled;
    public final AvailabilityReason reason;

    public ServerAvailability(boolean enabled, AvailabilityReason reason) {
        super();
        this.enabled = enabled;
        this.reason = reason;
    }

    public final boolean equals(Object that) {
        if(this == (that)) {
            return true;
        }

        if(!(that instanceof ServerAvailability)) {
            return false;
        }

        if(this.enabled != ((ServerAvailability)that).enabled) {
            return false;
        }

        // Reasons are enum constants, so identity comparison is enough and also handles null.
        if(this.reason != ((ServerAvailability)that).reason) {
            return false;
        }

        return true;
    }

    public final int hashCode() {
        int hash = Boolean.hashCode(this.enabled) * 31;
        AvailabilityReason reason = this.reason;
        // A null reason adds 0; for example, (true, null) hashes to Boolean.hashCode(true)*31 =
        // 1231*31 = 38161.
        return hash + (reason == null ? 0 : reason.hashCode());
    }

    public final String toString() {
        StringBuilder builder = new StringBuilder("TsdServerAvailability(enabled=");
        builder.append(this.enabled);
        builder.append(", reason=");
        builder.append(this.reason);
        builder.append(")");
        return builder.toString();
    }
}
