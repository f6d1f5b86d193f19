/*
 * Suspending lookup that takes an attribute collection and completes through the continuation.
 */
package app.identity;

public interface IdentityResolver {
    Object resolve(aws.smithy.kotlin.runtime.collections.Attributes attributes, kotlin.coroutines.Continuation continuation);
}
