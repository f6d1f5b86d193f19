/*
 * Suspend frame for StocktakeRepository.releaseTask. On resume it keeps the delivered result,
 * marks label with the sign bit and re-enters releaseTask with this same frame instead of a new
 * one.
 */
package app.stocktake;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ResumeStateA0 extends ContinuationImpl {
  public int label;
  public Object result;
  /**
   * Repository reference kept in the frame so it is still available after suspension.
   */
  public StocktakeRepository self;

  public ResumeStateA0(StocktakeRepository outer, Continuation completion) {
    super(completion);
    this.repository = outer;
  }

  @Override
  @Nullable
  public final Object invokeSuspend(@NotNull Object o) {
    this.result = o;
    this.label |= Integer.MIN_VALUE;
    return repository.releaseTask(this);
  }

  public final StocktakeRepository repository;
}
