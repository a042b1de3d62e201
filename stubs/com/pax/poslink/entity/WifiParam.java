// Stand-in for POSLink's WifiParam (com.pax.poslink.entity, not served): the setters PaxpayModule calls.
package com.pax.poslink.entity;

/**
 * Wi-Fi settings held through setters; DHCP starts on, addresses start empty and the prefix length
 * starts at zero.
 */
public class WifiParam {
    private String localIp = "";
    private String gateway = "";
    private String subnetMask = "";
    private String dns1 = "";
    private String dns2 = "";
    private boolean dhcp = true;
    private int networkPrefixLength;
    private boolean reconnect;

    public void setLocalIp(String localIp) { this.localIp = localIp; }
    public String getLocalIp() { return localIp; }
    public void setGateway(String gateway) { this.gateway = gateway; }
    public String getGateway() { return gateway; }
    public void setSubnetMask(String subnetMask) { this.subnetMask = subnetMask; }
    public void setDns1(String dns1) { this.dns1 = dns1; }
    public void setDns2(String dns2) { this.dns2 = dns2; }
    public void setDhcp(boolean dhcp) { this.dhcp = dhcp; }
    public boolean isDhcp() { return dhcp; }
    public void setNetworkPrefixLength(int networkPrefixLength) { this.networkPrefixLength = networkPrefixLength; }
    public int getNetworkPrefixLength() { return networkPrefixLength; }
    public void setReconnect(boolean reconnect) { this.reconnect = reconnect; }
}
