/*
 * Holds the match-collection state between suspensions. When resumed, it records the result, ORs
 * Integer.MIN_VALUE into label and calls collectMatches$waiter with this frame, so the iteration
 * continues at the saved item and index.
 */
package app.stocktake;

import barcode.gs1.ScanClass;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Continuation for {@link ResolveService#collectMatches}.
 */
public final class ResumeStateL0 extends ContinuationImpl {
  public int label;
  public Object result;
  public final ResolveService service;
  public ResolveService self;
  public ScanClass scan;
  /**
   * Working collections saved in the frame: accumulated results, a seen-set, the match list and
   * the iterator with its current product and index.
   */
  public LinkedHashMap accumulated;
  public HashSet seen;
  public ArrayList matches;
  public Iterator iterator;
  public StProduct product;
  public int index;

  public ResumeStateL0(ResolveService outer, Continuation completion) {
    super(completion);
    this.service = outer;
  }

  @Override
  @Nullable
  public final Object invokeSuspend(@NotNull Object o) {
    this.result = o;
    this.label |= Integer.MIN_VALUE;
    return service.collectMatches$waiter(null, null, this);
  }
}
