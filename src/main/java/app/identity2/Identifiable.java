/*
 * Gives an object a string identifier through a single getter.
 */
package app.identity2;

public interface Identifiable {
    String getIdentifier();
}
