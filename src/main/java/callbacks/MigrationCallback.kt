package callbacks

import androidx.room.RoomOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase
import com.lanmevia.tsd.core.db.TsdDatabase_Impl

/** Schema [version] of the TSD database: its tables, and the database's open hook. */
class MigrationCallback(private val database: TsdDatabase_Impl, version: Int) : RoomOpenHelper.Delegate(version) {

    override fun createAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `tsd_products` (`scope` TEXT NOT NULL, `id` TEXT NOT NULL, `bucket` INTEGER NOT NULL, `name` TEXT NOT NULL, `unit` TEXT NOT NULL, `barcodesJson` TEXT NOT NULL, `plu` TEXT, `packSize` REAL, `weighted` INTEGER NOT NULL, `shelfLife` INTEGER NOT NULL, `marking` INTEGER NOT NULL, `price` REAL, `json` TEXT NOT NULL, PRIMARY KEY(`scope`, `id`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `tsd_barcodes` (`scope` TEXT NOT NULL, `code` TEXT NOT NULL, `productId` TEXT NOT NULL, `bucket` INTEGER NOT NULL, PRIMARY KEY(`scope`, `code`, `productId`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `tsd_stock` (`qty` REAL NOT NULL, `scope` TEXT NOT NULL, `productId` TEXT NOT NULL, `at` TEXT, PRIMARY KEY(`scope`, `productId`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `tsd_meta` (`scope` TEXT NOT NULL, `rev` TEXT NOT NULL, `warehouseJson` TEXT, `settingsJson` TEXT NOT NULL, `operationsJson` TEXT NOT NULL, `syncedAtMs` INTEGER NOT NULL, `generatedAt` TEXT, `lotsJson` TEXT, `cellsJson` TEXT, PRIMARY KEY(`scope`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `tsd_sessions` (`identity` TEXT NOT NULL, `id` TEXT NOT NULL, `warehouseId` TEXT NOT NULL, `kind` TEXT NOT NULL, `status` TEXT NOT NULL, `rev` INTEGER NOT NULL, `createdAtMs` INTEGER NOT NULL, `createdBySub` TEXT, `mine` INTEGER NOT NULL, `openOperationId` TEXT, `linesCount` INTEGER, `totalsJson` TEXT, `updatedAtMs` INTEGER NOT NULL, `error` TEXT, PRIMARY KEY(`identity`, `id`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `tsd_lines` (`lineOpId` TEXT NOT NULL, `identity` TEXT NOT NULL, `sessionId` TEXT NOT NULL, `productId` TEXT, `unknownCode` TEXT, `name` TEXT NOT NULL, `qtyDelta` REAL NOT NULL, `unit` TEXT, `codesJson` TEXT, `bySub` TEXT NOT NULL, `stationId` TEXT NOT NULL, `atMs` INTEGER NOT NULL, `state` TEXT NOT NULL, `code` TEXT, `eventsJson` TEXT, `operationId` TEXT NOT NULL, PRIMARY KEY(`lineOpId`))")
    }

    override fun dropAllTables(db: SupportSQLiteDatabase) {
        for (table in TABLES) db.execSQL("DROP TABLE IF EXISTS `$table`")
    }

    override fun onCreate(db: SupportSQLiteDatabase) = Unit

    override fun onOpen(db: SupportSQLiteDatabase) = database.opened(db)

    companion object {
        val TABLES = arrayOf("tsd_products", "tsd_barcodes", "tsd_stock", "tsd_meta", "tsd_sessions", "tsd_lines")
    }
}
