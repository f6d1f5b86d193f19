/*
 * An immutable progress value with six fields, compared field by field. equals uses Double.compare
 * for required and covered, so NaN matches NaN and 0.0 differs from -0.0, unlike the == operator.
 * hashCode folds the fields into a running value in declaration order, and toString prints all six
 * the same way.
 */
package app.picking;

import app.camera.ComposeHelpers2;
import app.lambda.HashCombiner;
import app.text.FormatUtils;

public final class PickProgress {
    public final int lines;
    public final int done;
    public final int pendingDecisions;
    /**
     * required and covered are doubles, so quantities may be fractional while the line counts stay
     * whole.
     */
    public final double required;
    public final double covered;
    public final int checkedLines;

    public PickProgress(int lines, int done, int pendingDecisions, double required, double covered, int checkedLines) {
        this.lines = lines;
        this.done = done;
        this.pendingDecisions = pendingDecisions;
        this.required = required;
        this.covered = covered;
        this.checkedLines = checkedLines;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PickProgress)) {
            return false;
        }
        PickProgress other2 = (PickProgress) other;
        return lines == other2.lines
                && done == other2.done
                && pendingDecisions == other2.pendingDecisions
                && Double.compare(required, other2.required) == 0
                && Double.compare(covered, other2.covered) == 0
                && checkedLines == other2.checkedLines;
    }

    @Override
    public final int hashCode() {
        // Starts from lines times 31, for example 4 lines gives 124; the helpers then fold in
        // done, pendingDecisions, required and covered, and checkedLines is added last without a
        // further multiplier.
        int result = Integer.hashCode(lines) * 31;
        result = HashCombiner.combine(done, result, 31);
        result = HashCombiner.combine(pendingDecisions, result, 31);
        result = ComposeHelpers2.combineDouble(result, 31, required);
        result = ComposeHelpers2.combineDouble(result, 31, covered);
        return Integer.hashCode(checkedLines) + result;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("PickProgress(lines=");
        sb.append(lines);
        sb.append(", done=");
        sb.append(done);
        sb.append(", pendingDecisions=");
        sb.append(pendingDecisions);
        sb.append(", required=");
        sb.append(required);
        sb.append(", covered=");
        sb.append(covered);
        sb.append(", checkedLines=");
        return FormatUtils.finish(sb, checkedLines, ")");
    }
}
