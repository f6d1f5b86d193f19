/*
 * Marker interface that declares no methods.
 */
package app.pos;

public interface PaymentMethod {
}
