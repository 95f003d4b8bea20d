/*
 * Holds a billing status together with the product details list that came with it, as one
 * immutable value. Both fields are set once in the constructor and read back unchanged through the
 * getters, so a null list reaches callers as null.
 */
package billing;

import androidx.annotation.Nullable;

import java.util.List;

public final class ProductDetailsResult {
    /**
     * May be null; callers must check before use.
     */
    @Nullable
    private final List productDetailsList;
    private final StatusResult billingResult;

    public final StatusResult getBillingResult() {
        return billingResult;
    }

    @Nullable
    public final List getProductDetailsList() {
        return productDetailsList;
    }

    /**
     * The parameter order (billingResult, productDetailsList) is the reverse of the field
     * declaration order.
     */
    public ProductDetailsResult(StatusResult billingResult, @Nullable List productDetailsList) {
        this.productDetailsList = productDetailsList;
        this.billingResult = billingResult;
    }
}
