/*
 * Turns a prepared Room read into entity objects when called. call() branches on kind, opens a
 * cursor on owner.a through DBUtil.query, looks up each column index by name, maps the rows, and
 * closes the cursor in finally before returning. Session-state kinds build SessionStateEntity from
 * fourteen columns, and line kinds build LineEntity from sixteen; nullable columns are checked
 * with isNull first. The query field is the one shared resource: some kinds release it at the end
 * of call() and the others leave it bound until finalize(), so whether an instance may be called
 * again depends on its kind.
 */
package app.tsd.store;


import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Runs one read against owner's database and maps rows by kind. Kinds 0 and 3 give a list of
 * SessionStateEntity, and kinds 1 and 2 give a single SessionStateEntity or null. Kinds 4, 5, 6 and any other
 * value give a list of LineEntity.
 */
public final class QueryCallable implements Callable {
    /**
     * Selects both the row mapping and who releases the query. Kinds 0, 2 and 4 leave release() to
     * finalize(), and every other kind calls it at the end of each call().
     */
    public final int kind;
    /**
     * Supplies the database through its field a, which every branch casts to RoomDatabase; if a
     * holds any other type, call() fails with a ClassCastException before a cursor is opened.
     */
    public final CognitoResponseParser owner;
    /**
     * Must already carry its SQL and bound arguments when passed in, because this class only runs
     * and releases it and never binds anything itself.
     */
    public final RoomSQLiteQuery query;

    /**
     * The three arguments are stored unchanged and kind is not range-checked, so a value such as 9
     * or -1 is accepted here and later takes the default LineEntity branch of call().
     */
    public QueryCallable(CognitoResponseParser cognitoResponseParser, RoomSQLiteQuery roomQuery, int kind) {
        this.kind = kind;
        this.owner = cognitoResponseParser;
        this.query = roomQuery;
    }

