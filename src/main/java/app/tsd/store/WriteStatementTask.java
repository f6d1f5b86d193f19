package app.tsd.store;

import java.util.concurrent.Callable;

/**
 * Holds one pending write. The kind picks which of the owner's shared statements runs, and the key
 * is bound into it.
 */
public final class WriteStatementTask implements Callable {
    public final int kind;
    public final Caps owner;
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
        Object obj = kotlin.Unit.INSTANCE;
        Caps caps = this.owner;
        String key = this.key;
        // Any kind outside 0 to 6, including a negative one, falls to the default branch. That
        // branch uses caps.m and binds the key twice.
        switch (this.kind) {
            case 0:
                ReceiptStrings stmt = (ReceiptStrings) caps.f;
                androidx.room.RoomDatabase db = (androidx.room.RoomDatabase) caps.a;
                // The statement taken from a() always goes back through h(). The outer finally
                // does this even when c(), i() or p() throws.
                androidx.sqlite.db.SupportSQLiteStatement s = stmt.a();
                s.v(1, key);
                try {
                    db.c();
                    try {
                        // If i() throws, p() is skipped, but the inner finally still calls k()
                        // before the exception leaves.
                        s.i();
                        db.p();
                    } finally {
                        db.k();
                    }
                } finally {
                    stmt.h(s);
                }
                // Every kind returns the same value, read once at the start. It never returns
                // anything from the statement.
                return obj;
            case 1:
                ReceiptStrings stmt2 = (ReceiptStrings) caps.g;
                androidx.room.RoomDatabase db2 = (androidx.room.RoomDatabase) caps.a;
                androidx.sqlite.db.SupportSQLiteStatement s2 = stmt2.a();
                s2.v(1, key);
                try {
                    db2.c();
                    try {
                        s2.i();
                        db2.p();
                    } finally {
                        db2.k();
                    }
                } finally {
                    stmt2.h(s2);
                }
                return obj;
            case 2:
                ReceiptStrings stmt3 = (ReceiptStrings) caps.h;
                androidx.room.RoomDatabase db3 = (androidx.room.RoomDatabase) caps.a;
                androidx.sqlite.db.SupportSQLiteStatement s3 = stmt3.a();
                s3.v(1, key);
                try {
                    db3.c();
                    try {
                        s3.i();
                        db3.p();
                    } finally {
                        db3.k();
                    }
                } finally {
                    stmt3.h(s3);
                }
                return obj;
            case 3:
                ReceiptStrings stmt4 = (ReceiptStrings) caps.i;
                androidx.room.RoomDatabase db4 = (androidx.room.RoomDatabase) caps.a;
                androidx.sqlite.db.SupportSQLiteStatement s4 = stmt4.a();
                s4.v(1, key);
                try {
                    db4.c();
                    try {
                        s4.i();
                        db4.p();
                    } finally {
                        db4.k();
                    }
                } finally {
                    stmt4.h(s4);
                }
                return obj;
            case 4:
                ReceiptStrings stmt5 = (ReceiptStrings) caps.j;
                androidx.room.RoomDatabase db5 = (androidx.room.RoomDatabase) caps.a;
                androidx.sqlite.db.SupportSQLiteStatement s5 = stmt5.a();
                // Parameters 1 and 2 both get the same key, so the statements for kinds 4 and
                // above need exactly two placeholders.
                s5.v(1, key);
                s5.v(2, key);
                try {
                    db5.c();
                    try {
                        s5.i();
                        db5.p();
                    } finally {
                        db5.k();
                    }
                } finally {
                    stmt5.h(s5);
                }
                return obj;
            case 5:
                ReceiptStrings stmt6 = (ReceiptStrings) caps.k;
                androidx.room.RoomDatabase db6 = (androidx.room.RoomDatabase) caps.a;
                androidx.sqlite.db.SupportSQLiteStatement s6 = stmt6.a();
                s6.v(1, key);
                s6.v(2, key);
                try {
                    db6.c();
                    try {
                        s6.i();
                        db6.p();
                    } finally {
                        db6.k();
                    }
                } finally {
                    stmt6.h(s6);
                }
                return obj;
            case 6:
                ReceiptStrings stmt7 = (ReceiptStrings) caps.l;
                androidx.room.RoomDatabase db7 = (androidx.room.RoomDatabase) caps.a;
                androidx.sqlite.db.SupportSQLiteStatement s7 = stmt7.a();
                s7.v(1, key);
                s7.v(2, key);
                try {
                    db7.c();
                    try {
                        s7.i();
                        db7.p();
                    } finally {
                        db7.k();
                    }
                } finally {
                    stmt7.h(s7);
                }
                return obj;
            default:
                ReceiptStrings stmt8 = (ReceiptStrings) caps.m;
                androidx.room.RoomDatabase db8 = (androidx.room.RoomDatabase) caps.a;
                androidx.sqlite.db.SupportSQLiteStatement s8 = stmt8.a();
                s8.v(1, key);
                s8.v(2, key);
                try {
                    db8.c();
                    try {
                        s8.i();
                        db8.p();
                    } finally {
                        db8.k();
                    }
                } finally {
                    stmt8.h(s8);
                }
                return obj;
        }
    }
}
