package courier.storage

import java.io.IOException

/** Объекта [key] в бакете [bucket] нет. */
class NoSuchKeyException(bucket: String, key: String) : IOException("NoSuchKey: $bucket/$key")
