package d;

import androidx.annotation.Nullable;

import java.util.List;

public final class y_2 {
    /**
     * May be null; callers must check before use.
     */
    @Nullable
    private final List a;
    private final billing.StatusResult b;

    public final billing.StatusResult a() {
        return b;
    }

    @Nullable
    public final List b() {
        return a;
    }

    /**
     * The parameter order (b, a) is the reverse of the field declaration order.
     */
    public y_2(billing.StatusResult b, @Nullable List a) {
        this.a = a;
        this.b = b;
    }
}
