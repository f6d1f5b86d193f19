package courier.storage

/** Трек курьера, адресуемый парой (domain, orderId). */
internal data class TrackKey(val domain: String, val orderId: String) : AiSpec {

    /**
     * Logged as Track(...) rather than the data-class default TrackKey(...).
     */
    override fun toString(): String = "Track(domain=$domain, orderId=$orderId)"
}
