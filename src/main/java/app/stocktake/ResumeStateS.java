/*
 * Suspend frame for StocktakeRepository.syncEvents. On resume it records the result, flags label
 * with the sign bit and re-enters syncEvents with itself, keeping the lock and lists saved here.
 */
package app.stocktake;

import java.util.ArrayList;
import java.util.List;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ResumeStateS extends ContinuationImpl {
  public int label;
  public Object result;
  public StocktakeRepository self;
  public Mutex mutex;
  /**
   * Events being synced and the output list being built, saved so both survive a suspension.
   */
  public List events;
  public ArrayList out;

  public ResumeStateS(StocktakeRepository outer, Continuation completion) {
    super(completion);
    this.repository = outer;
  }

  @Override
  @Nullable
  public final Object invokeSuspend(@NotNull Object o) {
    this.result = o;
    this.label |= Integer.MIN_VALUE;
    return repository.syncEvents(this);
  }

  public final StocktakeRepository repository;
}
