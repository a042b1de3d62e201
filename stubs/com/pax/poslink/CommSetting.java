// Stand-in for POSLink's CommSetting (com.pax.poslink, not served): called members only.
package com.pax.poslink;

public class CommSetting {
    private String timeOut = "";

    public void setTimeOut(String timeOut) {
        this.timeOut = timeOut;
    }

    public String getTimeOut() {
        return timeOut;
    }
}
