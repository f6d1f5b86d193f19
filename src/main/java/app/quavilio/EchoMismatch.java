/*
 * A pairing result carrying one flag, tokenLeft, with value equality: two instances are equal
 * exactly when their flags match, and the hash follows the flag alone.
 */
package app.quavilio;

public final class EchoMismatch implements PairingResult {
    public final boolean tokenLeft;

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EchoMismatch)) {
            return false;
        }
        EchoMismatch echoMismatch = (EchoMismatch) obj;
        if (this.tokenLeft != echoMismatch.tokenLeft) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return Boolean.hashCode(this.tokenLeft);
    }

    public final String toString() {
        // A set flag renders as EchoMismatch(tokenLeft=true).
        return "EchoMismatch(tokenLeft=" + this.tokenLeft + ")";
    }

    public EchoMismatch(boolean tokenLeft) {
        this.tokenLeft = tokenLeft;
    }
}
