package com.lanmevia.tsd.core.db

import callbacks.MigrationCallback
import database.DatabaseConfiguration
import database.InvalidationTracker
import database.Migration
import openhelper.ConfigBridge
import sqlite.OpenHelperConfiguration
import sqlite.SqliteOpenHelper
import storage.TsdLocalRepository
import app.tsd.store.Caps
import app.tsd.store.CognitoResponseParser
import app.tsd.store.ProductDao
import java.util.Collections

@Suppress("UNCHECKED_CAST", "DEPRECATION")
class TsdDatabase_Impl : TsdDatabase() {

    /**
     * Each DAO is built on first access and then reused, so repeated calls return the same
     * instance for this database.
     */
    private val _productDao: Lazy<ProductDao> = lazy {
        Caps(this)
    }

    private val _lineDao: Lazy<TsdLocalRepository> = lazy {
        CognitoResponseParser(this)
    }

    override fun createOpenHelper(config: DatabaseConfiguration): SqliteOpenHelper {
        val openCallback = ConfigBridge(
            config, MigrationCallback(this, 3),
            "c3e357fadb41dacae33d812853ada81a",
            "82f4f73c3b8edc3659d2e3ef309231c4",
        )

        return config.factory
            .create(
                OpenHelperConfiguration(config.context, config.name, openCallback, false, false)
            )
    }

    override fun createInvalidationTracker(): InvalidationTracker {
        // Both column maps start empty. The table names follow them as trailing arguments, six in
        // all.
        val _columnsTsdProducts = HashMap<String, Set<String>>(0)
        val _columnsTsdBarcodes = HashMap<String, Set<String>>(0)
        return InvalidationTracker(
            this,
            _columnsTsdProducts,
            _columnsTsdBarcodes,
            "tsd_products",
            "tsd_barcodes",
            "tsd_stock",
            "tsd_meta",
            "tsd_sessions",
            "tsd_lines",
        )
    }

    public override fun productDao(): ProductDao = _productDao.value

    public override fun tsdDao(): TsdLocalRepository = _lineDao.value

    /**
     * Both DAOs are registered with empty lists, so neither requires a type converter.
     */
    override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
        val _typeConvertersMap = HashMap<Class<*>, List<Class<*>>>()
        _typeConvertersMap.put(ProductDao::class.java, Collections.emptyList())
        _typeConvertersMap.put(TsdLocalRepository::class.java, Collections.emptyList())
        return _typeConvertersMap
    }

    /**
     * Returns a new empty set on every call, so no auto-migration specs are required.
     */
    override fun getRequiredAutoMigrationSpecs(): Set<Class<*>> {
        val _autoMigrationSpecsSet = HashSet<Class<*>>()
        return _autoMigrationSpecsSet
    }

    /**
     * No auto-migrations are supplied. Only the callback given to ConfigBridge above is involved
     * in opening.
     */
    override fun createAutoMigrations(
        autoMigrationSpecs: LinkedHashMap<Class<*>, Any>,
    ): List<Migration> = ArrayList()
}
