/*
 * Pairs a CacheControlMode with a Semaphore of an integer limit's permits.
 */
package app.cache;

public final class CachePolicyKey {
    public final CacheControlMode policy;
    public final kotlinx.coroutines.sync.Semaphore expiry;

    public CachePolicyKey(int limit, CacheControlMode policy) {
        this.policy = policy;
        this.expiry = kotlinx.coroutines.sync.SemaphoreKt.Semaphore(limit, 0);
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
