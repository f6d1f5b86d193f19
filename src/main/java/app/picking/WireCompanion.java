/*
 * An empty companion holder with no fields or methods, stored by OrderState.
 */
package app.picking;

public final class WireCompanion {}
