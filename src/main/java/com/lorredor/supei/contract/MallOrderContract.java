/*
 * MVP contract for the mall order screen, splitting it into a view, a presenter and a model. The
 * model loads cart goods, a chosen or default address and the order submission result, and reports
 * each through OnOrderSubmitListener. Those callbacks carry the same types as the view's methods,
 * so a presenter can hand each model result to the matching view method. onDestroy lets the
 * presenter follow the screen's lifecycle.
 */
package com.lorredor.supei.contract;

import com.lorredor.supei.model.bean.AddressInfo;
import com.lorredor.supei.model.bean.BaseInfo;
import com.lorredor.supei.model.bean.Goods;
import com.lorredor.supei.model.bean.OrderSuccessBean;

import java.util.HashMap;
import java.util.List;

public interface MallOrderContract {

    interface MallOrderView {
        void showDialog();

        void hideDialog();

        void setMallCartInfo(List<Goods> goodsList);  //给view层设置数据

        void setAddressInfo(AddressInfo result);   // 给view层设置数据

        /**
         * Receives the default address despite the get prefix, matching the listener callback of
         * the same name.
         */
        void getDefaultAddressInfo(AddressInfo addressInfo);

        void orderSubmitResult(BaseInfo<OrderSuccessBean> result);
    }

    interface MallOrderPresenter {
        void initMallCartData();   // 初始化数据

        void getAddress(String addressId);  // 选择地址

        void orderSubmit(HashMap<String, Object> body);

        //生命周期处理
        void onDestroy();
    }

    interface MallOrderModel {
        void getMallCartData(final OnOrderSubmitListener listener);

        void getAddressInfo(String addressId, final OnOrderSubmitListener listener);

        void getDefaultAddressInfo(final OnOrderSubmitListener listener);

        /**
         * The outcome is reported through the listener's getOrderSubmitResult.
         */
        void orderSubmit(HashMap<String, Object> body, final OnOrderSubmitListener listener);

        //数据请求回调接口
        interface OnOrderSubmitListener {
            void getDefaultAddressInfo(AddressInfo addressInfo);  // 获取默认地址信息

            void onMallCartInfoResult(List<Goods> goods); // 购物车信息

            void getAddressInfo(AddressInfo result);

            void getOrderSubmitResult(BaseInfo<OrderSuccessBean> result);
        }
    }
}
