/*
 * Suspend frame for StocktakeRepository.createRecountTask. On resume it saves the result, sets the
 * sign bit of label and calls createRecountTask with itself, continuing from the recorded step.
 */
package app.stocktake;

import java.util.List;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ResumeStateU extends ContinuationImpl {
  public int label;
  public Object result;
  /**
   * Input value saved so it is still available after resuming.
   */
  public Object input;

  public ResumeStateU(StocktakeRepository outer, Continuation completion) {
    super(completion);
    this.repository = outer;
  }

  @Override
  @Nullable
  public final Object invokeSuspend(@NotNull Object o) {
    this.result = o;
    this.label |= Integer.MIN_VALUE;
    return repository.createRecountTask((String) null, (List) null, this);
  }

  public final StocktakeRepository repository;
}
