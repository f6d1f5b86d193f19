/*
 * A mutable per-line record bound to one PickLine. It holds a resolved flag, four quantities and
 * two insertion-ordered maps.
 */
package app.picking;

import java.util.LinkedHashMap;

public final class LineState {

    public boolean resolved;

    public double required;

    public double picked;

    public double covered;

    public double missing;
    public final LinkedHashMap byFile = new LinkedHashMap<>();

    public final LinkedHashMap byLine = new LinkedHashMap<>();
    public final PickLine owner;

    public LineState(PickLine pickLine) {
        this.owner = pickLine;
    }
}
