/*
 * Declares an empty marker interface with no members to implement.
 */
package app.picking;

public interface Feature {}
