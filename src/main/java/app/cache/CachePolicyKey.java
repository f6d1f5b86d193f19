/*
 * Pairs a CacheControlMode with a db.i_2 value derived from an integer limit.
 */
package app.cache;

public final class CachePolicyKey {
    public final CacheControlMode policy;
    public final db.i_2 expiry;

    public CachePolicyKey(int limit, CacheControlMode policy) {
        this.policy = policy;
        this.expiry = db.j_2.a(limit);
    }

    @Override
    public boolean equals(Object other) {
        // Any two CachePolicyKey objects are equal, whatever their policy or limit, and all share
        // one hash code.
        return other instanceof CachePolicyKey;
    }

    @Override
    public int hashCode() {
        return CachePolicyKey.class.hashCode();
    }
}
