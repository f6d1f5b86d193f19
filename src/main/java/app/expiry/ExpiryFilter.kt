package app.expiry

/** The expiry list's filter: every row, or only the expired, today's or soon-expiring ones. */
enum class ExpiryFilter { ALL, EXPIRED, TODAY, SOON }
