package courier.storage

/** Шаблоны ключей объектов в бакете. */
internal object StorageKeyPatterns {

    /** `couriers/<сегмент>/<имя>.track.json` — ровно два сегмента после `couriers/`. */
    val courierTrackPattern = Regex("^couriers/[^/]+/[^/]+\\.track\\.json$")

    /** `<domain>/<orderId>.track.json`. */
    val trackKeyPattern = Regex("^([A-Za-z0-9-]{1,40})/([A-Za-z0-9_-]{1,80})\\.track\\.json$")

    /** `<domain>/pod/<id>.jpg`. */
    val podKeyPattern = Regex("^([A-Za-z0-9-]{1,40})/pod/([A-Za-z0-9_-]{1,80})\\.jpg$")
}
