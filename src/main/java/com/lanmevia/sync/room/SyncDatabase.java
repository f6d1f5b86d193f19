/*
 * Declares the Room database for sync data; Room generates the subclass that implements syncDao().
 */
package com.lanmevia.sync.room;

import androidx.room.RoomDatabase;

import androidx.room.migration.Migration;

import sync.SyncDao;

import text.locale.ContextKey;

public abstract class SyncDatabase extends RoomDatabase {
    public static final ContextKey initLock = new ContextKey(9);

    /**
     * Holds no Migration objects at all.
     */
    public static final Migration[] migrations = new Migration[0];

    /**
     * Being volatile, a stored instance becomes visible to other threads without extra locking.
     */
    public static volatile SyncDatabase instance;

    public abstract SyncDao syncDao();
}
