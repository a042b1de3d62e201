/*
 * Drives a payment terminal through the POSLink library for the Flutter plugin: card sales, tip
 * adjustments, printing an image, setting a static Wi-Fi address and starting the listening
 * service. The two transaction calls build a PaymentRequest, run the terminal exchange on a
 * POSLinkThreadPool worker, copy PaymentResponse fields into a map and pass it to a FinishCallback
 * on the UI thread. Printing and Wi-Fi setup run on AppThreadPool workers instead. Each terminal
 * or printer call first re-initializes POSLinkAndroid with a fresh CommSetting, and all of them
 * use the context given at construction.
 */
package com.cyteno.paxpay;

import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.pax.poslink.CommSetting;
import com.pax.poslink.POSLinkAndroid;
import com.pax.poslink.PaymentRequest;
import com.pax.poslink.PosLink;
import com.pax.poslink.ProcessTransResult;
import com.pax.poslink.broadpos.BroadPOSCommunicator;
import com.pax.poslink.entity.WifiParam;
import com.pax.poslink.peripheries.MiscSettings;
import com.pax.poslink.peripheries.POSLinkPrinter;
import com.pax.poslink.peripheries.ProcessResult;
import com.pax.poslink.poslink.POSLinkCreator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class PaxpayModule {


    private Context context;

    public PaxpayModule(Context context) {
        this.context = context;
    }

    /**
     * Starts the listening service. On failure, onFail calls startService again, so it keeps
     * retrying until the service starts; success does nothing further.
     */
    public void startService() {
        BroadPOSCommunicator.getInstance(context)
                .startListeningService(new BroadPOSCommunicator.StartListenerCallBack() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFail(String msg) {
                        PaxpayModule.this.startService();
                    }
                });
    }

    /**
     * Amounts and reference numbers are passed as strings, as the request fields take them.
     * printReceipt is inserted as text into the ReceiptPrint tag of ExtData.
     */
    public void sendTransaction(
            String saleAmount,
            String tipAmount,
            String ecrRefNum,
            String ticketNum,
            String printReceipt,
            final FinishCallback<HashMap<String, Object>> callback) {
        CommSetting commSetting = new CommSetting();
        commSetting.setTimeOut("60000");
        // Re-initialized on every call with this call's CommSetting, which is also attached to the
        // PosLink below.
        POSLinkAndroid.init(context, commSetting);

        PaymentRequest paymentRequest = new PaymentRequest();
        paymentRequest.Amount = saleAmount;
        paymentRequest.TipAmt = tipAmount;
        paymentRequest.TenderType = 1;
        paymentRequest.TransType = 2;
        paymentRequest.ECRRefNum = ecrRefNum;
        paymentRequest.InvNum = ticketNum;
        // MessageFormat fills {0} with printReceipt, so "1" yields <ReceiptPrint>1</ReceiptPrint>.
        // A null argument would be written as the text null.
        paymentRequest.ExtData = MessageFormat.format(
                "<SignatureCapture>1</SignatureCapture>"
                        + "<TipRequest>0</TipRequest>"
                        + "<GetSign>1</GetSign>"
                        + "<ReceiptPrint>{0}</ReceiptPrint>"
                        + "<ForceDuplicate>1</ForceDuplicate>",
                printReceipt);
        // A new PosLink carries this request, and the runnable keeps it until the response has
        // been read.
        final PosLink poslink = POSLinkCreator.createPoslink(context);
        poslink.SetCommSetting(commSetting);
        poslink.PaymentRequest = paymentRequest;

        Log.d("debug", "pax request: " + new Gson().toJson(poslink.PaymentRequest));

        // ProcessTrans runs on the worker, and PaymentResponse is read right after it in the same
        // runnable, so the map reflects the finished exchange.
        POSLinkThreadPool.getInstance().runInSingleThread(new Runnable() {
            @Override
            public void run() {
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                ProcessTransResult processTransResult = poslink.ProcessTrans();

                Log.d("debug", "pax payment result: " + new Gson().toJson(poslink.PaymentResponse));
                // Values are Strings plus two Double amounts, hence Object as the value type.
                final HashMap<String, Object> respMap = new HashMap<>();
                respMap.put("message", poslink.PaymentResponse.Message);
                respMap.put("authCode", poslink.PaymentResponse.AuthCode);
                respMap.put("transactionNumber", poslink.PaymentResponse.RefNum);
                respMap.put("resultTxt", poslink.PaymentResponse.ResultTxt);
                respMap.put("resultCode", poslink.PaymentResponse.ResultCode);
                // When the terminal was not reached or did not answer in time, PaymentResponse
                // stays empty, so the call's own code and message go back instead.
                if (processTransResult.Code != ProcessTransResult.ProcessTransResultCode.OK) {
                    respMap.put("resultCode", processTransResult.Code.toString());
                    respMap.put("resultTxt", processTransResult.Msg);
                }

                // Approved amounts arrive in cents and are turned into doubles. For example,
                // "1250" gives 12.5 and an empty string gives 0.0.
                final double totalAmount = Double.parseDouble(poslink.PaymentResponse.ApprovedAmount.isEmpty() ? "0" : poslink.PaymentResponse.ApprovedAmount) / 100;
                final double tipAmount = Double.parseDouble(poslink.PaymentResponse.ApprovedTipAmount.isEmpty() ? "0" : poslink.PaymentResponse.ApprovedTipAmount) / 100;
                respMap.put("totalAmount", totalAmount);
                respMap.put("tipAmount", tipAmount);
                respMap.put("cardNum", poslink.PaymentResponse.BogusAccountNum);
                respMap.put("cardType", poslink.PaymentResponse.CardType);
                respMap.put("additionalInfo", poslink.PaymentResponse.ExtData);

                // A non-empty SignData is rendered to a bitmap, PNG-encoded and sent as Base64.
                // The quality value has no effect on lossless PNG. Base64.DEFAULT wraps lines, so
                // the receiver must accept line breaks. Without signature data, no signature key
                // is set.
                if(!poslink.PaymentResponse.SignData.isEmpty()) {
                    Bitmap bitmap = POSLinkPrinter.convertSignDataToBitmap(poslink.PaymentResponse.SignData);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    byte[] pngBytes = stream.toByteArray();
                    String signatureImage = Base64.encodeToString(pngBytes, Base64.DEFAULT);
                    respMap.put("signature", signatureImage);
                }

                // The callback is posted to the UI thread rather than called on the worker.
                POSLinkThreadPool.getInstance().runUIThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFinish(respMap);
                    }
                });
            }
        });
    }

    /**
     * tipAmount goes into the request's Amount field, and refNum names the original transaction.
     * Only message and resultTxt come back.
     */
    public void tipAdjust(
            String tipAmount,
            String ecrRefNum,
            String refNum,
            final FinishCallback<HashMap<String, String>> callback) {
        CommSetting commSetting = new CommSetting();
        commSetting.setTimeOut("60000");
        POSLinkAndroid.init(context, commSetting);

        PaymentRequest paymentRequest = new PaymentRequest();
        paymentRequest.Amount = tipAmount;
        paymentRequest.TenderType = 1;
        paymentRequest.TransType = 10;
        paymentRequest.OrigRefNum = refNum;
        // The adjustment is sent with the reversed ECR reference number
        paymentRequest.ECRRefNum = new StringBuilder(ecrRefNum).reverse().toString();
        final PosLink poslink = POSLinkCreator.createPoslink(context);
        poslink.SetCommSetting(commSetting);
        poslink.PaymentRequest = paymentRequest;
        POSLinkThreadPool.getInstance().runInSingleThread(new Runnable() {
            @Override
            public void run() {
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                ProcessTransResult processTransResult = poslink.ProcessTrans();

                final HashMap<String, String> respMap = new HashMap<>();
                respMap.put("message", poslink.PaymentResponse.Message);
                respMap.put("resultTxt", poslink.PaymentResponse.ResultTxt);
                // As in sendTransaction, a failed exchange replaces resultTxt with the call's own
                // message, while message keeps whatever PaymentResponse holds.
                if (processTransResult.Code != ProcessTransResult.ProcessTransResultCode.OK) {
                    respMap.put("resultTxt", processTransResult.Msg);
                }
                POSLinkThreadPool.getInstance().runUIThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFinish(respMap);
                    }
                });
            }
        });
    }

    /**
     * The image arrives as Base64 and is decoded on the caller's thread. A malformed string is
     * caught below and reported as a message starting with "try and catch", without reaching the
     * printer.
     */
    public void print(String printData, final FinishCallback<HashMap<String, String>> callback) {
        try {
            byte[] decodedBytes = Base64.decode(printData, Base64.DEFAULT);
            final Bitmap bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);

            AppThreadPool.getInstance().runInBackground(new Runnable() {
                @Override
                public void run() {
                    CommSetting commSetting = new CommSetting();
                    commSetting.setTimeOut("60000");
                    POSLinkAndroid.init(PaxpayModule.this.context, commSetting);

                    POSLinkPrinter printer = POSLinkPrinter.getInstance(PaxpayModule.this.context);
                    printer.setGray(500);
                    printer.setPrintWidth(404);
                    printer.setTypeFace(Typeface.MONOSPACE);

                    // Both listener methods call the callback directly, on whichever thread the
                    // printer reports on. They pass "Success" or the printer's error message.
                    printer.print(bitmap, new POSLinkPrinter.PrintListener() {
                        @Override
                        public void onSuccess() {
                            HashMap<String, String> respMap = new HashMap<>();
                            respMap.put("message", "Success");
                            callback.onFinish(respMap);
                        }

                        @Override
                        public void onError(ProcessResult processResult) {
                            HashMap<String, String> respMap = new HashMap<>();
                            respMap.put("message", processResult.getMessage());
                            callback.onFinish(respMap);
                        }
                    }, 1, new boolean[]{true});
                }
            });
        } catch (Exception ex) {
            HashMap<String, String> respMap = new HashMap<>();
            respMap.put("message", "try and catch " + ex.getMessage());
            callback.onFinish(respMap);
        }
    }


    /**
     * Only the IP and gateway come from the caller. Mask, DNS and prefix length are fixed here,
     * and the prefix length 24 describes the same subnet as the mask.
     */
    public void setWifiStatic(
            final String localIp,
            final String localGateway,
            final FinishCallback<HashMap<String, String>> callback) {
        AppThreadPool.getInstance().runInOtherThread(new Runnable() {
            @Override
            public void run() {

                final String subnetMask = "255.255.255.0";
                final String dns1 = "8.8.8.8";
                final String dns2 = "";
                final int networkPrefixLength = 24;

                final WifiParam params = new WifiParam();
                params.setSubnetMask(subnetMask);//Subnet Mask
                params.setDhcp(false);//DHCP
                params.setLocalIp(localIp);//Local IP
                params.setDns1(dns1);//DNS1
                params.setGateway(localGateway);//Gateway
                params.setDns2(dns2);//DNS2
                params.setNetworkPrefixLength(networkPrefixLength);//prefix Length
                params.setReconnect(true);// reconnect with the new IP
                // The boolean from setWifiStaticIp is posted to the UI thread as the message
                // "Succeed" or "Failed".
                final boolean isSuccess = MiscSettings.setWifiStaticIp(PaxpayModule.this.context, params);
                AppThreadPool.getInstance().runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                HashMap<String, String> respMap = new HashMap<>();
                                if (!isSuccess) {
                                    respMap.put("message", "Failed");
                                } else {
                                    respMap.put("message", "Succeed");
                                }
                                callback.onFinish(respMap);
                            }
                        });
            }
        });
    }

    private void prompt(String receiptPrint) {
        DialogFragment paxPrompt = new PromptDialogFragment();
        paxPrompt.show(paxPrompt.getChildFragmentManager(), "prompt");
    }

    /**
     * Wraps extData in a root element so that a run of sibling tags parses as one document, then
     * returns the text of the first direct child named node. For example, "<A>1</A><B>2</B>" with
     * node "B" gives "2". A missing tag or a parse error gives an empty string.
     */
    private static String findXml(String extData, String node) {
        extData = "<root>" + extData + "</root>";

        ByteArrayInputStream inputStream = new ByteArrayInputStream(extData.getBytes());
        SAXReader saxReader = new SAXReader();
        Document document = null;
        try {
            document = saxReader.read(inputStream);
            Element eleRoot = document.getRootElement();
            Iterator<Element> iterator = eleRoot.elementIterator();

            while (iterator.hasNext()) {
                Element ele = iterator.next();
                if (node.equals(ele.getName())) {
                    return ele.getText();
                }
            }
        } catch (DocumentException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Receives the result map of an operation; each public operation here except startService
     * reports through it.
     */
    public interface FinishCallback<T> {
        void onFinish(T response);
    }
}
