package api

import app.tsd.ApiResult

/** Asks the backend for a photo upload url and key for a session of a warehouse. */
typealias UploadUrlRequester = suspend (warehouseId: String, sessionId: String) -> ApiResult
