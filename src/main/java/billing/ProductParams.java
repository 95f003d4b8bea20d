package billing;

import androidx.annotation.NonNull;

/**
 * Holds a product type.
 */
public final class ProductParams {

    /**
     * Creates a new builder instance of {@link ProductParams}.
     */
    @NonNull
    public static ProductParamsBuilder newBuilder() {
        return new ProductParamsBuilder();
    }

    /**
     * Never null, because build() rejects a missing type and the constructor is private.
     */
    @NonNull
    private final String productType;

    /**
     * Returns the product type.
     */
    @NonNull
    public final String getProductType() {
        return productType;
    }

    /**
     * Builder class for {@link ProductParams}.
     */
    public static class ProductParamsBuilder {
        private String productType;

        private ProductParamsBuilder() {
        }

        /**
         * Sets the product type.
         */
        @NonNull
        public ProductParamsBuilder setProductType(@NonNull String productType) {
            this.productType = productType;
            return this;
        }

        /** Builds the instance of {@link ProductParams}. */
        @NonNull
        public ProductParams build() {
            // Reached if setProductType was never called or was passed null despite the
            // annotation.
            if (productType == null) {
                throw new IllegalArgumentException("Product type must be set");
            }
            // The type is read from the builder at this moment, so later setter calls do not
            // affect built instances.
            return new ProductParams(this);
        }
    }

    private ProductParams(ProductParamsBuilder builder) {
        this.productType = builder.productType;
    }
}
