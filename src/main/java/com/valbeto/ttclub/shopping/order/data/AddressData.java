package com.valbeto.ttclub.shopping.order.data;

/**
 * The delivery address being edited: receiver, phone, the area picked on the wheels and the street
 * address.
 */
public class AddressData {
    public String name;
    public String phone;
    public String address;
    public String province;
    public String city;
    public String district;
}
