/*
 * Immutable value of three flags, rotateFirst, deletePrevious and put, with value equality, a
 * matching hash and a readable text form.
 */
package app.push;

import app.camera.ComposeHelpers2;

public final class PushPlan {
    public final boolean deletePrevious;
    public final boolean put;
    public final boolean rotateFirst;

    /**
     * The argument order is rotateFirst, deletePrevious, put, which differs from the order the
     * fields are declared in.
     */
    public PushPlan(boolean rotateFirst, boolean deletePrevious, boolean put) {
        this.rotateFirst = rotateFirst;
        this.deletePrevious = deletePrevious;
        this.put = put;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PushPlan)) {
            return false;
        }
        PushPlan pushPlan = (PushPlan) obj;
        if (this.rotateFirst != pushPlan.rotateFirst) {
            return false;
        }
        if (this.deletePrevious != pushPlan.deletePrevious) {
            return false;
        }
        return this.put == pushPlan.put;
    }

    @Override
    public final int hashCode() {
        // The hash depends only on the three flags that equals compares, so two equal plans always
        // give equal hashes.
        return Boolean.hashCode(this.put) + ComposeHelpers2.combineHash(Boolean.hashCode(this.rotateFirst) * 31, 31, this.deletePrevious);
    }

    @Override
    public final String toString() {
        boolean rotateFirst = this.rotateFirst;
        boolean deletePrevious = this.deletePrevious;
        boolean put = this.put;
        // Example: new PushPlan(true, false, true) prints as PushPlan(rotateFirst=true,
        // deletePrevious=false, put=true).
        StringBuilder sb = new StringBuilder("PushPlan(rotateFirst=");
        sb.append(rotateFirst);
        sb.append(", deletePrevious=");
        sb.append(deletePrevious);
        sb.append(", put=");
        sb.append(put);
        sb.append(")");
        return sb.toString();
    }
}
