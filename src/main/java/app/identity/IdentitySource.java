package app.identity;

/**
 * Exposes provider attributes of the y4.b_2 type that IdentityResolver.resolve accepts.
 */
public interface IdentitySource {
    y4.b_2 provider();
}
