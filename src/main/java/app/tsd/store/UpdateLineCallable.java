/*
 * Writes one line's new state, code and eventsJson inside a transaction. call() takes owner's
 * shared statement d, binds four values in the placeholder order of TsdDeleteStatement kind 0's
 * UPDATE, runs it, and returns the statement to its owner.
 */
package app.tsd.store;

import androidx.room.SharedSQLiteStatement;
import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

public final class UpdateLineCallable implements Callable {
    public final String code;
    public final String eventsJson;
    public final String lineOpId;
    public final CognitoResponseParser owner;
    public final String state;

    public UpdateLineCallable(CognitoResponseParser cognitoResponseParser, String state, String code, String eventsJson, String lineOpId) {
        this.owner = cognitoResponseParser;
        this.state = state;
        this.code = code;
        this.eventsJson = eventsJson;
        this.lineOpId = lineOpId;
    }

    @Override
    public Object call() {
        CognitoResponseParser cognitoResponseParser = this.owner;
        SharedSQLiteStatement updateStatement = (TsdDeleteStatement) cognitoResponseParser.d;
        RoomDatabase appDatabase = (RoomDatabase) cognitoResponseParser.a;
        // acquire() reuses the compiled statement when it is free, so release() must follow every
        // acquire for later callers to get it back.
        SupportSQLiteStatement statement = updateStatement.acquire();
        // Positions 1 to 4 stand for state, code, eventsJson and lineOpId. code and eventsJson
        // fall back to bindNull, while state and lineOpId go through bindString, which rejects
        // null.
        statement.bindString(1, this.state);
        String code = this.code;
        if (code == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, code);
        }
        String eventsJson = this.eventsJson;
        if (eventsJson == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, eventsJson);
        }
        statement.bindString(4, this.lineOpId);
        // setTransactionSuccessful() is reached only when executeUpdateDelete() returns normally, and endTransaction() runs either way. release() hands the
        // statement back even if the database calls throw.
        try {
            appDatabase.beginTransaction();
            try {
                statement.executeUpdateDelete();
                appDatabase.setTransactionSuccessful();
            } finally {
                appDatabase.endTransaction();
            }
        } finally {
            updateStatement.release(statement);
        }
        return kotlin.Unit.INSTANCE;
    }
}
