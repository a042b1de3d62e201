/*
 * Holds reportData as a list of TransactionDetailBean, stored and returned as the same reference,
 * and null until set.
 */
package com.sunmi.posrouter.sdk.kernel.impl.bean.response;

import java.util.List;

/*
Transaction list inquiry respons bean
 */


public class TransactionListInquiryResponseBean extends ResponseBean {

    private List<TransactionDetailBean> reportData;

    public List<TransactionDetailBean> getReportData() {
        return reportData;
    }

    public void setReportData(List<TransactionDetailBean> reportData) {
        this.reportData = reportData;
    }

}
