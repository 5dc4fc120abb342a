// Stand-in for the WeChat SDK (com.tencent.mm.sdk), which cannot be had: a shared message.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

    public interface IMediaObject {
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;
}
