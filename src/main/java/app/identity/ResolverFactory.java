/*
 * Returns the IdentityResolver to use for a given string key.
 */
package app.identity;

public interface ResolverFactory {
    IdentityResolver resolverFor(String str);
}
