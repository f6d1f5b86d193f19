package app.identity;

/**
 * Exposes provider attributes of the aws.smithy.kotlin.runtime.collections.Attributes type that IdentityResolver.resolve accepts.
 */
public interface IdentitySource {
    aws.smithy.kotlin.runtime.collections.Attributes provider();
}
