/*
 * Marker interface with no methods, implemented by PaymentAmountStage.
 */
package app.pos;

public interface PaymentStage {
}
