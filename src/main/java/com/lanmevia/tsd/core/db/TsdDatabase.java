package com.lanmevia.tsd.core.db;

import androidx.room.RoomDatabase;

import app.tsd.store.ProductDao;
import store.TsdDao;

import background.DatabaseLock;

/**
 * Abstract; the subclass supplies the concrete database and both DAO getters.
 */
public abstract class TsdDatabase extends RoomDatabase {
    public static final DatabaseLock initLock = new DatabaseLock(16);

    /**
     * Volatile, so a value stored by one thread is visible on others.
     */
    public static volatile TsdDatabase instance;

    public abstract TsdDao tsdDao();

    public abstract ProductDao productDao();
}
