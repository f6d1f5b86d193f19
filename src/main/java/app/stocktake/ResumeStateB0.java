/*
 * Suspend frame for StocktakeRepository.sendCounts. Resuming stores the result, flags label with
 * the sign bit and calls sendCounts with this frame, so the loop picks up where it paused.
 */
package app.stocktake;

import java.util.Iterator;
import java.util.List;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ResumeStateB0 extends ContinuationImpl {
  public int label;
  public Object result;
  /**
   * Loop state: the list, its iterator and the current cell and item are saved so a pause inside
   * the loop resumes at the same element.
   */
  public List items;
  public Iterator iterator;
  public String cell;
  public Object item;

  public ResumeStateB0(StocktakeRepository outer, Continuation completion) {
    super(completion);
    this.repository = outer;
  }

  @Override
  @Nullable
  public final Object invokeSuspend(@NotNull Object o) {
    this.result = o;
    this.label |= Integer.MIN_VALUE;
    return repository.sendCounts(this);
  }

  public final StocktakeRepository repository;
}
