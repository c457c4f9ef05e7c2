// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app). Alipay is an outside billing service
// that is not rebuilt here, so payV2 never pays: it answers at once as if the user had cancelled
// (resultStatus "6001"), with an empty result and a memo saying that no Alipay service is available.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Keys as the app's PayResultInfo reads them: resultStatus, result, memo. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "此处没有可用的支付宝服务（No Alipay service is available here）");
        return result;
    }
}
