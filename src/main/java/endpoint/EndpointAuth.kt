/*
 * Reads an endpoint's auth-scheme list under a fixed attribute key, giving an empty list when
 * absent.
 */
package endpoint

public object EndpointAuth {
    public val authSchemesKey: AttributeKey<List<Attributes>> =
        AttributeKey<List<Attributes>>("aws.smithy.kotlin#endpointAuthSchemes")

    public fun getAuthSchemes(endpoint: Endpoint): List<Attributes> {
        return endpoint.attributes.getOrNull(authSchemesKey) ?: emptyList()
    }
}
