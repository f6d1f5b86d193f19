package app.pos

import java.security.SecureRandom

/** The random source for new reservation ids. */
object ReservationIds {
    val random = SecureRandom()
}
