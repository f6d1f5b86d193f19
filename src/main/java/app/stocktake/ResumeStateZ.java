/*
 * Suspend frame for StocktakeRepository.takeTask. On resume it records the delivered result, sets
 * the sign bit of label and calls takeTask with itself to continue.
 */
package app.stocktake;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ResumeStateZ extends ContinuationImpl {
  public int label;
  public Object result;
  /**
   * Input value saved so it is still available after resuming.
   */
  public Object input;

  public ResumeStateZ(StocktakeRepository outer, Continuation completion) {
    super(completion);
    this.repository = outer;
  }

  @Override
  @Nullable
  public final Object invokeSuspend(@NotNull Object o) {
    this.result = o;
    this.label |= Integer.MIN_VALUE;
    return repository.takeTask((InboxEvent) null, this);
  }

  public final StocktakeRepository repository;
}
