package com.valbeto.ttclub.appinfo;

/**
 * Plain holder of the device facts DeviceInfoCollector.init reads.
 */
public class DeviceDetails {
    public String osVersion;
    public int sdkVersion;
    public String model;
    public String manufacturer;
    public String androidId;
    public String imei;
    public String macAddress;
    public String simSerialNumber;
    public String uuid;
    public String persistentId;
}
