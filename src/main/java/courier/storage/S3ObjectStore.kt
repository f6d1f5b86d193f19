/*
 * Adapts S3Client to EntityRecordHolder: fetchObject and putObject move the client's calls onto
 * Dispatchers.IO, while loadObject calls the client on the caller's dispatcher.
 */
package courier.storage

import app.auth2.S3Client
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * [EntityRecordHolder] поверх [S3Client]: блокирующие вызовы клиента уходят на
 * [Dispatchers.IO]. [fetchObject] читает из переданного `bucket`.
 */
class S3ObjectStore(
    val s3: S3Client,
) : EntityRecordHolder {

    override suspend fun fetchObject(bucket: String, key: String): String =
        withContext(Dispatchers.IO) { s3.getObject(bucket, key) }

    override suspend fun loadObject(bucket: String, key: String) = s3.loadObject(bucket, key)

    override suspend fun putObject(
        bucket: String, key: String, body: String, ifMatchEtag: String?,
    ) {
        // The body is encoded as UTF-8 before the dispatcher switch, and ifMatchEtag, null
        // included, is passed to the client unchanged.
        val bytes = body.toByteArray()
        withContext(Dispatchers.IO) {
            s3.putObject(bucket, key, bytes, ifMatchEtag)
        }
    }
}
