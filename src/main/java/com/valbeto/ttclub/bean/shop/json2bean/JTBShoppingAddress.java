/*
 * Wraps the delivery address in the BaseBean envelope. Data holds the receiver's name and phone
 * and the address split into province, city, district and street line.
 */
package com.valbeto.ttclub.bean.shop.json2bean;

import com.valbeto.ttclub.bean.BaseBean;

/**
 * The user's delivery address (getAddress, saveAddress); addrId > 0 once saved. A bean made with no data stands for no address.
 */
public class JTBShoppingAddress extends BaseBean {

    private Data data;

    /**
     * Returns null when the response carried no address, so check it before calling the getters of
     * Data.
     */
    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * An unset int reads 0, so an addrId of 0 means the address has not been saved.
         */
        private int addrId;
        private String name;
        private String phone;
        private String province;
        private String city;
        private String district;
        private String address;

        public int getAddrId() {
            return addrId;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getDistrict() {
            return district;
        }

        public String getAddress() {
            return address;
        }
    }
}
