/*
 * Receives WeChat SDK results. The intent that started the activity is handed to the SDK, and the
 * response callback shows a toast for the outcome and then closes the activity.
 */
package com.zalnofen.dreammarket.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.zalnofen.dreammarket.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
        // handleIntent uses this activity as the event handler, so onReq or onResp is called back
        // here.
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        int result;
        // Only success, user cancel and auth denied have their own message; every other code falls
        // through to the unknown message.
        switch (resp.errCode) {
        case BaseResp.ErrCode.ERR_OK:
            result = R.string.errcode_success;
            break;
        case BaseResp.ErrCode.ERR_USER_CANCEL:
            result = R.string.errcode_cancel;
            break;
        case BaseResp.ErrCode.ERR_AUTH_DENIED:
            result = R.string.errcode_deny;
            break;
        default:
            result = R.string.errcode_unknown;
            break;
        }
        Toast.makeText(this, result, Toast.LENGTH_LONG).show();
        // The activity closes right after the toast, since it sets no layout and has nothing else
        // to show.
        finish();
    }
}
