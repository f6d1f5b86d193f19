/*
 * Declares the Room database for local copies; Room generates the subclass implementing
 * localCopyDao().
 */
package com.lanmevia.sync.store.room;

import androidx.room.RoomDatabase;

import copy.LocalCopyDao;

import text.locale.ContextKey;

public abstract class LocalCopyDatabase extends RoomDatabase {
    public static final ContextKey initLock = new ContextKey(12);

    /**
     * Being volatile, a stored instance is visible to other threads.
     */
    public static volatile LocalCopyDatabase instance;

    public abstract LocalCopyDao localCopyDao();
}
