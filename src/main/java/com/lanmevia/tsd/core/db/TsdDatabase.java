/*
 * Declares a Room database with two Room-generated DAOs, plus a ScopeDao that scopeDao()
 * constructs itself.
 */
package com.lanmevia.tsd.core.db;

import androidx.room.RoomDatabase;

import app.tsd.store.ProductDao;
import storage.TsdLocalRepository;

public abstract class TsdDatabase extends RoomDatabase {
    public static final Object initLock = new Object();

    public static volatile TsdDatabase instance;

    public abstract TsdLocalRepository tsdDao();

    public abstract ProductDao productDao();

    /**
     * Each call constructs a new ScopeDao around this database instead of reusing one.
     */
    public ScopeDao scopeDao() {
        return new ScopeDao(this);
    }
}