    /**
     * Maps each cursor row to a LineEntity and always releases the query at the end. Its body
     * matches the default branch and the bodies of kinds 4 and 5, so adding or removing a
     * LineEntity column means changing all four copies the same way.
     */
    private final Object loadLines() {
        // The false argument tells Room not to copy the result into memory first, so rows are read
        // from the live cursor for as long as the try block runs.
        Cursor cursor = androidx.room.util.DBUtil.query((RoomDatabase) this.owner.a, this.query, false);
        try {
            // Indexes are found by column name, so the SELECT may list the columns in any order. A
            // missing column makes getColumnIndexOrThrow throw before any row is read, and the
            // finally block still closes the cursor and releases the query.
            int lineOpIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "lineOpId");
            int identityIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "identity");
            int sessionIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "sessionId");
            int productIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "productId");
            int unknownCodeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "unknownCode");
            int nameIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int qtyDeltaIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "qtyDelta");
            int unitIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "unit");
            int codesJsonIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "codesJson");
            int bySubIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "bySub");
            int stationIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "stationId");
            int atMsIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "atMs");
            int stateIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "state");
            int codeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "code");
            int eventsJsonIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "eventsJson");
            int operationIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "operationId");
            // getCount() only sizes the list up front: a result of 3 rows gives a list with room
            // for 3 that ends up holding 3 entities. An empty result returns an empty list, never
            // null.
            ArrayList list = new ArrayList(cursor.getCount());
            // The cursor starts before the first row, so the first moveToNext() lands on row 0,
            // and the loop stops when it returns false after the last row.
            while (cursor.moveToNext()) {
                // Six columns (productId, unknownCode, unit, codesJson, code and eventsJson) are
                // checked with isNull, so SQL NULL becomes Java null. The rest are read directly,
                // with qtyDelta as a double and atMs as a long, and passed to the constructor by
                // position in the order of the index lookups above.
                list.add(new LineEntity(cursor.getString(lineOpIdIndex), cursor.getString(identityIndex), cursor.getString(sessionIdIndex), cursor.isNull(productIdIndex) ? null : cursor.getString(productIdIndex), cursor.isNull(unknownCodeIndex) ? null : cursor.getString(unknownCodeIndex), cursor.getString(nameIndex), cursor.getDouble(qtyDeltaIndex), cursor.isNull(unitIndex) ? null : cursor.getString(unitIndex), cursor.isNull(codesJsonIndex) ? null : cursor.getString(codesJsonIndex), cursor.getString(bySubIndex), cursor.getString(stationIdIndex), cursor.getLong(atMsIndex), cursor.getString(stateIndex), cursor.isNull(codeIndex) ? null : cursor.getString(codeIndex), cursor.isNull(eventsJsonIndex) ? null : cursor.getString(eventsJsonIndex), cursor.getString(operationIdIndex)));
            }
            // The list is fixed as the return value before finally runs, so the caller still gets
            // every row even though the cursor is closed and the query released straight
            // afterwards.
            return list;
        } finally {
            // Runs on the normal return and on any exception from the lookups or the loop, so a
            // failed column lookup never leaves the cursor open.
            cursor.close();
            // Once this release runs, the instance must not be called again, because its query has
            // gone back to Room's pool.
            this.query.release();
        }
    }

    @Override
    public Object call() {
        // Every case returns from inside its own try block, so no case falls through. All eight
        // paths share the same sequence of query, index lookup, mapping and closing; they differ
        // only in the entity built, list versus single row, and whether release() runs here.
        switch (this.kind) {
            // List of SessionStateEntity. The query is not released here; finalize() does that for this
            // kind.
            case 0: {
                // Because kind 0 leaves the query bound after it returns, this branch can run
                // again on the same instance and reads the current rows each time.
                Cursor cursor = androidx.room.util.DBUtil.query((RoomDatabase) this.owner.a, this.query, false);
                try {
                    // All fourteen indexes are resolved once per call, before any row is read, so
                    // each row then costs only positional reads; a renamed or missing column fails
                    // here rather than partway through the list.
                    int identityIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "identity");
                    int idIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int warehouseIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "warehouseId");
                    int kindIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "kind");
                    int statusIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "status");
                    int revIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "rev");
                    int createdAtMsIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "createdAtMs");
                    int createdBySubIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "createdBySub");
                    int mineIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "mine");
                    int openOperationIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "openOperationId");
                    int linesCountIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "linesCount");
                    int totalsJsonIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "totalsJson");
                    int updatedAtMsIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "updatedAtMs");
                    int errorIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "error");
                    // An empty result gives an empty list here, not null; only the single-row
                    // kinds 1 and 2 return null for no rows.
                    ArrayList list = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String identity = cursor.getString(identityIndex);
                        String id = cursor.getString(idIndex);
                        String warehouseId = cursor.getString(warehouseIdIndex);
                        String kind = cursor.getString(kindIndex);
                        String status = cursor.getString(statusIndex);
                        long rev = cursor.getLong(revIndex);
                        long createdAtMs = cursor.getLong(createdAtMsIndex);
                        // Only createdBySub, openOperationId, linesCount, totalsJson and error are
                        // read as nullable in this mapping; every other column is read without an
                        // isNull check.
                        String createdBySub = cursor.isNull(createdBySubIndex) ? null : cursor.getString(createdBySubIndex);
                        // SQLite has no boolean type, so mine is stored as an integer and any
                        // non-zero value counts as true: 1 or 2 gives true, and 0 gives false.
                        boolean mine = cursor.getInt(mineIndex) != 0;
                        String openOperationId = cursor.isNull(openOperationIdIndex) ? null : cursor.getString(openOperationIdIndex);
                        // linesCount is boxed so that NULL stays separate from zero: a NULL column
                        // gives null, while a stored 0 gives Integer 0.
                        Integer linesCount = cursor.isNull(linesCountIndex) ? null : Integer.valueOf(cursor.getInt(linesCountIndex));
                        String totalsJson = cursor.isNull(totalsJsonIndex) ? null : cursor.getString(totalsJsonIndex);
                        // The values go to the constructor by position, so most arguments are
                        // Strings next to one another, and reordering the constructor's parameters
                        // would quietly swap fields instead of failing to compile.
                        list.add(new SessionStateEntity(identity, id, warehouseId, kind, status, rev, createdAtMs, createdBySub, mine, openOperationId, linesCount, totalsJson, cursor.getLong(updatedAtMsIndex), cursor.isNull(errorIndex) ? null : cursor.getString(errorIndex)));
                    }
                    return list;
                } finally {
                    // Unlike kind 3, which maps the same columns the same way, this branch closes
                    // only the cursor; the query stays out of Room's pool until finalize().
                    cursor.close();
                }
            }
            // Kind 1 reads at most one SessionStateEntity and releases the query when done, so
            // each instance of this kind supports a single call.
            case 1: {
                Cursor cursor = androidx.room.util.DBUtil.query((RoomDatabase) this.owner.a, this.query, false);
                try {
                    int identityIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "identity");
                    int idIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int warehouseIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "warehouseId");
                    int kindIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "kind");
                    int statusIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "status");
                    int revIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "rev");
                    int createdAtMsIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "createdAtMs");
                    int createdBySubIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "createdBySub");
                    int mineIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "mine");
                    int openOperationIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "openOperationId");
                    int linesCountIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "linesCount");
                    int totalsJsonIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "totalsJson");
                    int updatedAtMsIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "updatedAtMs");
                    int errorIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "error");
                    // moveToFirst() returns false on an empty result, which gives null. When
                    // several rows match, only the first is mapped and the rest are ignored, so
                    // which row wins depends on the ordering in the query.
                    if (!cursor.moveToFirst()) {
                        // Returning from inside try still runs finally, so the empty path also
                        // closes the cursor and releases the query.
                        return null;
                    }
                    String identity = cursor.getString(identityIndex);
                    String id = cursor.getString(idIndex);
                    String warehouseId = cursor.getString(warehouseIdIndex);
                    String kind = cursor.getString(kindIndex);
                    String status = cursor.getString(statusIndex);
                    long rev = cursor.getLong(revIndex);
                    long createdAtMs = cursor.getLong(createdAtMsIndex);
                    String createdBySub = cursor.isNull(createdBySubIndex) ? null : cursor.getString(createdBySubIndex);
                    boolean mine = cursor.getInt(mineIndex) != 0;
                    String openOperationId = cursor.isNull(openOperationIdIndex) ? null : cursor.getString(openOperationIdIndex);
                    Integer linesCount = cursor.isNull(linesCountIndex) ? null : Integer.valueOf(cursor.getInt(linesCountIndex));
                    String totalsJson = cursor.isNull(totalsJsonIndex) ? null : cursor.getString(totalsJsonIndex);
                    // The mapping is the same fourteen values as in kinds 0 and 3; kinds 1 and 2
                    // differ only in the release inside finally.
                    return new SessionStateEntity(identity, id, warehouseId, kind, status, rev, createdAtMs, createdBySub, mine, openOperationId, linesCount, totalsJson, cursor.getLong(updatedAtMsIndex), cursor.isNull(errorIndex) ? null : cursor.getString(errorIndex));
                } finally {
                    cursor.close();
                    // Call a kind 1 instance only once, because after this point its query belongs
                    // to Room's pool again.
                    this.query.release();
                }
            }
            // Kind 2 maps the same single row as kind 1 but leaves the query bound, so the same
            // instance can be called repeatedly until finalize() releases it.
            case 2: {
                Cursor cursor = androidx.room.util.DBUtil.query((RoomDatabase) this.owner.a, this.query, false);
                try {
                    int identityIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "identity");
                    int idIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int warehouseIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "warehouseId");
                    int kindIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "kind");
                    int statusIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "status");
                    int revIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "rev");
                    int createdAtMsIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "createdAtMs");
                    int createdBySubIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "createdBySub");
                    int mineIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "mine");
                    int openOperationIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "openOperationId");
                    int linesCountIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "linesCount");
                    int totalsJsonIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "totalsJson");
                    int updatedAtMsIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "updatedAtMs");
                    int errorIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "error");
                    // As in kind 1, no matching row gives null, and callers must treat null as no
                    // session found.
                    if (!cursor.moveToFirst()) {
                        return null;
                    }
                    String identity = cursor.getString(identityIndex);
                    String id = cursor.getString(idIndex);
                    String warehouseId = cursor.getString(warehouseIdIndex);
                    String kind = cursor.getString(kindIndex);
                    String status = cursor.getString(statusIndex);
                    long rev = cursor.getLong(revIndex);
                    long createdAtMs = cursor.getLong(createdAtMsIndex);
                    String createdBySub = cursor.isNull(createdBySubIndex) ? null : cursor.getString(createdBySubIndex);
                    boolean mine = cursor.getInt(mineIndex) != 0;
                    String openOperationId = cursor.isNull(openOperationIdIndex) ? null : cursor.getString(openOperationIdIndex);
                    Integer linesCount = cursor.isNull(linesCountIndex) ? null : Integer.valueOf(cursor.getInt(linesCountIndex));
                    String totalsJson = cursor.isNull(totalsJsonIndex) ? null : cursor.getString(totalsJsonIndex);
                    return new SessionStateEntity(identity, id, warehouseId, kind, status, rev, createdAtMs, createdBySub, mine, openOperationId, linesCount, totalsJson, cursor.getLong(updatedAtMsIndex), cursor.isNull(errorIndex) ? null : cursor.getString(errorIndex));
                } finally {
                    // Only the cursor is closed; for kind 2 the release is left to finalize().
                    cursor.close();
                }
            }
            // Kind 3 uses kind 0's list mapping and adds a release at the end, so each instance
            // runs once.
            case 3: {
                Cursor cursor = androidx.room.util.DBUtil.query((RoomDatabase) this.owner.a, this.query, false);
                try {
                    int identityIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "identity");
                    int idIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int warehouseIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "warehouseId");
                    int kindIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "kind");
                    int statusIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "status");
                    int revIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "rev");
                    int createdAtMsIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "createdAtMs");
                    int createdBySubIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "createdBySub");
                    int mineIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "mine");
                    int openOperationIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "openOperationId");
                    int linesCountIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "linesCount");
                    int totalsJsonIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "totalsJson");
                    int updatedAtMsIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "updatedAtMs");
                    int errorIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "error");
                    ArrayList list = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String identity = cursor.getString(identityIndex);
                        String id = cursor.getString(idIndex);
                        String warehouseId = cursor.getString(warehouseIdIndex);
                        String kind = cursor.getString(kindIndex);
                        String status = cursor.getString(statusIndex);
                        long rev = cursor.getLong(revIndex);
                        long createdAtMs = cursor.getLong(createdAtMsIndex);
                        String createdBySub = cursor.isNull(createdBySubIndex) ? null : cursor.getString(createdBySubIndex);
                        boolean mine = cursor.getInt(mineIndex) != 0;
                        String openOperationId = cursor.isNull(openOperationIdIndex) ? null : cursor.getString(openOperationIdIndex);
                        Integer linesCount = cursor.isNull(linesCountIndex) ? null : Integer.valueOf(cursor.getInt(linesCountIndex));
                        String totalsJson = cursor.isNull(totalsJsonIndex) ? null : cursor.getString(totalsJsonIndex);
                        list.add(new SessionStateEntity(identity, id, warehouseId, kind, status, rev, createdAtMs, createdBySub, mine, openOperationId, linesCount, totalsJson, cursor.getLong(updatedAtMsIndex), cursor.isNull(errorIndex) ? null : cursor.getString(errorIndex)));
                    }
                    return list;
                } finally {
                    cursor.close();
                    // Release sits in the same finally as close, so it also runs when a column
                    // lookup throws.
                    this.query.release();
                }
            }
            // Kind 4 maps the sixteen line columns the same way loadLines does, but keeps the
            // query bound so the same instance can be called repeatedly; finalize() releases it.
            case 4: {
                Cursor cursor = androidx.room.util.DBUtil.query((RoomDatabase) this.owner.a, this.query, false);
                try {
                    int lineOpIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "lineOpId");
                    int identityIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "identity");
                    int sessionIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "sessionId");
                    int productIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "productId");
                    int unknownCodeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "unknownCode");
                    int nameIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int qtyDeltaIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "qtyDelta");
                    int unitIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "unit");
                    int codesJsonIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "codesJson");
                    int bySubIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "bySub");
                    int stationIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "stationId");
                    int atMsIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "atMs");
                    int stateIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "state");
                    int codeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "code");
                    int eventsJsonIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "eventsJson");
                    int operationIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "operationId");
                    ArrayList list = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        list.add(new LineEntity(cursor.getString(lineOpIdIndex), cursor.getString(identityIndex), cursor.getString(sessionIdIndex), cursor.isNull(productIdIndex) ? null : cursor.getString(productIdIndex), cursor.isNull(unknownCodeIndex) ? null : cursor.getString(unknownCodeIndex), cursor.getString(nameIndex), cursor.getDouble(qtyDeltaIndex), cursor.isNull(unitIndex) ? null : cursor.getString(unitIndex), cursor.isNull(codesJsonIndex) ? null : cursor.getString(codesJsonIndex), cursor.getString(bySubIndex), cursor.getString(stationIdIndex), cursor.getLong(atMsIndex), cursor.getString(stateIndex), cursor.isNull(codeIndex) ? null : cursor.getString(codeIndex), cursor.isNull(eventsJsonIndex) ? null : cursor.getString(eventsJsonIndex), cursor.getString(operationIdIndex)));
                    }
                    return list;
                } finally {
                    // No release here, so if a kind 4 instance is called and then dropped, its
                    // query is freed only when the garbage collector runs finalize().
                    cursor.close();
                }
            }
            // Kind 5 is the releasing version of kind 4: the mapping is identical, and the query
            // is released after a single call.
            case 5: {
                Cursor cursor = androidx.room.util.DBUtil.query((RoomDatabase) this.owner.a, this.query, false);
                try {
                    int lineOpIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "lineOpId");
                    int identityIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "identity");
                    int sessionIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "sessionId");
                    int productIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "productId");
                    int unknownCodeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "unknownCode");
                    int nameIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int qtyDeltaIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "qtyDelta");
                    int unitIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "unit");
                    int codesJsonIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "codesJson");
                    int bySubIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "bySub");
                    int stationIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "stationId");
                    int atMsIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "atMs");
                    int stateIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "state");
                    int codeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "code");
                    int eventsJsonIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "eventsJson");
                    int operationIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "operationId");
                    ArrayList list = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        list.add(new LineEntity(cursor.getString(lineOpIdIndex), cursor.getString(identityIndex), cursor.getString(sessionIdIndex), cursor.isNull(productIdIndex) ? null : cursor.getString(productIdIndex), cursor.isNull(unknownCodeIndex) ? null : cursor.getString(unknownCodeIndex), cursor.getString(nameIndex), cursor.getDouble(qtyDeltaIndex), cursor.isNull(unitIndex) ? null : cursor.getString(unitIndex), cursor.isNull(codesJsonIndex) ? null : cursor.getString(codesJsonIndex), cursor.getString(bySubIndex), cursor.getString(stationIdIndex), cursor.getLong(atMsIndex), cursor.getString(stateIndex), cursor.isNull(codeIndex) ? null : cursor.getString(codeIndex), cursor.isNull(eventsJsonIndex) ? null : cursor.getString(eventsJsonIndex), cursor.getString(operationIdIndex)));
                    }
                    return list;
                } finally {
                    cursor.close();
                    this.query.release();
                }
            }
            // Kind 6 calls loadLines instead of mapping inline; the result and the release match
            // kind 5 and the default branch.
            case 6:
                return loadLines();
            // Any kind outside 0 to 6, including negative values, ends up here and is handled as a
            // releasing LineEntity list.
            default: {
                Cursor cursor = androidx.room.util.DBUtil.query((RoomDatabase) this.owner.a, this.query, false);
                try {
                    int lineOpIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "lineOpId");
                    int identityIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "identity");
                    int sessionIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "sessionId");
                    int productIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "productId");
                    int unknownCodeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "unknownCode");
                    int nameIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int qtyDeltaIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "qtyDelta");
                    int unitIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "unit");
                    int codesJsonIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "codesJson");
                    int bySubIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "bySub");
                    int stationIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "stationId");
                    int atMsIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "atMs");
                    int stateIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "state");
                    int codeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "code");
                    int eventsJsonIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "eventsJson");
                    int operationIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "operationId");
                    // As in the other list kinds, an empty result returns an empty list, so
                    // callers can iterate without checking for null.
                    ArrayList list = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        list.add(new LineEntity(cursor.getString(lineOpIdIndex), cursor.getString(identityIndex), cursor.getString(sessionIdIndex), cursor.isNull(productIdIndex) ? null : cursor.getString(productIdIndex), cursor.isNull(unknownCodeIndex) ? null : cursor.getString(unknownCodeIndex), cursor.getString(nameIndex), cursor.getDouble(qtyDeltaIndex), cursor.isNull(unitIndex) ? null : cursor.getString(unitIndex), cursor.isNull(codesJsonIndex) ? null : cursor.getString(codesJsonIndex), cursor.getString(bySubIndex), cursor.getString(stationIdIndex), cursor.getLong(atMsIndex), cursor.getString(stateIndex), cursor.isNull(codeIndex) ? null : cursor.getString(codeIndex), cursor.isNull(eventsJsonIndex) ? null : cursor.getString(eventsJsonIndex), cursor.getString(operationIdIndex)));
                    }
                    return list;
                } finally {
                    cursor.close();
                    this.query.release();
                }
            }
        }
    }

    // Queries that call() does not release are released here.
    @Override
    public void finalize() throws Throwable {
        // Mirrors call() case by case: exactly the kinds whose branches skip release() (0, 2 and
        // 4) release here, so each kind releases its query in one place only.
        switch (this.kind) {
            case 0:
                // This runs whether or not call() was ever invoked, so an instance that is never
                // called still frees its query.
                this.query.release();
                return;
            case 2:
                this.query.release();
                return;
            case 4:
                this.query.release();
                return;
            default:
                // Kinds that already released in call() skip a second release and pass on to
                // Object's finalize().
                super.finalize();
                return;
        }
    }
}
