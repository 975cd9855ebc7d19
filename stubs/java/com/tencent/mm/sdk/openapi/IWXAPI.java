// Stand-in for the WeChat SDK's API interface.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {
    /** Int extra that carries a response's errCode in an intent for handleIntent (this stand-in's own key). */
    String EXTRA_ERR_CODE = "wxapi_resp_errcode";

    boolean registerApp(String appId);

    /** Hands the response in the intent (an EXTRA_ERR_CODE extra) to the handler's onResp; false if there is none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
