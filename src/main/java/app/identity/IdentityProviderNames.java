package app.identity;

public abstract class IdentityProviderNames {
    /**
     * The key name string must match the smithy-kotlin IdentityProviderName attribute exactly.
     */
    public static final y4.a_2 providerName = new y4.a_2("aws.smithy.kotlin#IdentityProviderName");
}
