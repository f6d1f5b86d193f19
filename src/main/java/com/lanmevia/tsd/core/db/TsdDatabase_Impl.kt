/*
 * Supplies the concrete Room database behind TsdDatabase. createOpenHelper builds the SQLite open
 * helper around a MigrationCallback, which calls opened() when the database opens; opened stores
 * the connection and starts invalidation tracking before any registered callbacks run. Six tables
 * are registered with the invalidation tracker, and the two DAOs are created lazily on first
 * request. clearAllTables empties every table named in MigrationCallback.TABLES inside one
 * transaction.
 */
package com.lanmevia.tsd.core.db

import callbacks.MigrationCallback
import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.RoomOpenHelper as ConfigBridge
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration as OpenHelperConfiguration
import androidx.sqlite.db.SupportSQLiteOpenHelper as SqliteOpenHelper
import storage.TsdLocalRepository
import app.tsd.store.Caps
import app.tsd.store.CognitoResponseParser
import app.tsd.store.ProductDao
import java.util.Collections

@Suppress("UNCHECKED_CAST", "DEPRECATION")
class TsdDatabase_Impl : TsdDatabase() {

    /**
     * This is built on the first productDao() call and reused after that; the default lazy mode is
     * synchronized, so concurrent first calls share one instance.
     */
    private val _productDao: Lazy<ProductDao> = lazy {
        Caps(this)
    }

    /**
     * This backs tsdDao() and is built once, in the same way as _productDao.
     */
    private val _lineDao: Lazy<TsdLocalRepository> = lazy {
        CognitoResponseParser(this)
    }

    override fun createOpenHelper(config: DatabaseConfiguration): SqliteOpenHelper {
        val openCallback = ConfigBridge(
            config, MigrationCallback(this, 3),
            "c3e357fadb41dacae33d812853ada81a",
            "82f4f73c3b8edc3659d2e3ef309231c4",
        )

        // Only the callback is custom here; the factory taken from config picks the actual SQLite
        // implementation.
        return config.sqliteOpenHelperFactory
            .create(
                OpenHelperConfiguration(config.context, config.name, openCallback, false, false)
            )
    }

    override fun createInvalidationTracker(): InvalidationTracker {
        // No shadow tables and no views. The table names follow them as trailing arguments, six in
        // all.
        val _shadowTablesMap = HashMap<String, String>(0)
        val _viewTables = HashMap<String, Set<String>>(0)
        return InvalidationTracker(
            this,
            _shadowTablesMap,
            _viewTables,
            "tsd_products",
            "tsd_barcodes",
            "tsd_stock",
            "tsd_meta",
            "tsd_sessions",
            "tsd_lines",
        )
    }

    /** Called by [MigrationCallback] when the database opens. */
    fun opened(db: SupportSQLiteDatabase) {
        // mDatabase is assigned before the tracker and the callbacks run, so they see the newly
        // opened connection.
        mDatabase = db
        internalInitInvalidationTracker(db)
        // mCallbacks may be null when no callbacks were added, and the safe call then skips them.
        mCallbacks?.forEach { it.onOpen(db) }
    }

    override fun clearAllTables() {
        val db = openHelper.writableDatabase
        // The transaction is begun on the same helper that supplied db, so every DELETE below runs
        // inside it.
        beginTransaction()
        try {
            for (table in MigrationCallback.TABLES) db.execSQL("DELETE FROM `$table`")
            setTransactionSuccessful()
        } finally {
            // If any DELETE throws, setTransactionSuccessful is skipped and endTransaction rolls
            // back, so no table is left partly cleared.
            endTransaction()
        }
    }

    public override fun productDao(): ProductDao = _productDao.value

    public override fun tsdDao(): TsdLocalRepository = _lineDao.value

    /**
     * Both DAO classes map to empty lists, so neither one needs a type converter.
     */
    override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
        val _typeConvertersMap = HashMap<Class<*>, List<Class<*>>>()
        _typeConvertersMap.put(ProductDao::class.java, Collections.emptyList())
        _typeConvertersMap.put(TsdLocalRepository::class.java, Collections.emptyList())
        return _typeConvertersMap
    }

    /**
     * The spec set is empty and getAutoMigrations returns an empty list, so no auto-migration ever
     * runs.
     */
    override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
        val _autoMigrationSpecsSet = HashSet<Class<out AutoMigrationSpec>>()
        return _autoMigrationSpecsSet
    }

    override fun getAutoMigrations(
        autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>,
    ): List<Migration> = ArrayList()
}
