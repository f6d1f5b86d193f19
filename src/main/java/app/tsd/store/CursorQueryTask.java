/*
 * Turns the result of a Room query into the shape that an integer kind selects: one MetaEntity or
 * null, one ProductEntity or null, a list of ProductEntity rows, a single nullable Double, or a
 * list of StockEntity rows. The caller supplies three things: a RoomSQLiteQuery with its arguments
 * bound, the owner whose field a holds the RoomDatabase, and the kind. Nothing runs until call()
 * is invoked. Inside call(), each branch opens a cursor with DBUtil.query, resolves every column
 * it needs by name, walks the rows and builds the entities from them.
 */
package app.tsd.store;


import androidx.room.RoomSQLiteQuery;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * As a raw Callable, call() returns Object, so each caller must cast to the type its kind yields.
 * The list branches return an ArrayList that is empty rather than null when nothing matches, while
 * the single-row branches return null in that case.
 */
public final class CursorQueryTask implements Callable {
    /**
     * Chooses the branch in call(): 0 reads meta, 1, 5 and 6 read product lists, 2 and 3 read one
     * product, and 4 reads one number. Any other value, negative ones included, reads stock rows.
     */
    public final int kind;
    /**
     * Only its field a is read, and only after a cast to RoomDatabase, once per branch.
     */
    public final Caps owner;
    /**
     * Released by whichever branch runs, in its finally block, right after the cursor is closed.
     */
    public final RoomSQLiteQuery query;

    /**
     * Stores the arguments without checks; a null owner fails only later, when call() reads its
     * field a.
     */
    public CursorQueryTask(Caps caps, RoomSQLiteQuery roomQuery, int i) {
        this.kind = i;
        this.owner = caps;
        this.query = roomQuery;
    }

