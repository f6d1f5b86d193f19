package app.core

import app.auth2.ApiException
import courier.storage.NoSuchKeyException

/**
 * True ⇔ ошибка = «объекта нет»: [courier.storage.NoSuchKeyException] либо [ApiException] с 404 или кодом `NoSuchKey`.
 */
internal fun isNotFoundError(e: Throwable): Boolean = e is NoSuchKeyException ||
    (e is ApiException && (e.statusCode == 404 || e.errorCode == "NoSuchKey"))

/** [isNotFoundError] as an extension, the form the receipt database's download calls. */
@JvmName("isNotFound")
internal fun Throwable.isNotFoundError(): Boolean = isNotFoundError(this)
