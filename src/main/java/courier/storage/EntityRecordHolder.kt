package courier.storage

/** Object storage by bucket and key, as [S3ObjectStore] serves it over the S3 client. */
interface EntityRecordHolder {
    /** The object's text; a missing one fails. */
    suspend fun fetchObject(bucket: String, key: String): String

    /** The object's text, or null when there is none. */
    suspend fun loadObject(bucket: String, key: String): String?

    /** Writes [body] under [key]; with [ifMatchEtag] only over that version. */
    suspend fun putObject(bucket: String, key: String, body: String, ifMatchEtag: String?)
}
