/*
 * A coroutine frame that, when resumed, stores the result, sets label's high bit and calls
 * flow.emit(null, this) again with itself as continuation.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.flow.FlowCollector;

public final class EmitContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final FlowCollector flow;
    public EmitContinuation(FlowCollector flow, Continuation completion) {
        super(completion);
        this.flow = flow;
    }
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Integer.MIN_VALUE sets only the sign bit and keeps the lower label bits.
        this.label |= Integer.MIN_VALUE;
        return this.flow.emit(null, this);
    }
}
