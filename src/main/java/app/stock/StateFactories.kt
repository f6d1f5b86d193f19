package app.stock

import app.sync2.UuidGenerator

// Shared initializers, handed out wherever a `() -> T` supplier is expected.
val currentTimeMillisProvider: () -> Long = { System.currentTimeMillis() }

/**
 * Each invocation generates a new id, so keep the result if it must stay stable.
 */
val newIdProvider = { UuidGenerator.generate() }

val todayPeriodStateFactory = { q0.q_2.P(Day.TODAY, q0.P_2.L) }

val stockKindStateFactory = { q0.q_2.P(CountCategory.STOCK, q0.P_2.L) }

val emptyTextStateFactory = { q0.q_2.P("", q0.P_2.L) }
