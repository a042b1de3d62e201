/*
 * Turns the router's raw result string for one request into action-specific JSON handed to
 * initialCallback. onResponse reads the action and order id from session.request and parses the
 * result with session.gson. It copies the result code, message and selected extendField entries
 * into a response bean, then serializes that bean. For a transaction list inquiry it first gathers
 * every remaining page through session.executeBlocking into the shared session.history list,
 * clearing that list before and after. When no JSON is produced, session.reportError is called
 * instead of initialCallback.
 */
package app.payment;

import com.google.gson.reflect.TypeToken;
import com.sunmi.posrouter.sdk.bean.TransactionInfo;
import com.sunmi.posrouter.sdk.kernel.impl.bean.response.AuthResponseBean;
import com.sunmi.posrouter.sdk.kernel.impl.bean.response.CaptureResponseBean;
import com.sunmi.posrouter.sdk.kernel.impl.bean.response.PurchaseResponseBean;
import com.sunmi.posrouter.sdk.kernel.impl.bean.response.ReadCardResponseBean;
import com.sunmi.posrouter.sdk.kernel.impl.bean.response.RefundResponseBean;
import com.sunmi.posrouter.sdk.kernel.impl.bean.response.SettlementResponseBean;
import com.sunmi.posrouter.sdk.kernel.impl.bean.response.TransactionDetailBean;
import com.sunmi.posrouter.sdk.kernel.impl.bean.response.TransactionInquiryResponseBean;
import com.sunmi.posrouter.sdk.kernel.impl.bean.response.TransactionListInquiryResponseBean;
import com.sunmi.posrouter.sdk.kernel.impl.bean.response.VoidResponseBean;
import com.sunmi.posrouter.sdk.request.QueryTransBean;
import com.sunmi.posrouter.sdk.response.QueryResultBean;
import com.sunmi.posrouter.sdk.response.SettlementResultBean;
import com.sunmi.posrouter.sdk.response.TransResultBean;
import com.sunmi.protocol.sdk.utils.LogUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import payment.callback.ResultCallback;
import payment.util.AppUtils;

/**
 * Reads the action and order id from session.request at response time, so the request held there
 * must be the one this result belongs to.
 */
public final class ResponseHandler extends BaseResponseHandler {

    /**
     * Shared request state: the request whose fields are copied into every response, the Gson used
     * for all parsing and serializing, the page accumulator history, and the blocking call and
     * error report used by onResponse.
     */
    public final PaymentRequestHandler session;
    /**
     * Receives the finished response JSON; it is called at most once per onResponse, and not at
     * all when the error path is taken.
     */
    public final ResultCallback initialCallback;

    /**
     * originalCallback is only passed to the base constructor; results leave this class through
     * initialCallback.
     */
    public ResponseHandler(PaymentRequestHandler session,
                           ResultCallback originalCallback,
                           ResultCallback initialCallback) {
        super(originalCallback);
        this.session = session;
        this.initialCallback = initialCallback;
    }

