/*
 * Maps one page of collected products without BaseBean's fields. data and products stay null when
 * the reply leaves them out, so both need a check before use; nothing here orders the items.
 */
package com.valbeto.ttclub.bean.collect;

import java.util.List;

/**
 * Collected products response: data.products, paged by data.endId.
 */
public class CollectProductBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String endId;
        private List<ProductInfo> products;

        public String getEndId() {
            return endId;
        }

        public List<ProductInfo> getProducts() {
            return products;
        }
    }

    public static class ProductInfo {
        private String id;
        private String title;
        private String thumbUrl;
        /**
         * Kept as the reply's text; a price like "9.90" must be parsed before any arithmetic.
         */
        private String salePrice;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getThumbUrl() {
            return thumbUrl;
        }

        public String getSalePrice() {
            return salePrice;
        }
    }
}
