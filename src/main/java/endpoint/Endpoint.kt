package endpoint

data class Endpoint(
    public val uri: Uri2,
    public val headers: Headers?,
    public val attributes: Attributes
) {
    public constructor(
        uri: Uri2,
    ) : this(uri, null, AttributesEmpty)

    public constructor(
        uri: Uri2,
        attributes: AttributesSource,
    ) : this(uri, null, attributes)

    /**
     * Parses the string with Uri2.parse; headers stay null and attributes empty.
     */
    public constructor(
        uri: String,
    ) : this(Uri2.parse(uri))
}
