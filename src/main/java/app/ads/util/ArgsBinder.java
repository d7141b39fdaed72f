/*
 * Implements SqlProgram in one of two ways, picked by the constructor. The no-argument form
 * records each bound value in an ArrayList, which lets QueryExecutorDatabase.query capture a
 * query's arguments without running it. The SQLiteProgram form passes every bind and close
 * straight to that program. Each method switches on mode to choose between the two.
 */
package app.ads.util;

import android.database.sqlite.SQLiteProgram;

import db.SqlProgram;

import java.util.ArrayList;
import java.util.List;

// Mode 0 collects bound values into a list; any other mode binds them to the wrapped SQLiteProgram.
public class ArgsBinder implements SqlProgram {
    /**
     * Set to 0 by the collecting constructor and 1 by the forwarding one, and never changed
     * afterwards.
     */
    public final int mode;
    /**
     * Holds either the ArrayList or the SQLiteProgram, so each cast of it is correct only in the
     * branch for the matching mode.
     */
    public final Object target;

    public ArgsBinder() {
        this.mode = 0;
        this.target = new ArrayList();
    }

    public ArgsBinder(SQLiteProgram sQLiteProgram) {
        this.mode = 1;
        this.target = sQLiteProgram;
    }

    /**
     * Converts the 1-based SQL index to a list slot and pads with nulls, so unbound gaps read as
     * null. For example, index 3 on an empty list adds three nulls and then sets slot 2. An index
     * below 1 makes set throw IndexOutOfBoundsException. It casts target to List, so it is called
     * only from the mode 0 branches.
     */
    public final void setValue(int i, Object obj) {
        int i2 = i - 1;
        if (i2 >= ((List) this.target).size()) {
            for (int size = ((List) this.target).size(); size <= i2; size++) {
                ((List) this.target).add((Object) null);
            }
        }
        ((List) this.target).set(i2, obj);
    }

    @Override
    public final void bindBlob(int i, byte[] bArr) {
        switch (this.mode) {
            case 0:
                setValue(i, bArr);
                return;
            default:
                ((SQLiteProgram) this.target).bindBlob(i, bArr);
                return;
        }
    }

    @Override
    public final void bindDouble(int i, double d) {
        switch (this.mode) {
            case 0:
                setValue(i, Double.valueOf(d));
                return;
            default:
                ((SQLiteProgram) this.target).bindDouble(i, d);
                return;
        }
    }

    @Override
    public final void bindLong(int i, long j) {
        switch (this.mode) {
            case 0:
                setValue(i, Long.valueOf(j));
                return;
            default:
                ((SQLiteProgram) this.target).bindLong(i, j);
                return;
        }
    }

    @Override
    public final void bindNull(int i) {
        switch (this.mode) {
            case 0:
                setValue(i, (Object) null);
                return;
            default:
                ((SQLiteProgram) this.target).bindNull(i);
                return;
        }
    }

    @Override
    public final void bindString(int i, String str) {
        switch (this.mode) {
            case 0:
                setValue(i, str);
                return;
            default:
                ((SQLiteProgram) this.target).bindString(i, str);
                return;
        }
    }

    /**
     * The collected list holds nothing to release, so close does nothing in mode 0.
     */
    @Override
    public final void close() {
        switch (this.mode) {
            case 0:
                return;
            default:
                ((SQLiteProgram) this.target).close();
                return;
        }
    }
}
