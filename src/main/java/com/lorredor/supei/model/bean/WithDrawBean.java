/*
 * Wraps a list of withdrawal records whose fields are all strings.
 */
package com.lorredor.supei.model.bean;

import java.util.List;

public class WithDrawBean {

    private List<WithDrawInnerBean> list;


    /**
     * Non-static inner class: each instance needs an enclosing WithDrawBean.
     */
    public class WithDrawInnerBean {

        private String amount;
        private String id;
        private String result;
        private String status;
        private String userId;
        private String withdrawCashAccount;
        private String withdrawCashTime;
        private String withdrawCashType;
    }
}
