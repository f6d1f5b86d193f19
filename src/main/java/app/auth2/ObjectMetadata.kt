package app.auth2

/** What [S3Client] attaches to a PUT: `x-amz-meta-*` headers and the writer-actor tag. */
data class ObjectMetadata(
    val metadata: Map<String, String>? = null,
    val writerActor: String? = null,
)
