package app.orders2

/** An order read by [ApiClient.fetchOrder]. */
interface StrictData
