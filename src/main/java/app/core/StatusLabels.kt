package app.core

import app.tsd.ApiResult
import app.tsd.ForbiddenResult
import app.tsd.NetworkError

/** The short reason a refused call is shown with: the server's error code, "network" or "unauthorized". */
fun ApiResult.toStatusLabel(): String = when (this) {
    is ForbiddenResult -> error
    is NetworkError -> "network"
    else -> "unauthorized"
}
