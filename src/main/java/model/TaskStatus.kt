package model

/** The status of a TSD session under the name the cell screen's line loader reads it by. */
typealias TaskStatus = app.tsd.CellStatus
