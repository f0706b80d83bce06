/*
 * Read-only view of whether an item has e-commerce info, and of its discount text.
 */
package ad.sdk.model.view.product;

public interface EComInfo {

    boolean isHasEComInfo();

    String getDiscountDesc();
}
