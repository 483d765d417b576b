// Stand-in for the WeChat SDK's web page object (vendor SDK not on Maven Central): the link to share.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {

    public String webpageUrl;
}
