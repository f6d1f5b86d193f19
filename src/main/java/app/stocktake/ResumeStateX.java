/*
 * Carries the step counter and the pending result while an event is recorded. On resume it stores
 * the result, sets the sign bit of label and calls recordEvent again with itself.
 */
package app.stocktake;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Continuation for {@link StocktakeRepository#recordEvent}.
 */
public final class ResumeStateX extends ContinuationImpl {
  public int label;
  public Object result;
  public StocktakeRepository self;
  /**
   * Operation saved in the frame so it is still available after resuming.
   */
  public StCountOp op;

  public ResumeStateX(StocktakeRepository outer, Continuation completion) {
    super(completion);
    this.repository = outer;
  }

  @Override
  @Nullable
  public final Object invokeSuspend(@NotNull Object o) {
    this.result = o;
    this.label |= Integer.MIN_VALUE;
    return repository.recordEvent(null, 0.0, null, this);
  }

  public final StocktakeRepository repository;
}
