/*
 * Holds one shared attribute key, named aws.smithy.kotlin#IdentityProviderName.
 */
package app.identity;

public abstract class IdentityProviderNames {
    public static final aws.smithy.kotlin.runtime.collections.AttributeKey providerName = new aws.smithy.kotlin.runtime.collections.AttributeKey("aws.smithy.kotlin#IdentityProviderName");
}
