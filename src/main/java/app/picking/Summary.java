/*
 * Immutable totals for a set of lines. It holds counts of lines, done, pending, checked and
 * to-check, plus summed required and covered quantities. equals compares all seven fields, with
 * the doubles compared by Double.compare. Because of that, NaN equals NaN, while 0.0 and -0.0
 * differ. hashCode folds the same fields, and toString prints them in constructor order.
 */
package app.picking;

import app.camera.DoubleHashing;
import app.format.FormatUtils;
import app.lambda.HashCombiner;

public final class Summary {

    public final int checked;
    public final double covered;
    public final int done;
    public final int lines;
    public final int pending;
    public final double required;
    public final int toCheck;

    /**
     * The argument order differs from the field declaration order: lines, done, pending, required,
     * covered, checked, toCheck. Because adjacent int parameters share a type, swapping them still
     * compiles.
     */
    public Summary(int i, int i2, int i3, double d, double d2, int i4, int i5) {
        this.lines = i;
        this.done = i2;
        this.pending = i3;
        this.required = d;
        this.covered = d2;
        this.checked = i4;
        this.toCheck = i5;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Summary)) {
            return false;
        }
        Summary summary = (Summary) obj;
        return this.lines == summary.lines && this.done == summary.done && this.pending == summary.pending && Double.compare(this.required, summary.required) == 0 && Double.compare(this.covered, summary.covered) == 0 && this.checked == summary.checked && this.toCheck == summary.toCheck;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in constructor order. It starts from the hash of lines times 31 and
        // passes 31 to each combine step, with the two doubles going through DoubleHashing. The
        // hash of toCheck is added last.
        int iCombine = DoubleHashing.combine(DoubleHashing.combine(HashCombiner.combine(this.pending, HashCombiner.combine(this.done, Integer.hashCode(this.lines) * 31, 31), 31), 31, this.required), 31, this.covered);
        return Integer.hashCode(this.toCheck) + HashCombiner.combine(this.checked, iCombine, 31);
    }

    @Override
    public final String toString() {
        int i = this.lines;
        int i2 = this.done;
        int i3 = this.pending;
        double d = this.required;
        double d2 = this.covered;
        int i4 = this.checked;
        int i5 = this.toCheck;
        StringBuilder sb = new StringBuilder("Summary(lines=");
        sb.append(i);
        sb.append(", done=");
        sb.append(i2);
        sb.append(", pending=");
        sb.append(i3);
        sb.append(", required=");
        sb.append(d);
        sb.append(", covered=");
        sb.append(d2);
        // The last two labels differ from the field names, so the output reads like
        // "Summary(lines=3, done=1, ..., checkedLines=0, toCheckLines=2" before the closing
        // parenthesis.
        sb.append(", checkedLines=");
        sb.append(i4);
        sb.append(", toCheckLines=");
        return FormatUtils.finishWith(sb, i5, ")");
    }
}
