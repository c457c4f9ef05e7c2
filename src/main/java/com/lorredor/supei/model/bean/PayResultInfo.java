package com.lorredor.supei.model.bean;

import java.util.Map;

/**
 * Result map of the Alipay SDK's payV2: resultStatus "9000" means paid, result is the text to
 * show.
 */
public class PayResultInfo {
    private String resultStatus;
    private String result;

    public PayResultInfo(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
