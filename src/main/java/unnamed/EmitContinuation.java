package unnamed;

public final class EmitContinuation extends ct0 {
    public Object result;
    public int label;
    public final lv1 flow;
    public EmitContinuation(lv1 flow, at0 completion) {
        super(completion);
        this.flow = flow;
    }
    @Override
    public final Object invokeSuspend(Object obj) {
        Object result = obj;
        this.result = result;
        int i = this.label;
        // Sets the top bit and keeps the lower bits: label 1 becomes 0x80000001.
        this.label = i | Integer.MIN_VALUE;
        return this.flow.emit(null,this);
    }
}
