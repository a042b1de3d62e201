/*
 * Adds a single string-to-long map to the base transaction bean, with a getter, a setter and a
 * toString that also prints the base class's string.
 */
package com.sunmi.posrouter.sdk.request;

import com.sunmi.posrouter.sdk.bean.BaseTransBean;

import java.util.Map;

public class TransactionBean extends BaseTransBean {

    /**
     * Null until setAmounts runs; the map reference is shared, not copied.
     */
    private Map<String,Long> amounts;

    public Map<String, Long> getAmounts() {
        return amounts;
    }

    public void setAmounts(Map<String, Long> amounts) {
        this.amounts = amounts;
    }

    @Override
    public String toString() {
        return "NormalBean{" +
                "amounts=" + amounts +
                "} " + super.toString();
    }
}
