/*
 * Runs one prepared write held by the owner, picked by kind from its fields f to m, with a single
 * key string as its argument. Each call acquires the statement and binds the key. It then executes
 * the statement inside a transaction on the RoomDatabase in the owner's field a, and returns the
 * statement with release(). Whatever the statement changes, the result is kotlin.Unit.INSTANCE;
 * the affected-row count is not passed back.
 */
package app.tsd.store;

import java.util.concurrent.Callable;

public final class WriteStatementTask implements Callable {
    /**
     * Values 0 to 6 select the owner's fields f, g, h, i, j, k and l in turn; any other value,
     * negatives included, falls to the default branch and field m.
     */
    public final int kind;
    public final Caps owner;
    /**
     * The only argument any branch binds; no branch checks it before binding.
     */
    public final String key;

    public WriteStatementTask(Caps caps, String str, int i) {
        this.kind = i;
        this.owner = caps;
        this.key = str;
    }

    // Runs one of the owner's shared statements, chosen by kind, inside a transaction.
    // Kinds 4 and above bind the key to two parameters.
    @Override
    public final Object call() {
        // The value every branch returns once its transaction has ended.
        Object obj = kotlin.Unit.INSTANCE;
        Caps caps = this.owner;
        String key = this.key;
        switch (this.kind) {
            case 0:
                // The field is cast to TsdDeleteStatement, so a field of another type fails here
                // with ClassCastException before any statement is acquired.
                TsdDeleteStatement stmt = (TsdDeleteStatement) caps.f;
                androidx.room.RoomDatabase db = (androidx.room.RoomDatabase) caps.a;
                // The statement taken from acquire() always goes back through release(). The outer finally
                // does this even when beginTransaction(), executeUpdateDelete() or setTransactionSuccessful() throws.
                androidx.sqlite.db.SupportSQLiteStatement s = stmt.acquire();
                // Parameter 1 always gets the key, whatever the kind.
                s.bindString(1, key);
                try {
                    // The transaction opens only after binding, so it wraps the execute call
                    // alone. Without setTransactionSuccessful() having run, endTransaction() rolls
                    // the change back.
                    db.beginTransaction();
                    try {
                        // If executeUpdateDelete() throws, setTransactionSuccessful() is skipped, but the inner finally still calls endTransaction()
                        // before the exception leaves.
                        s.executeUpdateDelete();
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }
                } finally {
                    stmt.release(s);
                }
                return obj;
            case 1:
                // Same steps as case 0, using field g.
                TsdDeleteStatement stmt2 = (TsdDeleteStatement) caps.g;
                androidx.room.RoomDatabase db2 = (androidx.room.RoomDatabase) caps.a;
                androidx.sqlite.db.SupportSQLiteStatement s2 = stmt2.acquire();
                s2.bindString(1, key);
                try {
                    db2.beginTransaction();
                    try {
                        s2.executeUpdateDelete();
                        db2.setTransactionSuccessful();
                    } finally {
                        db2.endTransaction();
                    }
                } finally {
                    stmt2.release(s2);
                }
                return obj;
            case 2:
                // Same steps as case 0, using field h.
                TsdDeleteStatement stmt3 = (TsdDeleteStatement) caps.h;
                androidx.room.RoomDatabase db3 = (androidx.room.RoomDatabase) caps.a;
                androidx.sqlite.db.SupportSQLiteStatement s3 = stmt3.acquire();
                s3.bindString(1, key);
                try {
                    db3.beginTransaction();
                    try {
                        s3.executeUpdateDelete();
                        db3.setTransactionSuccessful();
                    } finally {
                        db3.endTransaction();
                    }
                } finally {
                    stmt3.release(s3);
                }
                return obj;
            case 3:
                // Same steps as case 0, using field i.
                TsdDeleteStatement stmt4 = (TsdDeleteStatement) caps.i;
                androidx.room.RoomDatabase db4 = (androidx.room.RoomDatabase) caps.a;
                androidx.sqlite.db.SupportSQLiteStatement s4 = stmt4.acquire();
                s4.bindString(1, key);
                try {
                    db4.beginTransaction();
                    try {
                        s4.executeUpdateDelete();
                        db4.setTransactionSuccessful();
                    } finally {
                        db4.endTransaction();
                    }
                } finally {
                    stmt4.release(s4);
                }
                return obj;
            case 4:
                // Uses field j, and from here on both parameter 1 and parameter 2 receive the key,
                // so the statement in each of these fields needs at least two placeholders.
                TsdDeleteStatement stmt5 = (TsdDeleteStatement) caps.j;
                androidx.room.RoomDatabase db5 = (androidx.room.RoomDatabase) caps.a;
                androidx.sqlite.db.SupportSQLiteStatement s5 = stmt5.acquire();
                s5.bindString(1, key);
                // Both slots carry the same value: for a key "A", each placeholder compares
                // against "A".
                s5.bindString(2, key);
                try {
                    db5.beginTransaction();
                    try {
                        // Same rollback behaviour as case 0 if this throws.
                        s5.executeUpdateDelete();
                        db5.setTransactionSuccessful();
                    } finally {
                        db5.endTransaction();
                    }
                } finally {
                    stmt5.release(s5);
                }
                return obj;
            case 5:
                // Same two-binding steps as case 4, with field k.
                TsdDeleteStatement stmt6 = (TsdDeleteStatement) caps.k;
                androidx.room.RoomDatabase db6 = (androidx.room.RoomDatabase) caps.a;
                androidx.sqlite.db.SupportSQLiteStatement s6 = stmt6.acquire();
                s6.bindString(1, key);
                s6.bindString(2, key);
                try {
                    db6.beginTransaction();
                    try {
                        s6.executeUpdateDelete();
                        db6.setTransactionSuccessful();
                    } finally {
                        db6.endTransaction();
                    }
                } finally {
                    stmt6.release(s6);
                }
                return obj;
            case 6:
                // Same two-binding steps, with field l.
                TsdDeleteStatement stmt7 = (TsdDeleteStatement) caps.l;
                androidx.room.RoomDatabase db7 = (androidx.room.RoomDatabase) caps.a;
                androidx.sqlite.db.SupportSQLiteStatement s7 = stmt7.acquire();
                s7.bindString(1, key);
                s7.bindString(2, key);
                try {
                    db7.beginTransaction();
                    try {
                        s7.executeUpdateDelete();
                        db7.setTransactionSuccessful();
                    } finally {
                        db7.endTransaction();
                    }
                } finally {
                    stmt7.release(s7);
                }
                return obj;
            default:
                // Any kind above 6 or below 0 lands here and runs field m, again with the key
                // bound twice.
                TsdDeleteStatement stmt8 = (TsdDeleteStatement) caps.m;
                androidx.room.RoomDatabase db8 = (androidx.room.RoomDatabase) caps.a;
                androidx.sqlite.db.SupportSQLiteStatement s8 = stmt8.acquire();
                s8.bindString(1, key);
                s8.bindString(2, key);
                try {
                    db8.beginTransaction();
                    try {
                        s8.executeUpdateDelete();
                        db8.setTransactionSuccessful();
                    } finally {
                        db8.endTransaction();
                    }
                } finally {
                    stmt8.release(s8);
                }
                // Unit is returned only after the statement has been released.
                return obj;
        }
    }
}
