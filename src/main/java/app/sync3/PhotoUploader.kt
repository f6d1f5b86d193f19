package app.sync3

/** Sends one photo to a pre-signed upload url; false when the upload did not succeed. */
interface PhotoUploader {
    suspend fun upload(url: String, bytes: ByteArray): Boolean
}
