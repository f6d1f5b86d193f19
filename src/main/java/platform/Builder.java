/*
 * Declares one method, build, returning an untyped result.
 */
package platform;

public interface Builder {
    Object build();
}
