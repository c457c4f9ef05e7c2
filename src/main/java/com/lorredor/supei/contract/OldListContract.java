package com.lorredor.supei.contract;

import com.lorredor.supei.model.bean.Order;

public interface OldListContract {
    interface MallOrderView {
        void getOrderData(Order data);
    }

    interface MallOrderPresenter {
        /**
         * The page number is passed as a String, and results arrive through getOrderData.
         */
        void initOrderData(String page);

        void getRefundList();
    }
}
