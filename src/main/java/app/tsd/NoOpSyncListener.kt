package app.tsd

/** No token, or the server answered 401. */
object NoOpSyncListener : ApiResult
