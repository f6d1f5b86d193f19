package com.lanmevia.sync.store.room

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import copy.LocalCopyDao
import java.util.Collections

/** The local copy database, schema version 1: one table, `local_orders`. */
@Suppress("DEPRECATION")
class LocalCopyDatabase_Impl : LocalCopyDatabase() {

    private val _localCopyDao: Lazy<LocalCopyDao> = lazy { LocalCopyDao(this) }

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        val delegate = object : RoomOpenHelper.Delegate(1) {
            override fun createAllTables(db: SupportSQLiteDatabase) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `local_orders` (`owner` TEXT NOT NULL, `id` TEXT NOT NULL, `json` TEXT NOT NULL, PRIMARY KEY(`owner`, `id`))")
            }

            override fun dropAllTables(db: SupportSQLiteDatabase) {
                db.execSQL("DROP TABLE IF EXISTS `local_orders`")
            }

            override fun onCreate(db: SupportSQLiteDatabase) = Unit

            override fun onOpen(db: SupportSQLiteDatabase) {
                mDatabase = db
                internalInitInvalidationTracker(db)
                mCallbacks?.forEach { it.onOpen(db) }
            }
        }
        val openCallback = RoomOpenHelper(config, delegate, "1e01cc4f2e854c64c44656cb3ea48be2", "1e01cc4f2e854c64c44656cb3ea48be2")
        return config.sqliteOpenHelperFactory.create(
            SupportSQLiteOpenHelper.Configuration(config.context, config.name, openCallback, false, false)
        )
    }

    override fun createInvalidationTracker(): InvalidationTracker =
        InvalidationTracker(this, HashMap<String, String>(0), HashMap<String, Set<String>>(0), "local_orders")

    override fun clearAllTables() {
        beginTransaction()
        try {
            openHelper.writableDatabase.execSQL("DELETE FROM `local_orders`")
            setTransactionSuccessful()
        } finally {
            endTransaction()
        }
    }

    override fun localCopyDao(): LocalCopyDao = _localCopyDao.value

    override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> =
        hashMapOf(LocalCopyDao::class.java to Collections.emptyList())
}
