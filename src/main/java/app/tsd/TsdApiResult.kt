package app.tsd

/** An [ApiResult] whose [Ok] value is a [T]; the marking calls name the value type by it. */
@Suppress("unused")
typealias TsdApiResult<T> = ApiResult
