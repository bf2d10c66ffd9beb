package unnamed;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.KType;

public final class ClassifierFunction implements Function0 {

    public final int kind;
    public final List types;

    public ClassifierFunction(List list, int i) {
        kind = i;
        types = list;
    }

    /**
     * Both branches return the classifier of the first type; an empty list throws
     * IndexOutOfBoundsException.
     */
    @Override
    public final Object invoke() {
        int cKind = this.kind;
        List cTypes = this.types;
        switch (cKind) {
            case 0:
                return ((KType) cTypes.get(0)).getClassifier();
            default:
                return ((KType) cTypes.get(0)).getClassifier();
        }
    }
}
