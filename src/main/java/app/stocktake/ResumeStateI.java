/*
 * Suspend frame for StocktakeRepository.cancel. When resumed, it keeps the delivered result, ORs
 * Integer.MIN_VALUE into label and hands itself back to cancel so the same frame continues.
 */
package app.stocktake;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ResumeStateI extends ContinuationImpl {
  public int label;
  public Object result;
  public StocktakeRepository self;

  public ResumeStateI(StocktakeRepository outer, Continuation completion) {
    super(completion);
    this.repository = outer;
  }

  @Override
  @Nullable
  public final Object invokeSuspend(@NotNull Object o) {
    this.result = o;
    this.label |= Integer.MIN_VALUE;
    return repository.cancel(this);
  }

  public final StocktakeRepository repository;
}
