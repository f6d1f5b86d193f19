/*
 * Declares execute, which takes a one-argument function and returns an untyped result.
 */
package platform;

public interface Responder {
    Object execute(kotlin.jvm.functions.Function1 block);
}
