// Stand-in for the WeChat SDK's sign-in command (com.tencent.mm.sdk.modelmsg.SendAuth). There is
// no WeChat app here: a Req is refused by IWXAPI.sendReq, and a Resp only comes from an intent
// handed to IWXAPI.handleIntent.
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {
    public static final int TYPE = 1;

    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public String scope;
        public String state;

        @Override
        public int getType() {
            return TYPE;
        }
    }

    public static class Resp extends BaseResp {
        public String code;
        public String state;

        @Override
        public int getType() {
            return TYPE;
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putString("wxresp.auth.code", code);
            bundle.putString("wxresp.auth.state", state);
        }

        @Override
        public void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            code = bundle.getString("wxresp.auth.code");
            state = bundle.getString("wxresp.auth.state");
        }
    }
}
