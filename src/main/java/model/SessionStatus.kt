package model

/** The status of a TSD session (open, submitted, posted, cancelled), under the name the stocktake session screen reads it by. */
typealias SessionStatus = app.tsd.CellStatus
