package endpoint

import aws.smithy.kotlin.runtime.net.url.Url

data class Endpoint(
    public val uri: Url,
    public val headers: Headers?,
    public val attributes: Attributes
) {
    public constructor(
        uri: Url,
    ) : this(uri, null, AttributesEmpty)

    public constructor(
        uri: Url,
        attributes: AttributesSource,
    ) : this(uri, null, attributes)

    /**
     * Parses the string with Url.parse; headers stay null and attributes empty.
     */
    public constructor(
        uri: String,
    ) : this(Url.parse(uri))
}
