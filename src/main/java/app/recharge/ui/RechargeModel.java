/*
 * Fetches the recharge product list and keeps the last response in goodsBean. The first success
 * handler gives every contract product recharge type 1, the value RechargePresenter checks when it
 * picks endpoints and agreement text. The second handler then stores the bean, so the stored data
 * is already tagged.
 */
package app.recharge.ui;

import com.zenvorio.qingcheng.user.recharge.bean.RechargeGoodsBean;

import coroutine.task.flow.Task;
import app.common.util.mvp.base.BaseModel2;
import coroutine.task.flow.net.HttpClient;
import coroutine.task.flow.net.RequestBuilder2;
import app.model.product.ProductItem;

public class RechargeModel extends BaseModel2<RechargePresenter2> {

    public int fromHash;
    public boolean closeWhenSuccess;

    public RechargeGoodsBean goodsBean;

    private void setGoodsBean(RechargeGoodsBean bean) {
        goodsBean = bean;
    }

    public Task<RechargeGoodsBean> loadGoods() {
        return HttpClient.request(new RequestBuilder2<RechargeGoodsBean>() {
            {
                url("https://api.example/app/user/recharge/productList");
            }
        }).onSuccess((bean) -> {
            // A null bean or data block skips tagging, but the second handler still runs, so
            // goodsBean can end up null.
            if (bean == null || bean.getData() == null) return;
            // contract products are marked with recharge type 1
            if (bean.getData().getContractProductList() != null) {
                for (ProductItem item : bean.getData().getContractProductList()) {
                    item.setRechargeType(1);
                }
            }
        }).onSuccess((bean) ->
                setGoodsBean(bean)
        ).execute();
    }
}
