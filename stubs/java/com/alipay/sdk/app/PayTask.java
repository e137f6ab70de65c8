// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app): no Alipay here, so every payment comes back unpaid,
// as the map Alipay returns when the user cancels (resultStatus 6001).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "Payment cancelled: Alipay is not available");
        result.put("result", "");
        return result;
    }
}
