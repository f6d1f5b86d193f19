package courier.storage

import java.io.IOException

/**
 * Позиция курьера не принята контуром: `Content-Type` не `application/json`, тело —
 * не JSON-объект, или сервер не знает маршрута `/courier/position`.
 */
class CourierFormatException(message: String) : IOException(message)
