/*
 * Suspend frame for StocktakeRepository.addCount. Resuming keeps the result, marks label with the
 * sign bit and calls addCount with this frame, continuing the loop over the saved entries.
 */
package app.stocktake;

import java.util.Iterator;
import java.util.List;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ResumeStateO extends ContinuationImpl {
  public int label;
  public Object result;
  public StocktakeRepository self;
  /**
   * Entry list, its iterator and the current code are saved so a pause inside the loop resumes on
   * the same code.
   */
  public List entries;
  public Iterator items;
  public String code;

  public ResumeStateO(StocktakeRepository outer, Continuation completion) {
    super(completion);
    this.repository = outer;
  }

  @Override
  @Nullable
  public final Object invokeSuspend(@NotNull Object o) {
    this.result = o;
    this.label |= Integer.MIN_VALUE;
    return repository.addCount((String) null, 0.0, null, this);
  }

  public final StocktakeRepository repository;
}
