/*
 * Suspend frame for StocktakeRepository.refresh. Resuming saves the result, flags label with the
 * sign bit and calls refresh with this frame, so work continues from the recorded step with the
 * lock and maps saved here.
 */
package app.stocktake;

import java.util.Map;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ResumeStateL extends ContinuationImpl {
  public int label;
  public Object result;
  public StocktakeRepository self;
  public Mutex mutex;
  /**
   * Product, count and merged maps saved in the frame so partial work survives each suspension.
   */
  public Map productMap;
  public Map countMap;
  public Map mergedMap;

  public ResumeStateL(StocktakeRepository outer, Continuation completion) {
    super(completion);
    this.repository = outer;
  }

  @Override
  @Nullable
  public final Object invokeSuspend(@NotNull Object o) {
    this.result = o;
    this.label |= Integer.MIN_VALUE;
    return repository.refresh(this);
  }

  public final StocktakeRepository repository;
}
