/*
 * Keeps the reconcile step counter and intermediate data across suspensions. On resume it stores
 * the result and ORs Integer.MIN_VALUE into label, so a label of 1 becomes -2147483647, then
 * passes itself back into reconcile.
 */
package app.stocktake;

import java.util.ArrayList;
import java.util.Set;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Continuation for {@link StocktakeRepository#reconcile}.
 */
public final class ResumeStateP extends ContinuationImpl {
  public int label;
  public Object result;
  public StocktakeRepository self;
  /**
   * Lock plus counts, lookup, snapshot, key set and output list saved in the frame so each
   * survives a suspension.
   */
  public Mutex mutex;
  public Object counts;
  public Object lookup;
  public Object snapshot;
  public Set keys;
  public ArrayList list;

  public ResumeStateP(StocktakeRepository outer, Continuation completion) {
    super(completion);
    this.repository = outer;
  }

  @Override
  @Nullable
  public final Object invokeSuspend(@NotNull Object o) {
    this.result = o;
    this.label |= Integer.MIN_VALUE;
    return repository.reconcile(this);
  }

  public final StocktakeRepository repository;
}
