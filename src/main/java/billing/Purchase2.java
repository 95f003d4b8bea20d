package billing;

import androidx.annotation.NonNull;

/**
 * Holds a purchase token.
 */
public final class Purchase2 {
    /**
     * Set only by PurchaseBuilder.build(), which rejects null, so an instance always has a token.
     */
    private String token;

    /**
     * Returns a new {@link PurchaseBuilder}.
     */
    @NonNull
    public static PurchaseBuilder newBuilder() {
        return new PurchaseBuilder();
    }

    /**
     * Returns the purchase token.
     */
    @NonNull
    public String getToken() {
        // Never null, because the constructor is private and build() refuses a missing token.
        return token;
    }

    /**
     * A builder class used to construct {@link Purchase2} objects.
     */
    public static final class PurchaseBuilder {
        private String token;

        private PurchaseBuilder() {
        }

        /**
         * Sets the purchase token.
         */
        @NonNull
        public PurchaseBuilder setToken(@NonNull String token) {
            this.token = token;
            return this;
        }

        /**
         * Builds and returns a {@link Purchase2} object.
         */
        @NonNull
        public Purchase2 build() {
            // Reached if setToken was never called or was given null despite the annotation.
            if (this.token == null) {
                throw new IllegalArgumentException("Purchase token must be set");
            }
            final Purchase2 purchase = new Purchase2();
            // Each build() returns a new instance, so a builder can be reused for several
            // purchases.
            purchase.token = this.token;
            return purchase;
        }
    }

    private Purchase2() {
    }
}
