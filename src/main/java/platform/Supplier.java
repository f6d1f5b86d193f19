/*
 * Declares one method, fetch, returning an untyped value without arguments.
 */
package platform;

public interface Supplier {
    Object fetch();
}
