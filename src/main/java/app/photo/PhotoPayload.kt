package app.photo

/** One captured photo as sent to an upload url: its bytes and their content type. */
class PhotoPayload(val bytes: ByteArray, val contentType: String = "image/jpeg")