    // Runs the query picked by kind and maps the cursor rows to entities; the cursor and query are always released.
    @Override
    public final Object call() {
        RoomSQLiteQuery roomQuery = this.query;
        Caps caps = this.owner;
        // Every case returns from inside its try block, so no case falls through to the next and
        // the switch needs no break.
        switch (this.kind) {
            case 0: {
                // The cursor is opened before the try begins, so the finally below only covers
                // failures that happen once the cursor exists, such as a missing column or a
                // failing read.
                Cursor b = androidx.room.util.DBUtil.query((androidx.room.RoomDatabase) caps.a, roomQuery, false);
                try {
                    // Each column index is looked up by name once, before the cursor moves, so the
                    // order of columns in the SELECT does not matter. A column the result lacks
                    // makes getColumnIndexOrThrow throw, and no entity is built.
                    int index = androidx.room.util.CursorUtil.getColumnIndexOrThrow(b, "scope");
                    int index2 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(b, "rev");
                    int index3 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(b, "warehouseJson");
                    int index4 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(b, "settingsJson");
                    int index5 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(b, "operationsJson");
                    int index6 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(b, "syncedAtMs");
                    int index7 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(b, "generatedAt");
                    int index8 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(b, "lotsJson");
                    int index9 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(b, "cellsJson");
                    // Remains null when the cursor is empty, so a query that matches nothing
                    // returns null instead of throwing.
                    MetaEntity metaEntity_ = null;
                    // moveToFirst() positions on row 0 if there is one; only that row is read and
                    // any further rows are ignored.
                    if (b.moveToFirst()) {
                        // scope, rev, settingsJson and operationsJson are read without an isNull
                        // test. By contrast, warehouseJson, generatedAt, lotsJson and cellsJson
                        // each go through one and reach the entity as null when the stored value
                        // is NULL.
                        String scope = b.getString(index);
                        String rev = b.getString(index2);
                        String warehouseJson = b.isNull(index3) ? null : b.getString(index3);
                        String settingsJson = b.getString(index4);
                        String operationsJson = b.getString(index5);
                        // Read as a 64-bit long, so millisecond counts far above 2,147,483,647,
                        // the int limit, keep their full value.
                        long syncedAtMs = b.getLong(index6);
                        String generatedAt = b.isNull(index7) ? null : b.getString(index7);
                        String lotsJson = b.isNull(index8) ? null : b.getString(index8);
                        String cellsJson = b.isNull(index9) ? null : b.getString(index9);
                        metaEntity_ = new MetaEntity(scope, rev, warehouseJson, settingsJson, operationsJson, syncedAtMs, generatedAt, lotsJson, cellsJson);
                    }
                    return metaEntity_;
                } finally {
                    // The cursor is closed and release() is called even when a read or a constructor
                    // throws, so no cursor is left open.
                    b.close();
                    roomQuery.release();
                }
            }
            // Maps every matching row to a ProductEntity. Cases 5 and 6 hold the same mapping, so
            // for these three kinds the result depends only on the SQL and arguments inside query.
            case 1: {
                final Cursor b = androidx.room.util.DBUtil.query((androidx.room.RoomDatabase) caps.a, roomQuery, false);
                try {
                    final int index10 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(b, "scope");
                    final int index11 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(b, "id");
                    final int index12 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(b, "bucket");
                    final int index13 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(b, "name");
                    final int index14 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(b, "unit");
                    final int index15 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(b, "barcodesJson");
                    final int index16 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(b, "plu");
                    final int index17 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(b, "packSize");
                    final int index18 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(b, "weighted");
                    final int index19 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(b, "shelfLife");
                    final int index20 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(b, "marking");
                    final int index21 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(b, "price");
                    final int index22 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(b, "json");
                    // Presized from getCount(); with zero rows the loop body never runs and the
                    // empty list, not null, is returned.
                    final ArrayList<ProductEntity> list = new ArrayList<ProductEntity>(b.getCount());
                    // The cursor starts before row 0, so the first moveToNext() lands on row 0 and
                    // each row is visited once, in the order the query returns them.
                    while (b.moveToNext()) {
                        final String string = b.getString(index10);
                        final String string2 = b.getString(index11);
                        // bucket is read as an int without a null test, unlike plu, packSize and
                        // price, the three columns read here with an isNull test.
                        final int int1 = b.getInt(index12);
                        final String string3 = b.getString(index13);
                        final String string4 = b.getString(index14);
                        final String string5 = b.getString(index15);
                        String string6;
                        if (b.isNull(index16)) {
                            string6 = null;
                        }
                        else {
                            string6 = b.getString(index16);
                        }
                        Double value;
                        // The isNull test gives a NULL pack size as null, so it stays distinct
                        // from a stored 0.0, which arrives as Double 0.0.
                        if (b.isNull(index17)) {
                            value = null;
                        }
                        else {
                            value = b.getDouble(index17);
                        }
                        // The three flags are stored as integers and any nonzero value counts as
                        // true: 1 and 2 both give true, and only 0 gives false.
                        final boolean b2 = b.getInt(index18) != 0;
                        final boolean b3 = b.getInt(index19) != 0;
                        final boolean b4 = b.getInt(index20) != 0;
                        Double value2;
                        if (b.isNull(index21)) {
                            value2 = null;
                        }
                        else {
                            value2 = b.getDouble(index21);
                        }
                        // json is read last, inline and without a null test; the constructor
                        // receives the values in column order from scope through json.
                        list.add(new ProductEntity(string, string2, int1, string3, string4, string5, string6, value, b2, b3, b4, value2, b.getString(index22)));
                    }
                    return list;
                }
                finally {
                    b.close();
                    roomQuery.release();
                }
            }
            // Builds at most one ProductEntity from the first row and returns null when there is
            // none. Case 3 maps the same thirteen columns in the same way.
            case 2: {
                Cursor b2 = androidx.room.util.DBUtil.query((androidx.room.RoomDatabase) caps.a, roomQuery, false);
                try {
                    int index23 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(b2, "scope");
                    int index24 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(b2, "id");
                    int index25 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(b2, "bucket");
                    int index26 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(b2, "name");
                    int index27 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(b2, "unit");
                    int index28 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(b2, "barcodesJson");
                    int index29 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(b2, "plu");
                    int index30 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(b2, "packSize");
                    int index31 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(b2, "weighted");
                    int index32 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(b2, "shelfLife");
                    int i2 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(b2, "marking");
                    int i = androidx.room.util.CursorUtil.getColumnIndexOrThrow(b2, "price");
                    int index33 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(b2, "json");
                    ProductEntity productEntity2 = null;
                    // An empty cursor makes moveToFirst() return false and leaves productEntity2
                    // null; with several matching rows only the first is mapped.
                    if (b2.moveToFirst()) {
                        String scope2 = b2.getString(index23);
                        String id = b2.getString(index24);
                        int bucket = b2.getInt(index25);
                        String name = b2.getString(index26);
                        String unit = b2.getString(index27);
                        String barcodesJson = b2.getString(index28);
                        String plu = b2.isNull(index29) ? null : b2.getString(index29);
                        // The value is boxed with Double.valueOf only when the cell is not NULL: a
                        // stored 12.0 gives Double 12.0, and a NULL gives null.
                        Double packSize = b2.isNull(index30) ? null : Double.valueOf(b2.getDouble(index30));
                        // As in the list branch, any nonzero integer counts as true for weighted,
                        // shelfLife and marking.
                        boolean weighted = b2.getInt(index31) != 0;
                        boolean shelfLife = b2.getInt(index32) != 0;
                        boolean marking = b2.getInt(i2) != 0;
                        // price follows the same NULL-to-null rule as packSize.
                        Double price = b2.isNull(i) ? null : Double.valueOf(b2.getDouble(i));
                        productEntity2 = new ProductEntity(scope2, id, bucket, name, unit, barcodesJson, plu, packSize, weighted, shelfLife, marking, price, b2.getString(index33));
                    }
                    return productEntity2;
                } finally {
                    b2.close();
                    roomQuery.release();
                }
            }
            // Same columns and result as case 2, written with if/else blocks instead of
            // conditional expressions: one ProductEntity from the first row, or null.
            case 3: {
                Cursor b3 = androidx.room.util.DBUtil.query((androidx.room.RoomDatabase) caps.a, roomQuery, false);
                try {
                    int index34 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(b3, "scope");
                    int index35 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(b3, "id");
                    int index36 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(b3, "bucket");
                    int index37 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(b3, "name");
                    int index38 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(b3, "unit");
                    int index39 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(b3, "barcodesJson");
                    int index40 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(b3, "plu");
                    int index41 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(b3, "packSize");
                    int index42 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(b3, "weighted");
                    int index43 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(b3, "shelfLife");
                    int index44 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(b3, "marking");
                    int index45 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(b3, "price");
                    int index46 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(b3, "json");
                    ProductEntity productEntity3 = null;
                    // Only the first row is mapped; an empty cursor leaves productEntity3 null and
                    // that null is returned.
                    if (b3.moveToFirst()) {
                        final String string7 = b3.getString(index34);
                        final String string8 = b3.getString(index35);
                        final int int2 = b3.getInt(index36);
                        final String string9 = b3.getString(index37);
                        final String string10 = b3.getString(index38);
                        final String string11 = b3.getString(index39);
                        String string12;
                        if (b3.isNull(index40)) {
                            string12 = null;
                        }
                        else {
                            string12 = b3.getString(index40);
                        }
                        Double value3;
                        // A NULL pack size stays null, while a stored 3.0 is boxed to Double 3.0.
                        if (b3.isNull(index41)) {
                            value3 = null;
                        }
                        else {
                            value3 = b3.getDouble(index41);
                        }
                        // Nonzero means true for each of the three flags.
                        final boolean b5 = b3.getInt(index42) != 0;
                        final boolean b6 = b3.getInt(index43) != 0;
                        final boolean b7 = b3.getInt(index44) != 0;
                        Double value4;
                        // price is nullable in the same way as packSize.
                        if (b3.isNull(index45)) {
                            value4 = null;
                        }
                        else {
                            value4 = b3.getDouble(index45);
                        }
                        productEntity3 = new ProductEntity(string7, string8, int2, string9, string10, string11, string12, value3, b5, b6, b7, value4, b3.getString(index46));
                    }
                    return productEntity3;
                }  finally {
                    b3.close();
                    roomQuery.release();
                }
            }
            // Reads one number rather than an entity: column 0 of the first row, taken by
            // position, not by name, so any query whose first column holds the value fits.
            case 4: {
                Cursor b4 = androidx.room.util.DBUtil.query((androidx.room.RoomDatabase) caps.a, roomQuery, false);
                try {
                    Double result;
                    // The && short-circuits, so isNull(0) is only asked once moveToFirst() has
                    // found a row. A first column of 42.5 gives 42.5, while an empty result and a
                    // NULL value both give null.
                    if (b4.moveToFirst() && !b4.isNull(0)) {
                        result = b4.getDouble(0);
                    }
                    else {
                        result = null;
                    }
                    return result;
                }  finally {
                    b4.close();
                    roomQuery.release();
                }
            }
            // Same product-list mapping as case 1: every row becomes a ProductEntity, nullable
            // columns stay null, and an empty result gives an empty list.
            case 5: {
                final Cursor b5 = androidx.room.util.DBUtil.query((androidx.room.RoomDatabase) caps.a, roomQuery, false);
                try {
                    final int index47 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(b5, "scope");
                    final int index48 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(b5, "id");
                    final int index49 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(b5, "bucket");
                    final int index50 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(b5, "name");
                    final int index51 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(b5, "unit");
                    final int index52 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(b5, "barcodesJson");
                    final int index53 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(b5, "plu");
                    final int index54 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(b5, "packSize");
                    final int index55 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(b5, "weighted");
                    final int index56 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(b5, "shelfLife");
                    final int index57 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(b5, "marking");
                    final int index58 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(b5, "price");
                    final int index59 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(b5, "json");
                    // Sized from getCount() before the loop, so appending each row needs no
                    // regrowth.
                    final ArrayList<ProductEntity> list2 = new ArrayList<ProductEntity>(b5.getCount());
                    // Rows are added in cursor order; the loop ends when moveToNext() returns
                    // false after the last row.
                    while (b5.moveToNext()) {
                        final String string13 = b5.getString(index47);
                        final String string14 = b5.getString(index48);
                        final int int3 = b5.getInt(index49);
                        final String string15 = b5.getString(index50);
                        final String string16 = b5.getString(index51);
                        final String string17 = b5.getString(index52);
                        String string18;
                        if (b5.isNull(index53)) {
                            string18 = null;
                        }
                        else {
                            string18 = b5.getString(index53);
                        }
                        Double value5;
                        if (b5.isNull(index54)) {
                            value5 = null;
                        }
                        else {
                            value5 = b5.getDouble(index54);
                        }
                        final boolean b8 = b5.getInt(index55) != 0;
                        final boolean b9 = b5.getInt(index56) != 0;
                        final boolean b10 = b5.getInt(index57) != 0;
                        Double value6;
                        if (b5.isNull(index58)) {
                            value6 = null;
                        }
                        else {
                            value6 = b5.getDouble(index58);
                        }
                        list2.add(new ProductEntity(string13, string14, int3, string15, string16, string17, string18, value5, b8, b9, b10, value6, b5.getString(index59)));
                    }
                    return list2;
                }
                finally {
                    b5.close();
                    roomQuery.release();
                }
            }
            // A third copy of the product-list mapping shared with cases 1 and 5; only the query
            // passed in decides which rows come back.
            case 6: {
                final Cursor b6 = androidx.room.util.DBUtil.query((androidx.room.RoomDatabase) caps.a, roomQuery, false);
                try {
                    final int index60 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(b6, "scope");
                    final int index61 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(b6, "id");
                    final int index62 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(b6, "bucket");
                    final int index63 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(b6, "name");
                    final int index64 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(b6, "unit");
                    final int index65 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(b6, "barcodesJson");
                    final int index66 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(b6, "plu");
                    final int index67 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(b6, "packSize");
                    final int index68 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(b6, "weighted");
                    final int index69 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(b6, "shelfLife");
                    final int index70 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(b6, "marking");
                    final int index71 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(b6, "price");
                    final int index72 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(b6, "json");
                    final ArrayList<ProductEntity> list3 = new ArrayList<ProductEntity>(b6.getCount());
                    // Each pass maps one row, reading the same thirteen columns as the other
                    // product branches.
                    while (b6.moveToNext()) {
                        final String string19 = b6.getString(index60);
                        final String string20 = b6.getString(index61);
                        final int int4 = b6.getInt(index62);
                        final String string21 = b6.getString(index63);
                        final String string22 = b6.getString(index64);
                        final String string23 = b6.getString(index65);
                        String string24;
                        if (b6.isNull(index66)) {
                            string24 = null;
                        }
                        else {
                            string24 = b6.getString(index66);
                        }
                        Double value7;
                        if (b6.isNull(index67)) {
                            value7 = null;
                        }
                        else {
                            value7 = b6.getDouble(index67);
                        }
                        final boolean b11 = b6.getInt(index68) != 0;
                        final boolean b12 = b6.getInt(index69) != 0;
                        final boolean b13 = b6.getInt(index70) != 0;
                        Double value8;
                        if (b6.isNull(index71)) {
                            value8 = null;
                        }
                        else {
                            value8 = b6.getDouble(index71);
                        }
                        // Arguments follow column order, from scope through json; json is read
                        // inline without a null test.
                        list3.add(new ProductEntity(string19, string20, int4, string21, string22, string23, string24, value7, b11, b12, b13, value8, b6.getString(index72)));
                    }
                    return list3;
                }
                finally {
                    b6.close();
                    roomQuery.release();
                }
            }
            // Reached for every kind other than 0 to 6. Maps each row's scope, productId, qty and
            // at to a StockEntity, again returning an empty list when nothing matches.
            default: {
                Cursor b7 = androidx.room.util.DBUtil.query((androidx.room.RoomDatabase) caps.a, roomQuery, false);
                try {
                    int index73 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(b7, "scope");
                    int index74 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(b7, "productId");
                    int index75 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(b7, "qty");
                    int index76 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(b7, "at");
                    // A raw ArrayList, presized from getCount(); the method's Object return type
                    // lets it go out unparameterized.
                    ArrayList list_= new ArrayList<StockEntity>(b7.getCount());
                    while (b7.moveToNext()) {
                        String reflectString = b7.getString(index73);
                        String refectPd = b7.getString(index74);
                        // qty is read as a double without a null test, so fractional amounts such
                        // as 2.75 keep their decimals.
                        double stockCount = b7.getDouble(index75);
                        // at is the one nullable column here and reaches the entity as null when
                        // NULL.
                        String syncTime = b7.isNull(index76) ? null : b7.getString(index76);
                        // The constructor takes qty first, then scope, productId and at, an order
                        // unlike the column order above. The three strings must stay in this order
                        // or they land in the wrong fields.
                        list_.add(new StockEntity(stockCount, reflectString, refectPd, syncTime));
                    }
                    return list_;
                } finally {
                    // Same cleanup order as the other branches: cursor first, then the query.
                    b7.close();
                    roomQuery.release();
                }
            }
        }
    }
}
