package app.stock

/** A task's kind is the warehouse operation it asks for (wire names such as "stocktake", "picking"). */
typealias TaskKind = app.tsd.MoveType
