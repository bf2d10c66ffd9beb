/*
 * A Function0 that returns the classifier of the first KType in types; both values of kind take
 * the same path. The list must be non-empty with a KType first, or invoke throws.
 */
package unnamed;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.KType;

public final class ClassifierFunction implements Function0 {

    public final int kind;
    public final List types;

    public ClassifierFunction(List types, int kind) {
        this.kind = kind;
        this.types = types;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return ((KType) this.types.get(0)).getClassifier();
            default:
                return ((KType) this.types.get(0)).getClassifier();
        }
    }
}
