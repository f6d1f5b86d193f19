/*
 * Suspend frame for StocktakeRepository.fetchSession. On resume it stores the delivered result,
 * sets the sign bit of label and re-enters fetchSession with itself as the continuation.
 */
package app.stocktake;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ResumeStateN extends ContinuationImpl {
  public int label;
  public Object result;
  public StocktakeRepository self;

  public ResumeStateN(StocktakeRepository outer, Continuation completion) {
    super(completion);
    this.repository = outer;
  }

  @Override
  @Nullable
  public final Object invokeSuspend(@NotNull Object o) {
    this.result = o;
    this.label |= Integer.MIN_VALUE;
    return repository.fetchSession(this);
  }

  public final StocktakeRepository repository;
}
