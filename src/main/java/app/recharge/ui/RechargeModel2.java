/*
 * Holds the recharge page's list state and fetches the product list from the server. Each contract
 * product in the reply is tagged with recharge type 1, and only then is the whole reply stored in
 * goods. This lets later code tell contract products apart from the rest.
 */
package app.recharge.ui;

import com.zenvorio.qingcheng.user.recharge.bean.RechargeGoodsBean;

import java.util.ArrayList;
import java.util.List;

import app.common.util.mvp.base.BaseModel2;
import app.model.product.ProductItem;
import coroutine.task.flow.Task;
import coroutine.task.flow.net.HttpClient;
import coroutine.task.flow.net.RequestBuilder2;

public class RechargeModel2 extends BaseModel2<RechargePresenter> {

    public RechargeGoodsBean goods;

    private void setGoods(RechargeGoodsBean goods) {
        this.goods = goods;
    }


    public List<ProductItem> items = new ArrayList<>();

    public int pageIndex = 1;

    public ProductItem selectedItem;

    public int payType;

    public int fromHash;

    public boolean closeWhenSuccess;

    public Task<RechargeGoodsBean> requestGoodsList() {
        return HttpClient.request(new RequestBuilder2<RechargeGoodsBean>() {
                    {
                        setUrl("https://api.example/service/app/user/recharge/productList");
                    }
                }).onSuccess(goods -> {
                    // The return only exits this callback, so a reply missing any level leaves
                    // products untagged, and setGoods still stores it.
                    if (goods == null || goods.getData() == null || goods.getData().getContractProductList() == null) return;
                    for (ProductItem item : goods.getData().getContractProductList()) {
                        item.setRechargeType(1);
                    }
                }).onSuccess(this::setGoods)
                .execute();
    }

}
