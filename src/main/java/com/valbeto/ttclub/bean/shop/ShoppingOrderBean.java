/*
 * Holds the payment settings: the Alipay partner, seller, callback URL and RSA key pair; the
 * WeChat Pay app id, API key, merchant id and callback URL; and the goods title and description
 * that the payment shows.
 */
package com.valbeto.ttclub.bean.shop;

/**
 * The payment parameters (payConfig): the Alipay and WeChat Pay merchant settings and the goods text shown by the payment.
 */
public class ShoppingOrderBean {

    private String alipayPartner;
    private String alipaySeller;
    private String alipayCallbackUrl;
    /**
     * The RSA keys are plain Strings, and this class neither parses nor checks them, so any
     * decoding must be done by whoever reads them.
     */
    private String alipayRsaPrivate;
    private String alipayRsaPublic;
    private String goodsTitle;
    private String goodsDescription;
    private String weixinAppId;
    private String weixinApiKey;
    private String weixinMchId;
    private String weixinCallbackUrl;

    public String getAlipayPartner() {
        return alipayPartner;
    }

    public String getAlipaySeller() {
        return alipaySeller;
    }

    public String getAlipayCallbackUrl() {
        return alipayCallbackUrl;
    }

    public String getAlipayRsaPrivate() {
        return alipayRsaPrivate;
    }

    public String getAlipayRsaPublic() {
        return alipayRsaPublic;
    }

    public String getGoodsTitle() {
        return goodsTitle;
    }

    public String getGoodsDescription() {
        return goodsDescription;
    }

    public String getWeixinAppId() {
        return weixinAppId;
    }

    public String getWeixinApiKey() {
        return weixinApiKey;
    }

    public String getWeixinMchId() {
        return weixinMchId;
    }

    public String getWeixinCallbackUrl() {
        return weixinCallbackUrl;
    }
}
