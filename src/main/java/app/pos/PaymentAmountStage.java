/*
 * Defines a PaymentStage value holding a single recorded flag, with equality and hash code based
 * only on that flag.
 */
package app.pos;

public final class PaymentAmountStage implements PaymentStage {
    public final boolean recorded;

    public PaymentAmountStage(boolean recorded) {
        this.recorded = recorded;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Subclasses cannot exist because the class is final, so this test also rules out every
        // other PaymentStage.
        if (!(other instanceof PaymentAmountStage)) {
            return false;
        }
        PaymentAmountStage paymentAmountStage = (PaymentAmountStage) other;
        return this.recorded == paymentAmountStage.recorded;
    }

    @Override
    public int hashCode() {
        return Boolean.hashCode(this.recorded);
    }

    @Override
    public String toString() {
        // The printed name is Receipt rather than the class name, for example
        // Receipt(recorded=true).
        return "Receipt(recorded=" + this.recorded + ")";
    }
}
