/*
 * Set base whose removeAll goes to NodeUtils.removeAllFrom, while retainAll null-checks its
 * argument before using AbstractSet's behaviour.
 */
package app.core;

import java.util.AbstractSet;
import java.util.Collection;

public abstract class DelegatingSet extends AbstractSet {
  @Override
  public boolean removeAll(Collection collection) {
    return NodeUtils.removeAllFrom(this, collection);
  }

  @Override
  public boolean retainAll(Collection collection) {
    collection.getClass();
    return super.retainAll(collection);
  }
}
