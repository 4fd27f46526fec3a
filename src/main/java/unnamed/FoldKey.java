package unnamed;

import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.ThreadContextElement;

/**
 * The operations folded over a coroutine context's thread context elements: 17 counts them (a
 * single one is returned itself), 18 finds the first, 19 installs each into a FoldRange.
 */
public final class FoldKey implements Function2<Object, Object, Object> {
    public final int kind;

    public FoldKey(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object acc, Object element) {
        boolean threadElement = element instanceof ThreadContextElement;
        switch (kind) {
            case 17:
                if (!threadElement) {
                    return acc;
                }
                int count = acc instanceof Integer ? (Integer) acc : 1;
                return count == 0 ? element : Integer.valueOf(count + 1);
            case 18:
                return acc != null || !threadElement ? acc : element;
            default:
                if (threadElement) {
                    ((FoldRange) acc).append((ThreadContextElement) element);
                }
                return acc;
        }
    }
}
