/*
 * Suspend frame for StocktakeRepository.complete. On resume it keeps the result, ORs
 * Integer.MIN_VALUE into label and calls complete with this frame as its continuation.
 */
package app.stocktake;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ResumeStateK extends ContinuationImpl {
  public int label;
  public Object result;
  /**
   * Input value saved so it survives the suspension.
   */
  public Object input;

  public ResumeStateK(StocktakeRepository outer, Continuation completion) {
    super(completion);
    this.repository = outer;
  }

  @Override
  @Nullable
  public final Object invokeSuspend(@NotNull Object o) {
    this.result = o;
    this.label |= Integer.MIN_VALUE;
    return repository.complete(null, this);
  }

  public final StocktakeRepository repository;
}
