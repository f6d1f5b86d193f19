/*
 * Suspend frame for StocktakeRepository.setActiveZone. Resuming saves the result, sets the sign
 * bit of label and calls setActiveZone with this frame, continuing from the recorded step.
 */
package app.stocktake;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ResumeStateH extends ContinuationImpl {
  public int label;
  public Object result;
  public StocktakeRepository self;

  public ResumeStateH(StocktakeRepository outer, Continuation completion) {
    super(completion);
    this.repository = outer;
  }

  @Override
  @Nullable
  public final Object invokeSuspend(@NotNull Object o) {
    this.result = o;
    this.label |= Integer.MIN_VALUE;
    return repository.setActiveZone(null, this);
  }

  public final StocktakeRepository repository;
}
