package app.tsd.store;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.RoomDatabase;

import androidx.room.EntityInsertionAdapter;

/**
 * Passes the items to one of owner's c, d or e, between beginTransaction() and endTransaction() on owner's database. Kind 0
 * uses c, kind 1 uses d, and any other kind uses e.
 */
public final class ReplaceListCallable implements Callable {
    public final int kind;
    public final List items;
    public final Caps owner;

    /**
     * Accepts only an ArrayList, which keeps the casts in call() valid.
     */
    public ReplaceListCallable(Caps caps, ArrayList list, int kind) {
        this.kind = kind;
        this.owner = caps;
        this.items = list;
    }

    @Override
    public Object call() {
        switch (this.kind) {
            case 0: {
                Caps caps = this.owner;
                RoomDatabase appDatabase = (RoomDatabase) caps.a;
                appDatabase.beginTransaction();
                try {
                    ((EntityInsertionAdapter) caps.c).insert((ArrayList) this.items);
                    // Reached only if insert() returns. If it throws, setTransactionSuccessful() is skipped and endTransaction() still runs
                    // in finally.
                    appDatabase.setTransactionSuccessful();
                    return kotlin.Unit.INSTANCE;
                } finally {
                    appDatabase.endTransaction();
                }
            }
            case 1: {
                Caps caps = this.owner;
                RoomDatabase appDatabase = (RoomDatabase) caps.a;
                appDatabase.beginTransaction();
                try {
                    ((EntityInsertionAdapter) caps.d).insert((ArrayList) this.items);
                    appDatabase.setTransactionSuccessful();
                    return kotlin.Unit.INSTANCE;
                } finally {
                    appDatabase.endTransaction();
                }
            }
            default: {
                Caps caps = this.owner;
                RoomDatabase appDatabase = (RoomDatabase) caps.a;
                appDatabase.beginTransaction();
                try {
                    ((EntityInsertionAdapter) caps.e).insert((ArrayList) this.items);
                    appDatabase.setTransactionSuccessful();
                    return kotlin.Unit.INSTANCE;
                } finally {
                    appDatabase.endTransaction();
                }
            }
        }
    }
}
