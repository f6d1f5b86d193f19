/*
 * Suspend frame for StocktakeRepository.reopen. Resuming stores the delivered result, ORs
 * Integer.MIN_VALUE into label and calls reopen with this frame as its continuation.
 */
package app.stocktake;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ResumeStateT extends ContinuationImpl {
  public int label;
  public Object result;
  public StocktakeRepository self;

  public ResumeStateT(StocktakeRepository outer, Continuation completion) {
    super(completion);
    this.repository = outer;
  }

  @Override
  @Nullable
  public final Object invokeSuspend(@NotNull Object o) {
    this.result = o;
    this.label |= Integer.MIN_VALUE;
    return repository.reopen(this);
  }

  public final StocktakeRepository repository;
}
