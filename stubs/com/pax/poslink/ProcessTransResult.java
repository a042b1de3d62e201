// Stand-in for POSLink's ProcessTransResult (com.pax.poslink, not served): how ProcessTrans ended.
package com.pax.poslink;

public class ProcessTransResult {
    public enum ProcessTransResultCode { OK, ERROR }

    public ProcessTransResultCode Code = ProcessTransResultCode.OK;
    public String Msg = "";
}
