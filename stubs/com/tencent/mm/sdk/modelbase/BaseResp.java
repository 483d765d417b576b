// Stand-in for the old WeChat SDK: WeChat's answer to a request, with the request type it answers.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public abstract int getType();
}
