package com.lorredor.supei.contract;

import com.lorredor.supei.model.bean.Order;

public interface OldListContract {
    interface MallOrderView {
        void getOrderData(Order data);
    }

    interface MallOrderPresenter {
        /**
         * The order status code is passed as a String, and results arrive through getOrderData.
         */
        void initOrderData(String orderStatus);

        void getRefundList();
    }
}
