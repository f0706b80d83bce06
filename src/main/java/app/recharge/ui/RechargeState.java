/*
 * Selection state for the recharge page: the product list, the chosen item and a selected index
 * starting at 0.
 */
package app.recharge.ui;

import java.util.ArrayList;
import java.util.List;

import app.common.util.mvp.base.BaseModel2;
import app.model.product.ProductItem;

public class RechargeState extends BaseModel2<RechargePagePresenter> {

    public int selectedIndex = 0;
    public List<ProductItem> items = new ArrayList<>();
    public ProductItem selectedItem;
}
