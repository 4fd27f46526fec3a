package unnamed;

import kotlin.jvm.functions.Function0;

// Holds the function that makes a value when it is first asked for.
public final class SupplierHolder {
    public final Function0 supplier;

    public SupplierHolder(Function0 supplier) {
        this.supplier = supplier;
    }
}
