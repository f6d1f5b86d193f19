package app.stock

/** A task's kind is the warehouse movement it asks for (wire names such as "stocktake", "picking"). */
typealias TaskKind = MovementType
