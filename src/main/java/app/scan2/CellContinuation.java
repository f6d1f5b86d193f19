/*
 * Keeps CatalogRepository.attachProduct's state between suspensions, with the repository saved in
 * self. invokeSuspend stores the value and sets label's sign bit so attachProduct resumes from
 * that step instead of reading its null arguments.
 */
package app.scan2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CellContinuation extends ContinuationImpl {
    public Object result;
    public CatalogRepository self;
    public int label;
    public final CatalogRepository repository;

    public CellContinuation(CatalogRepository repository, Continuation completion) {
        super(completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        this.label |= Integer.MIN_VALUE;
        return this.repository.attachProduct((String)null, (String)null, this);
    }
}
