/*
 * Suspend frame for StocktakeRepository.loadRecounts. When resumed, it saves the result, sets the
 * sign bit of label and calls loadRecounts with this frame and the session id saved here.
 */
package app.stocktake;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ResumeStateQ extends ContinuationImpl {
  public int label;
  public Object result;
  public StocktakeRepository self;

  public ResumeStateQ(StocktakeRepository outer, Continuation completion) {
    super(completion);
    this.repository = outer;
  }

  @Override
  @Nullable
  public final Object invokeSuspend(@NotNull Object o) {
    this.result = o;
    this.label |= Integer.MIN_VALUE;
    return repository.loadRecounts(this);
  }

  public final StocktakeRepository repository;
  public String sessionId;
}