    /**
     * For list inquiries this runs each further page request synchronously on the calling thread,
     * so it returns only after every page has been fetched and the report delivered.
     */
    @Override
    public final void onResponse(String resultStr){
        // Selects one of three branches: list inquiry, settlement, or the single-transaction path
        // where the result code decides between a bare response and a per-action bean.
        String actionName = session.request.getAction();
        // Carries action and order id for the list branch, which copies its code and message into
        // the list bean, and for the failure path, which serializes it as is; settlement and the
        // per-action cases build their own beans.
        com.sunmi.posrouter.sdk.kernel.impl.bean.response.ResponseBean response = new com.sunmi.posrouter.sdk.kernel.impl.bean.response.ResponseBean();
        response.setAction(session.request.getAction());
        response.setOrderId(session.request.getOrderId());
        String json;
        // The list branch does not check the first page's result code; further pages are requested
        // whatever it is.
        if ("transactionListInquiry".equals(actionName)) {
            // history is shared through session, so it is emptied first to keep records from an
            // earlier inquiry out of this report.
            session.history.clear();
            // The first page arrives in resultStr; its result code and message are the ones
            // reported, while later pages only add records.
            QueryResultBean scanResult = session.gson.fromJson(resultStr, QueryResultBean.class);
            response.setResultCode(scanResult.getResultCode());
            response.setResultMsg(scanResult.getResultMsg());
            int totalPage = scanResult.getTotalPage();

            // Taken from the first page only and sent unchanged with every later page request.
            String pageEncryptionFactor = scanResult.getPageEncryptionFactor();
            // Later pages are requested in order: with page 0 and totalPage 3 the loop asks for
            // pages 1 and 2; when totalPage is at most page + 1, no further request is made.
            int page = scanResult.getPage();
            // add first data
            if (scanResult.getTransactionInfos() != null) {
                // A page with no transaction list adds nothing and is not treated as an error.
                session.history.addAll(scanResult.getTransactionInfos());
            }
            // fetch the remaining pages one by one
            for (int i = page + 1; i < totalPage; i++) {
                // Each page request is built fresh from the original request's order id and date
                // range, so iterations differ only in the page number.
                QueryTransBean queryTransBean = new QueryTransBean();
                // Identifies the caller by this app's package name as returned by AppUtils.
                queryTransBean.setAppId(AppUtils.getAppPackageName());
                queryTransBean.setOrderId(session.request.getOrderId());
                queryTransBean.setName("Transaction List Inquiry");
                queryTransBean.setPage(i);
                queryTransBean.setPageEncryptionFactor(pageEncryptionFactor);
                // fromDate and toDate go into a search parameter map under those keys, with a new
                // map for every page.
                HashMap<String, String> map = new HashMap<>();
                map.put("fromDate", session.request.getFromDate());
                map.put("toDate", session.request.getToDate());
                queryTransBean.setSearchParameter(map);
                // Serialized with the same Gson as the rest of the flow; request and response
                // bodies are both logged at debug level under the TsysPayment tag.
                String request = session.gson.toJson(queryTransBean);
                LogUtil.d("TsysPayment", "requestData:" + request);
                // Waits here for the page's result string, so pages are fetched one after another
                // and never in parallel.
                String scanResultData = session.executeBlocking(request);
                LogUtil.d("TsysPayment", "responseData:" + scanResultData);
                // Only the transaction list is used from a later page; its result code, message
                // and page counters are ignored.
                QueryResultBean pageResult = session.gson.fromJson(scanResultData, QueryResultBean.class);
                if (pageResult.getTransactionInfos() != null) {
                    session.history.addAll(pageResult.getTransactionInfos());
                }
            }
            // At this point history holds the records of every fetched page in page order.
            ArrayList<TransactionInfo> transList = session.history;
            // The list bean gets the request's action and order id and the first page's code and
            // message.
            TransactionListInquiryResponseBean entity = new TransactionListInquiryResponseBean();
            entity.setAction(session.request.getAction());
            entity.setOrderId(session.request.getOrderId());
            entity.setResultCode(response.getResultCode());
            entity.setResultMsg(response.getResultMsg());
            if (transList != null) {
                ArrayList<TransactionDetailBean> detailList = new ArrayList<>();
                // Only records whose extendField map is present produce a detail entry, so
                // reportData can hold fewer entries than history; a missing key passes null to
                // that field's setter.
                for (int i = 0; i < transList.size(); i++) {
                    Map<String, String> transInfo = transList.get(i).getExtendField();
                    if (transInfo != null) {
                        TransactionDetailBean bean = new TransactionDetailBean();
                        // Added before its fields are set; the list holds this same object, so the
                        // values set below still appear in the report.
                        detailList.add(bean);
                        bean.setTransactionMID(transInfo.get("transactionMID"));
                        bean.setDeviceID(transInfo.get("deviceID"));
                        bean.setTransactionId(transInfo.get("transactionId"));
                        bean.setTransactionDate(transInfo.get("transactionDate"));
                        bean.setTransactionTime(transInfo.get("transactionTime"));
                        // Joins date, the letter T and time into one string, as in date + "T" +
                        // time; if AppUtils.isEmptyString reports either part empty, the timestamp
                        // is left unset.
                        if (!AppUtils.isEmptyString(bean.getTransactionDate())
                                && !AppUtils.isEmptyString(bean.getTransactionTime())) {
                            bean.setTransactionTimestamp(bean.getTransactionDate() + "T" + bean.getTransactionTime());
                        }
                        bean.setCardType(transInfo.get("cardType"));
                        bean.setMaskedCardNumber(transInfo.get("maskedCardNumber"));
                        bean.setTransactionType(transInfo.get("transactionType"));
                        bean.setTransactionStatus(transInfo.get("transactionStatus"));
                        bean.setExternalReferenceID(transInfo.get("externalReferenceID"));
                        bean.setTransactionAmount(transInfo.get("transactionAmount"));
                        bean.setTipAmount(transInfo.get("tipAmount"));
                        bean.setSalesTax(transInfo.get("salesTax"));
                    }
                }
                // Set only inside the null check, so without a list the bean carries no report
                // data.
                entity.setReportData(detailList);
            }
            // Emptied again once the details are copied, so the shared list does not keep this
            // inquiry's records after the report is built.
            session.history.clear();
            json = session.gson.toJson(entity);
        } else if ("settlement".equals(actionName)) {
            // Settlement parses into its own result type and builds its own bean; like the list
            // branch, it copies fields without checking the result code.
            SettlementResultBean settlementResponse =
                    session.gson.fromJson(resultStr, SettlementResultBean.class);
            com.sunmi.posrouter.sdk.kernel.impl.bean.response.ResponseBean responseEntity =
                    new SettlementResponseBean();
            responseEntity.setAction(session.request.getAction());
            responseEntity.setOrderId(session.request.getOrderId());
            responseEntity.setResultCode(settlementResponse.getResultCode());
            responseEntity.setResultMsg(settlementResponse.getResultMsg());
            // batchInfoArray is a JSON string nested inside the result; when
            // AppUtils.isEmptyString reports it empty, the six batch totals stay unset and only
            // the common fields are sent.
            String batchInfo = settlementResponse.getBatchInfoArray();
            if (!AppUtils.isEmptyString(batchInfo)) {
                // Parsed as a HashMap from String to Object, assigned to a Map<String, String>,
                // then read by key for merchant id, device id, sale count and amount, and return
                // count and amount.
                Type mapType = TypeToken.getParameterized(HashMap.class, String.class, Object.class).getType();
                Map<String, String> hashMap = session.gson.fromJson(batchInfo, mapType);
                // A missing key gives null for that field; a null map leaves all six totals unset.
                if (hashMap != null) {
                    ((SettlementResponseBean) responseEntity).setTransactionMID(hashMap.get("transactionMID"));
                    ((SettlementResponseBean) responseEntity).setDeviceID(hashMap.get("deviceID"));
                    ((SettlementResponseBean) responseEntity).setSaleCount(hashMap.get("saleCount"));
                    ((SettlementResponseBean) responseEntity).setSaleAmount(hashMap.get("saleAmount"));
                    ((SettlementResponseBean) responseEntity).setReturnCount(hashMap.get("returnCount"));
                    ((SettlementResponseBean) responseEntity).setReturnAmount(hashMap.get("returnAmount"));
                }
            }
            json = session.gson.toJson(responseEntity);
        } else {
            // Every other action, including ones the switch below does not list, is read as a
            // single-transaction result.
            TransResultBean transResult =
                    session.gson.fromJson(resultStr, TransResultBean.class);
            response.setResultCode(transResult.getResultCode());
            response.setResultMsg(transResult.getResultMsg());
            // Only codes 00 and A0002 count as success here; any other code gets the bare bean
            // with action, order id, code and message, whatever the action.
            if (!response.getResultCode().equals("00") && !response.getResultCode().equals("A0002")) {
                json = session.gson.toJson(response);
            } else {
                // On success each case reads transactionInfo's extendField and copies its own set
                // of keys; an unlisted action falls to default, so a success result for it yields
                // no JSON and goes to the error report.
                switch (actionName) {
                    // Purchase copies identifiers, auth code, host reference, timestamp and card
                    // data, plus the transaction, processed and total amounts, tip and sales tax.
                    case "purchase": {
                        TransactionInfo transactionInfo = transResult.getTransactionInfo();
                        com.sunmi.posrouter.sdk.kernel.impl.bean.response.ResponseBean
                                responseEntity = new PurchaseResponseBean();
                        responseEntity.setAction(session.request.getAction());
                        responseEntity.setOrderId(session.request.getOrderId());
                        responseEntity.setResultCode(transResult.getResultCode());
                        responseEntity.setResultMsg(transResult.getResultMsg());
                        // With no extendField, the bean still carries action, order id, code and
                        // message.
                        Map<String, String> map = transactionInfo.getExtendField();
                        if (map != null) {
                            // Currency is copied only when present, so a missing key leaves the
                            // bean's own currency value untouched.
                            if (map.get("currency") != null) {
                                responseEntity.setCurrency(map.get("currency"));
                            }
                            ((PurchaseResponseBean)responseEntity).setTransactionMID(map.get("transactionMID"));
                            ((PurchaseResponseBean)responseEntity).setDeviceID(map.get("deviceID"));
                            ((PurchaseResponseBean)responseEntity).setTransactionId(map.get("transactionId"));
                            ((PurchaseResponseBean)responseEntity).setAuthCode(map.get("authCode"));
                            ((PurchaseResponseBean)responseEntity).setHostReferenceNumber(map.get("hostReferenceNumber"));
                            ((PurchaseResponseBean)responseEntity).setTransactionTimestamp(map.get("transactionTimestamp"));
                            ((PurchaseResponseBean)responseEntity).setCardType(map.get("cardType"));
                            ((PurchaseResponseBean)responseEntity).setMaskedCardNumber(map.get("maskedCardNumber"));
                            ((PurchaseResponseBean)responseEntity).setTransactionAmount(map
                                    .get("transactionAmount"));
                            ((PurchaseResponseBean)responseEntity).setProcessedAmount(map.get("processedAmount"));
                            ((PurchaseResponseBean)responseEntity).setTotalAmount(map.get("totalAmount"));
                            ((PurchaseResponseBean)responseEntity).setTip(map.get("tip"));
                            ((PurchaseResponseBean)responseEntity).setSalesTax(map.get("salesTax"));
                        }
                        json = session.gson.toJson(responseEntity);
                        break;
                    }
                    // Inquiry puts the fields into a nested detail bean instead of setting them on
                    // the response itself; with no extendField, no detail is attached.
                    case "transactionInquiry": {
                        TransactionInfo transactionInfo = transResult.getTransactionInfo();
                        com.sunmi.posrouter.sdk.kernel.impl.bean.response.ResponseBean
                                responseEntity = new TransactionInquiryResponseBean();
                        responseEntity.setAction(session.request.getAction());
                        responseEntity.setOrderId(session.request.getOrderId());
                        responseEntity.setResultCode(transResult.getResultCode());
                        responseEntity.setResultMsg(transResult.getResultMsg());
                        Map<String, String> map = transactionInfo.getExtendField();
                        if (map != null) {
                            // Attached before it is filled; the response holds this same object,
                            // so the setters below still show up when it is serialized.
                            TransactionDetailBean detailBean = new TransactionDetailBean();
                            ((TransactionInquiryResponseBean) responseEntity)
                                    .setTransactionDetail(detailBean);
                            if (map.get("currency") != null) {
                                responseEntity.setCurrency(map.get("currency"));
                            }
                            detailBean.setTransactionMID((map.get("transactionMID")));
                            detailBean.setDeviceID(map.get("deviceID"));
                            detailBean.setTransactionId(map.get("transactionId"));
                            // Unlike the list branch, the timestamp is taken as sent under
                            // transactionTimestamp rather than built from separate date and time.
                            detailBean.setTransactionTimestamp(map.get("transactionTimestamp"));
                            detailBean.setCardType(map.get("cardType"));
                            detailBean.setMaskedCardNumber(map.get("maskedCardNumber"));
                            detailBean.setTransactionType(map.get("transactionType"));
                            detailBean.setTransactionStatus(map.get("transactionStatus"));
                            detailBean.setExternalReferenceID(map.get("externalReferenceID"));
                            detailBean.setTransactionAmount(map.get("transactionAmount"));
                            detailBean.setTipAmount(map.get("tipAmount"));
                            detailBean.setSalesTax(map.get("salesTax"));
                        }
                        json = session.gson.toJson(responseEntity);
                        break;
                    }
                    // Capture copies the same keys as purchase into its own bean type.
                    case "capture": {
                        TransactionInfo transactionInfo = transResult.getTransactionInfo();
                        com.sunmi.posrouter.sdk.kernel.impl.bean.response.ResponseBean
                                responseEntity = new CaptureResponseBean();
                        responseEntity.setAction(session.request.getAction());
                        responseEntity.setOrderId(session.request.getOrderId());
                        responseEntity.setResultCode(transResult.getResultCode());
                        responseEntity.setResultMsg(transResult.getResultMsg());
                        Map<String, String> map = transactionInfo.getExtendField();
                        if (map != null) {
                            if (map.get("currency") != null) {
                                responseEntity.setCurrency(map.get("currency"));
                            }
                            ((CaptureResponseBean)responseEntity).setTransactionMID(map.get("transactionMID"));
                            ((CaptureResponseBean)responseEntity).setDeviceID(map.get("deviceID"));
                            ((CaptureResponseBean)responseEntity).setTransactionId(map.get("transactionId"));
                            ((CaptureResponseBean)responseEntity).setAuthCode(map.get("authCode"));
                            ((CaptureResponseBean)responseEntity).setHostReferenceNumber(map.get("hostReferenceNumber"));
                            ((CaptureResponseBean)responseEntity).setTransactionTimestamp(map.get("transactionTimestamp"));
                            ((CaptureResponseBean)responseEntity).setCardType(map.get("cardType"));
                            ((CaptureResponseBean)responseEntity).setMaskedCardNumber(map.get("maskedCardNumber"));
                            ((CaptureResponseBean)responseEntity).setTransactionAmount(map.get("transactionAmount"));
                            ((CaptureResponseBean)responseEntity).setProcessedAmount(map.get("processedAmount"));
                            ((CaptureResponseBean)responseEntity).setTotalAmount(map.get("totalAmount"));
                            ((CaptureResponseBean)responseEntity).setTip(map.get("tip"));
                            ((CaptureResponseBean)responseEntity).setSalesTax(map.get("salesTax"));
                        }
                        json = session.gson.toJson(responseEntity);
                        break;
                    }
                    // Void copies identifiers, auth code, host reference, timestamp and card data,
                    // and a voided amount in place of the transaction, processed and total
                    // amounts, tip and tax.
                    case "void": {
                        TransactionInfo transactionInfo = transResult.getTransactionInfo();
                        com.sunmi.posrouter.sdk.kernel.impl.bean.response.ResponseBean
                                responseEntity = new VoidResponseBean();
                        responseEntity.setAction(session.request.getAction());
                        responseEntity.setOrderId(session.request.getOrderId());
                        responseEntity.setResultCode(transResult.getResultCode());
                        responseEntity.setResultMsg(transResult.getResultMsg());
                        Map<String, String> map = transactionInfo.getExtendField();
                        if (map != null) {
                            if (map.get("currency") != null) {
                                responseEntity.setCurrency(map.get("currency"));
                            }
                            ((VoidResponseBean)responseEntity).setTransactionMID(map.get("transactionMID"));
                            ((VoidResponseBean)responseEntity).setDeviceID(map.get("deviceID"));
                            ((VoidResponseBean)responseEntity).setTransactionId(map.get("transactionId"));
                            ((VoidResponseBean)responseEntity).setAuthCode(map.get("authCode"));
                            ((VoidResponseBean)responseEntity).setHostReferenceNumber(map.get("hostReferenceNumber"));
                            ((VoidResponseBean)responseEntity).setTransactionTimestamp(map.get("transactionTimestamp"));
                            ((VoidResponseBean)responseEntity).setCardType(map.get("cardType"));
                            ((VoidResponseBean)responseEntity).setMaskedCardNumber(map.get("maskedCardNumber"));
                            ((VoidResponseBean)responseEntity).setVoidedAmount(map.get("voidedAmount"));
                        }
                        json = session.gson.toJson(responseEntity);
                        break;
                    }
                    // Auth copies the same keys as purchase into its own bean type.
                    case "auth": {
                        TransactionInfo transactionInfo = transResult.getTransactionInfo();
                        com.sunmi.posrouter.sdk.kernel.impl.bean.response.ResponseBean
                                responseEntity = new AuthResponseBean();
                        responseEntity.setAction(session.request.getAction());
                        responseEntity.setOrderId(session.request.getOrderId());
                        responseEntity.setResultCode(transResult.getResultCode());
                        responseEntity.setResultMsg(transResult.getResultMsg());
                        Map<String, String> map = transactionInfo.getExtendField();
                        if (map != null) {
                            if (map.get("currency") != null) {
                                responseEntity.setCurrency(map.get("currency"));
                            }
                            ((AuthResponseBean)responseEntity).setTransactionMID(map.get("transactionMID"));
                            ((AuthResponseBean)responseEntity).setDeviceID(map.get("deviceID"));
                            ((AuthResponseBean)responseEntity).setTransactionId(map.get("transactionId"));
                            ((AuthResponseBean)responseEntity).setAuthCode(map.get("authCode"));
                            ((AuthResponseBean)responseEntity).setHostReferenceNumber(map.get("hostReferenceNumber"));
                            ((AuthResponseBean)responseEntity).setTransactionTimestamp(map.get("transactionTimestamp"));
                            ((AuthResponseBean)responseEntity).setCardType(map.get("cardType"));
                            ((AuthResponseBean)responseEntity).setMaskedCardNumber(map.get("maskedCardNumber"));
                            ((AuthResponseBean)responseEntity).setTransactionAmount(map
                                    .get("transactionAmount"));
                            ((AuthResponseBean)responseEntity).setProcessedAmount(map.get("processedAmount"));
                            ((AuthResponseBean)responseEntity).setTotalAmount(map.get("totalAmount"));
                            ((AuthResponseBean)responseEntity).setTip(map.get("tip"));
                            ((AuthResponseBean)responseEntity).setSalesTax(map.get("salesTax"));
                        }
                        json = session.gson.toJson(responseEntity);
                        break;
                    }
                    // Read card copies track data, card number, holder name and service code; when
                    // extendField is present, currency is set to null explicitly rather than taken
                    // from the map.
                    case "readCard": {
                        TransactionInfo transactionInfo = transResult.getTransactionInfo();
                        com.sunmi.posrouter.sdk.kernel.impl.bean.response.ResponseBean
                                responseEntity = new ReadCardResponseBean();
                        responseEntity.setAction(session.request.getAction());
                        responseEntity.setOrderId(session.request.getOrderId());
                        responseEntity.setResultCode(transResult.getResultCode());
                        responseEntity.setResultMsg(transResult.getResultMsg());
                        Map<String, String> map = transactionInfo.getExtendField();
                        if (map != null) {
                            ((ReadCardResponseBean)responseEntity).setCurrency(null);
                            ((ReadCardResponseBean)responseEntity).setTrack1(map.get("track1"));
                            ((ReadCardResponseBean)responseEntity).setTrack2(map.get("track2"));
                            ((ReadCardResponseBean)responseEntity).setTrack3(map.get("track3"));
                            ((ReadCardResponseBean)responseEntity).setCardNumber(map.get("cardNumber"));
                            ((ReadCardResponseBean)responseEntity).setCardHolderName(map.get("cardHolderName"));
                            ((ReadCardResponseBean)responseEntity).setCardServiceCode(map.get("cardServiceCode"));
                        }
                        json = session.gson.toJson(responseEntity);
                        break;
                    }
                    // Both refund actions share one bean type; the action name copied into it
                    // keeps them apart in the output.
                    case "refund":
                    case "refundWithoutReference": {
                        // Refund reports a returned amount in place of the transaction, processed
                        // and total amounts, tip and tax.
                        TransactionInfo transactionInfo = transResult.getTransactionInfo();

                        com.sunmi.posrouter.sdk.kernel.impl.bean.response.ResponseBean
                                responseEntity = new RefundResponseBean();
                        responseEntity.setAction(session.request.getAction());
                        responseEntity.setOrderId(session.request.getOrderId());
                        responseEntity.setResultCode(transResult.getResultCode());
                        responseEntity.setResultMsg(transResult.getResultMsg());
                        Map<String, String> map = transactionInfo.getExtendField();
                        if (map != null) {
                            if (map.get("currency") != null) {
                                responseEntity.setCurrency(map.get("currency"));
                            }
                            ((RefundResponseBean)responseEntity).setTransactionMID(map.get("transactionMID"));
                            ((RefundResponseBean)responseEntity).setDeviceID(map.get("deviceID"));
                            ((RefundResponseBean)responseEntity).setTransactionId(map.get("transactionId"));
                            ((RefundResponseBean)responseEntity).setAuthCode(map.get("authCode"));
                            ((RefundResponseBean)responseEntity).setHostReferenceNumber(map.get("hostReferenceNumber"));
                            ((RefundResponseBean)responseEntity).setTransactionTimestamp(map.get("transactionTimestamp"));
                            ((RefundResponseBean)responseEntity).setCardType(map.get("cardType"));
                            ((RefundResponseBean)responseEntity).setMaskedCardNumber(map.get("maskedCardNumber"));
                            ((RefundResponseBean)responseEntity).setReturnedAmount(map
                                    .get("returnedAmount"));
                        }
                        json = session.gson.toJson(responseEntity);
                        break;
                    }

                    // Leaving json null routes this result to the error report below rather than
                    // to initialCallback.
                    default:
                        json = null;
                        break;
                }
            }
        }
        // json is null only after the default case, since every other branch assigns the output of
        // toJson on a bean it just built.
        if (json != null) {
            initialCallback.onResult(json);
        } else {
            // Only this error is reported on this path; initialCallback receives nothing for this
            // result.
            session.reportError(-100, "Params error");
        }
    }
}
