package app.data

import com.lanmevia.tsd.core.db.TsdDatabase

/** The TSD database the operation store reads. */
class OperationSource(val database: TsdDatabase)
