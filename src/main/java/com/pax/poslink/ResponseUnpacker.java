/*
 * Turns one received payment response, already split into string fields, into a PaymentResponse
 * plus an XML ExtData string. unpack places the fields into 23 working slots using the command's
 * column map and splits each slot on the 0x1F separator. It then walks the static rule table,
 * which names for each value its slot, sub-field, conversion and destination: either a response
 * member through setResponseField or an ExtData element named through fieldName. Next, the
 * KEY=value pairs of slot 12 are offered to the merchant field groups through applyField and,
 * except for TIC and ADDLRSPDATA, also added to ExtData; ADDLRSPDATA is expanded by
 * parseAddlRspData. Finally the ExtData document is serialised and its root tags are cut off,
 * while the static tables are only read and the one piece of instance state, parsed, is replaced
 * on every call.
 */
package com.pax.poslink;

import com.pax.poslink.POSLinkCommon.FieldType;
import com.pax.poslink.internal.FieldMapBuilder;
import com.pax.poslink.internal.MerchantFieldStore;
import com.pax.poslink.internal.util.StringUtil;
import com.pax.poslink.util.LogStaticWrapper;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

class ResponseUnpacker {

    /**
     * Working copy of the fixed slots of one response; unpack fills it from the same slot array
     * the rule loop reads, before any conversion is applied.
     */
    class ParsedFields {
        /**
         * The sixteen fields from authCode to resultTxt take slots 0 to 15 in the same order as
         * fieldNames 0 to 15.
         */
        public String authCode;
        public String approvedAmount;
        public String avsResponse;
        public String bogusAccountNum;
        public String cardType;
        public String cvResponse;
        public String hostCode;
        public String hostResponse;
        public String message;
        public String refNum;
        public String rawResponse;
        public String remainingBalance;
        public String extraBalance;
        public String requestedAmount;
        public String resultCode;
        public String resultTxt;

        /**
         * Keeps slot 22 whole, while the rule for target 100 reads only its first sub-field.
         */
        public String trailerData;

        /**
         * Size of the working slot array in unpack, slots 0 to 22; any column-map position of 23
         * or more is skipped for that reason, and every source slot in the rule table stays at or
         * below 22.
         */
        public int fieldCount() {
            return 23;
        }
    }

    /**
     * A fresh instance is assigned at the start of each unpack call, so this holds only the most
     * recent response.
     */
    private ParsedFields parsed = null;

    /**
     * Translates keys of the KEY=value pairs in slot 12 into ExtData element names; a key not
     * listed keeps its own text as the element name, and TIC and ADDLRSPDATA are intercepted by
     * unpack before their mapped names are ever used.
     */
    private static final Map<String, String> fieldNameMap = FieldMapBuilder.create()
            .put("TABLE", "TableNum")
            .put("GUEST", "GuestNum")
            .put("TICKET", "TicketNum")
            .put("DISAMT", "DisamtNum")
            .put("CHGAMT", "ChgamtNum")
            .put("SIGNSTATUS", "SignStatusNum")
            .put("FPS", "FPSOffline")
            .put("FPSSIGN", "FPSSignStatusNum")
            .put("FPSRECEIPT", "FPSReceiptModeNum")
            .put("REPORTSTATUS", "ReportStatusNum")
            .put("TOKEN", "Token")
            .put("ADDLRSPDATA", "AddlRspData")
            .put("SIGNDATA", "SIGNDATA")
            .put("PRINTLINE1", "PRINTLINE1")
            .put("PRINTLINE2", "PRINTLINE2")
            .put("PRINTLINE3", "PRINTLINE3")
            .put("PRINTLINE4", "PRINTLINE4")
            .put("PRINTLINE5", "PRINTLINE5")
            .put("MM_NAME", "MM_Name")
            .put("HOSTECHODATA", "HostEchoData")
            .put("VALCODE", "ValCode")
            .put("USERLANGUAGESTATUS", "UserLanguageStatus")
            .put("GLOBALUID", "GlobalUID")
            .put("REVERSEDAMT", "ReversedAmt")
            .put("REVERSALSTATUSNUM", "ReversalStatusNum")
            .put("TACDEFAULT", "TACDefault")
            .put("TACDENIAL", "TACDenial")
            .put("TACONLINE", "TACOnline")
            .put("IACDEFAULT", "IACDefault")
            .put("IACDENIAL", "IACDenial")
            .put("IACONLINE", "IACOnline")
            .put("TIC", "TIC")
            .build();

    /**
     * Element names for ExtData, indexed by a rule's target id; fieldName trims them and returns
     * an empty string for ids 86 and above, and in the rule table those ids appear only in rules
     * that write straight to response members.
     */
    static String fieldNames[] = {
            /*  0 */ "AuthCode",
            /*  1 */ "ApprovedAmount",
            /*  2 */ "AvsResponse",
            /*  3 */ "BogusAccountNum",
            /*  4 */ "CardType",
            /*  5 */ "CvResponse",
            /*  6 */ "HostCode",
            /*  7 */ "HostResponse",
            /*  8 */ "Message",
            /*  9 */ "RefNum",
            /* 10 */ "RawResponse",
            /* 11 */ "RemainingBalance",
            /* 12 */ "ExtraBalance",
            /* 13 */ "RequestedAmount",
            /* 14 */ "ResultCode",
            /* 15 */ "ResultTxt",
            /* 16 */ "Timestamp",
            /* 17 */ "SignatureResponse",
            /* 18 */ "PLCardPresent",
            /* 19 */ "PLStreet",
            /* 20 */ "PLEntryMode",
            /* 21 */ "PLNameOnCard",
            /* 22 */ "PLZip",
            /* 23 */ "PLPONumber",
            /* 24 */ "PLCustCode",
            /* 25 */ "AmountDue",
            /* 26 */ "TipAmount",
            /* 27 */ "CashBackAmount",
            /* 28 */ "MerchantFee",
            /* 29 */ "TaxAmount",
            /* 30 */ "ExpDate",
            /* 31 */ "EBTType",
            /* 32 */ "VoucherNum",
            /* 33 */ "NewAccountNo",
            /* 34 */ "CVVMessage",
            /* 35 */ "CheckSaleType",
            /* 36 */ "CheckRoutingNum",
            /* 37 */ "CheckNum",
            /* 38 */ "CheckType",
            /* 39 */ "CheckIDType",
            /* 40 */ "CheckIDValue",
            /* 41 */ "Birth",
            /* 42 */ "PhoneNum",
            /* 43 */ "ECRRefNum",
            /* 44 */ "AVSMessage",
            /* 45 */ "TaxExempt",
            /* 46 */ "TaxExemptID",
            /* 47 */ "MOTOECommerceMode",
            /* 48 */ "MOTOECommerceTransType",
            /* 49 */ "ECommerceSecureType",
            /* 50 */ "MOTOECommerceOrderNum",
            /* 51 */ "Installments",
            /* 52 */ "CurrentInstallment",
            /* 53 */ "HostTraceNum",
            /* 54 */ "BatchNum",
            /* 55 */ "InvNum",
            /* 56 */ "TransactionIdentifier",
            /* 57 */ "ServiceFee",
            /* 58 */ "ZipCode",
            /* 59 */ "Address1",
            /* 60 */ "Address2",
            /* 61 */ "MerchantTaxID",
            /* 62 */ "DestinationZipCode",
            /* 63 */ "ProductDescription",
            /* 64 */ "VASCode",               // Start of VASResponseInfo
            /* 65 */ "VASData",
            /* 66 */ "NDEFData",              // End of VASResponseInfo
            /* 67 */ "RecordType",            // Start of TORResponseInfo
            /* 68 */ "ReversalTimeStamp",
            /* 69 */ "HostResponseCode",
            /* 70 */ "HostResponseMessage",
            /* 71 */ "HostReferenceNumber",
            /* 72 */ "GatewayTransactionID",
            /* 73 */ "OrigAmount",
            /* 74 */ "MaskedPAN",
            /* 75 */ "BatchNo",
            /* 76 */ "ReversalAuthCode",
            /* 77 */ "OrigTransType",
            /* 78 */ "OrigTransDateTime",
            /* 79 */ "OrigTransAuthCode",      // End of TORResponseInfo
            /* 80 */ "GiftCardType",
            /* 81 */ "TransactionRemainingAmount",
            /* 82 */ "DebitAccountType",
            /* 83 */ "TranIntgClass",
            /* 84 */ "GateWayTransaction",
            /* 85 */ "HostDetailedMessage"
    };

    // per command: position in the parsed field array for each received field (-1 = skip)
    static int[][] columnMap = {
            /* 0 */ new int[]{-1},
            /* 1 */ new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 14, 15, 21, 22},
            /* 2 */ new int[]{-1},
            /* 3 */ new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 12, 14, 15, 22},
            /* 4 */ new int[]{-1},
            /* 5 */ new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 12, 14, 15, 22},
            /* 6 */ new int[]{-1},
            /* 7 */ new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 12, 14, 15, 22},
            /* 8 */ new int[]{-1},
            /* 9 */ new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 12, 14, 15, 22},
            /* 10 */ new int[]{-1},
            /* 11 */ new int[]{0, 1, 2, 3, 4, 5, 6, 8, 12, 14, 15, 22},
            /* 12 */ new int[]{-1},
            /* 13 */ new int[]{0, 1, 2, 3, 4, 5, 6, 13, 8, 12, 14, 15, 22},
            /* 14 */ new int[]{-1},
            /* 15 */ new int[]{0, 1, 2, 3, 16, 17, 18, 19, 20},
    };

    // {target field id, source field, sub-field index, FieldType ordinal,
    //  0 = response field / 1 = ExtData element, enabled, second source field, second sub-field index}
    static int[][] unpackRules = {
            {10, -1, -1, FieldType.COPY.ordinal(), 0, 0, -1, -1},
            {17, -1, -1, FieldType.COPY.ordinal(), 1, 0, -1, -1},
            {19, -1, -1, FieldType.COPY.ordinal(), 1, 0, -1, -1},
            {14, 2, -1, FieldType.COPY.ordinal(), 0, 1, -1, -1},
            {15, 3, -1, FieldType.COPY.ordinal(), 0, 1, -1, -1},
            {7, 4, 0, FieldType.COPY.ordinal(), 0, 1, -1, -1},
            {8, 4, 1, FieldType.COPY.ordinal(), 0, 1, -1, -1},
            {0, 4, 2, FieldType.COPY.ordinal(), 0, 1, -1, -1},
            {6, 4, 3, FieldType.COPY.ordinal(), 0, 1, -1, -1},
            {53, 4, 4, FieldType.COPY.ordinal(), 1, 1, -1, -1},
            {54, 4, 5, FieldType.COPY.ordinal(), 1, 1, -1, -1},
            {56, 4, 6, FieldType.COPY.ordinal(), 1, 1, -1, -1},
            {84, 4, 7, FieldType.COPY.ordinal(), 0, 1, -1, -1},
            {85, 4, 8, FieldType.COPY.ordinal(), 0, 1, -1, -1},
            {83, 4, 9, FieldType.COPY.ordinal(), 0, 1, -1, -1},
            {86, 4, 10, FieldType.COPY.ordinal(), 0, 1, -1, -1},
            {89, 4, 11, FieldType.COPY.ordinal(), 0, 1, -1, -1},
            {95, 4, 12, FieldType.COPY.ordinal(), 0, 1, -1, -1},
            {1, 6, 0, FieldType.COPY.ordinal(), 0, 1, -1, -1},
            {13, 6, 0, FieldType.REQUESTAMT.ordinal(), 0, 1, 6, 1},
            {25, 6, 1, FieldType.COPY.ordinal(), 1, 1, -1, -1},
            {26, 6, 2, FieldType.COPY.ordinal(), 1, 1, -1, -1},
            {27, 6, 3, FieldType.COPY.ordinal(), 1, 1, -1, -1},
            {28, 6, 4, FieldType.COPY.ordinal(), 1, 1, -1, -1},
            {29, 6, 5, FieldType.COPY.ordinal(), 1, 1, -1, -1},
            {11, 6, 6, FieldType.BALANCE.ordinal(), 0, 1, -1, -1},
            {12, 6, 7, FieldType.BALANCE.ordinal(), 0, 1, -1, -1},
            {57, 6, 8, FieldType.COPY.ordinal(), 1, 1, -1, -1},
            {81, 6, 9, FieldType.COPY.ordinal(), 0, 1, -1, -1},
            {91, 6, 10, FieldType.COPY.ordinal(), 0, 1, -1, -1},
            {92, 6, 11, FieldType.COPY.ordinal(), 0, 1, -1, -1},
            {93, 6, 12, FieldType.COPY.ordinal(), 0, 1, -1, -1},
            {94, 6, 13, FieldType.COPY.ordinal(), 0, 1, -1, -1},
            {3, 7, 0, FieldType.ACCTNUM.ordinal(), 0, 1, 13, 2},
            {20, 7, 1, FieldType.COPY.ordinal(), 1, 1, -1, -1},
            {30, 7, 2, FieldType.COPY.ordinal(), 1, 1, -1, -1},
            {31, 7, 3, FieldType.COPY.ordinal(), 1, 1, -1, -1},
            {32, 7, 4, FieldType.COPY.ordinal(), 1, 1, -1, -1},
            {33, 7, 5, FieldType.COPY.ordinal(), 1, 1, -1, -1},
            {4, 7, 6, FieldType.CARDTYPE.ordinal(), 0, 1, -1, -1},
            {21, 7, 7, FieldType.COPY.ordinal(), 1, 1, -1, -1},
            {5, 7, 8, FieldType.COPY.ordinal(), 0, 1, -1, -1},
            {34, 7, 9, FieldType.COPY.ordinal(), 1, 1, -1, -1},
            {18, 7, 10, FieldType.COPY.ordinal(), 1, 1, -1, -1},
            {80, 7, 11, FieldType.COPY.ordinal(), 0, 1, -1, -1},
            {82, 7, 12, FieldType.COPY.ordinal(), 0, 1, -1, -1},
            {98, 7, 13, FieldType.COPY.ordinal(), 0, 1, -1, -1},
            {99, 7, 14, FieldType.COPY.ordinal(), 0, 1, -1, -1},
            {101, 7, 15, FieldType.COPY.ordinal(), 0, 1, -1, -1},
            {102, 7, 16, FieldType.COPY.ordinal(), 0, 1, -1, -1},
            {103, 7, 17, FieldType.COPY.ordinal(), 0, 1, -1, -1},
            {9, 8, 0, FieldType.COPY.ordinal(), 0, 1, -1, -1},
            {43, 8, 1, FieldType.COPY.ordinal(), 1, 1, -1, -1},
            {16, 8, 2, FieldType.COPY.ordinal(), 0, 1, -1, -1},
            {55, 8, 3, FieldType.COPY.ordinal(), 1, 1, -1, -1},
            {87, 8, 4, FieldType.COPY.ordinal(), 0, 1, -1, -1},
            {88, 8, 5, FieldType.COPY.ordinal(), 0, 1, -1, -1},
            {90, 8, 6, FieldType.COPY.ordinal(), 0, 1, -1, -1},
            {97, 8, 7, FieldType.COPY.ordinal(), 0, 1, -1, -1},
            {2, 9, 0, FieldType.COPY.ordinal(), 0, 1, -1, -1},
            {44, 9, 1, FieldType.COPY.ordinal(), 1, 1, -1, -1},
            {58, 9, 2, FieldType.COPY.ordinal(), 1, 1, -1, -1},
            {59, 9, 3, FieldType.COPY.ordinal(), 1, 1, -1, -1},
            {60, 9, 4, FieldType.COPY.ordinal(), 1, 1, -1, -1},
            {23, 10, 0, FieldType.COPY.ordinal(), 1, 1, -1, -1},
            {24, 10, 1, FieldType.COPY.ordinal(), 1, 1, -1, -1},
            {45, 10, 2, FieldType.COPY.ordinal(), 1, 1, -1, -1},
            {46, 10, 3, FieldType.COPY.ordinal(), 1, 1, -1, -1},
            {61, 10, 4, FieldType.COPY.ordinal(), 1, 1, -1, -1},
            {62, 10, 5, FieldType.COPY.ordinal(), 1, 1, -1, -1},
            {63, 10, 6, FieldType.COPY.ordinal(), 1, 1, -1, -1},
            {47, 11, 0, FieldType.COPY.ordinal(), 1, 1, -1, -1},
            {48, 11, 1, FieldType.COPY.ordinal(), 1, 1, -1, -1},
            {49, 11, 2, FieldType.COPY.ordinal(), 1, 1, -1, -1},
            {50, 11, 3, FieldType.COPY.ordinal(), 1, 1, -1, -1},
            {51, 11, 4, FieldType.COPY.ordinal(), 1, 1, -1, -1},
            {52, 11, 5, FieldType.COPY.ordinal(), 1, 1, -1, -1},
            {35, 13, 0, FieldType.COPY.ordinal(), 1, 1, -1, -1},
            {36, 13, 1, FieldType.COPY.ordinal(), 1, 1, -1, -1},
            {37, 13, 3, FieldType.COPY.ordinal(), 1, 1, -1, -1},
            {38, 13, 4, FieldType.COPY.ordinal(), 1, 1, -1, -1},
            {39, 13, 5, FieldType.COPY.ordinal(), 1, 1, -1, -1},
            {40, 13, 6, FieldType.COPY.ordinal(), 1, 1, -1, -1},
            {41, 13, 7, FieldType.COPY.ordinal(), 1, 1, -1, -1},
            {42, 13, 8, FieldType.COPY.ordinal(), 1, 1, -1, -1},
            {22, 13, 9, FieldType.COPY.ordinal(), 1, 1, -1, -1},
            {64, 14, 0, FieldType.COPY.ordinal(), 0, 1, -1, -1},
            {65, 14, 1, FieldType.COPY.ordinal(), 0, 1, -1, -1},
            {66, 14, 2, FieldType.COPY.ordinal(), 0, 1, -1, -1},
            {67, 15, 0, FieldType.COPY.ordinal(), 0, 1, -1, -1},
            {68, 15, 1, FieldType.COPY.ordinal(), 0, 1, -1, -1},
            {69, 15, 2, FieldType.COPY.ordinal(), 0, 1, -1, -1},
            {70, 15, 3, FieldType.COPY.ordinal(), 0, 1, -1, -1},
            {71, 15, 4, FieldType.COPY.ordinal(), 0, 1, -1, -1},
            {72, 15, 5, FieldType.COPY.ordinal(), 0, 1, -1, -1},
            {73, 15, 6, FieldType.COPY.ordinal(), 0, 1, -1, -1},
            {74, 15, 7, FieldType.COPY.ordinal(), 0, 1, -1, -1},
            {75, 15, 8, FieldType.COPY.ordinal(), 0, 1, -1, -1},
            {76, 15, 9, FieldType.COPY.ordinal(), 0, 1, -1, -1},
            {77, 15, 10, FieldType.COPY.ordinal(), 0, 1, -1, -1},
            {78, 15, 11, FieldType.COPY.ordinal(), 0, 1, -1, -1},
            {79, 15, 12, FieldType.COPY.ordinal(), 0, 1, -1, -1},
            {100, 22, 0, FieldType.COPY.ordinal(), 0, 1, -1, -1},
    };

    /**
     * Returns 0 once every enabled rule has converted its value, or -1 at the first conversion or
     * table error; on -1 the response keeps whatever earlier rules wrote and ExtData is not
     * touched. cmd indexes columnMap, so it must lie from 0 to 15, and each usRspData entry copied
     * into a slot must be non-null because every slot is split later. transType matters only to
     * rules of the ordinal-5 type.
     */
    public int unpack(int cmd, String usRspData[], PaymentResponse response, int transType) {
        this.parsed = new ParsedFields();
        int locFieldCount = parsed.fieldCount();
        String locFields[] = new String[locFieldCount];

        int numFields = usRspData.length;
        // Received fields beyond the command's map are dropped, and fewer fields leave the
        // remaining slots empty; for example, cmd 3 maps 13 fields, so a 20-field response uses
        // only the first 13.
        if (numFields > columnMap[cmd].length) numFields = columnMap[cmd].length;

        // initialize all the fields
        for (int i = 0; i < locFieldCount; i++)
            locFields[i] = "";

        // copy the received fields to their positions
        for (int i = 0; i < numFields; i++) {
            // The map gives the slot for the i-th received field; the even-numbered commands map
            // only -1, so every field is skipped and all slots stay empty strings.
            int locFieldCode = columnMap[cmd][i];
            if (locFieldCode < 0 || locFieldCode >= locFieldCount)
                continue;

            locFields[locFieldCode] = usRspData[i];
        }
        // These copies are made before the rule loop and are never changed by it, so they hold
        // whole slots rather than converted sub-fields.
        parsed.authCode = locFields[0];
        parsed.approvedAmount = locFields[1];
        parsed.avsResponse = locFields[2];
        parsed.bogusAccountNum = locFields[3];
        parsed.cardType = locFields[4];
        parsed.cvResponse = locFields[5];
        parsed.hostCode = locFields[6];
        parsed.hostResponse = locFields[7];
        parsed.message = locFields[8];
        parsed.refNum = locFields[9];
        parsed.rawResponse = locFields[10];
        parsed.remainingBalance = locFields[11];
        parsed.extraBalance = locFields[12];
        parsed.requestedAmount = locFields[13];
        parsed.resultCode = locFields[14];
        parsed.resultTxt = locFields[15];
        // Slots 16 and 17 are filled only by command 15 and slot 21 only by command 1; for other
        // commands these members receive empty strings.
        response.EDCType = locFields[16];
        response.MaskedPAN = locFields[17];
        response.PayloadData = locFields[21];
        parsed.trailerData = locFields[22];

        // A failure to create the DOM builder is only logged; doc then stays null and no ExtData
        // root is created.
        DocumentBuilderFactory dbf;
        DocumentBuilder db = null;
        Document doc = null;
        Element eleRoot = null;
        try {
            dbf = DocumentBuilderFactory.newInstance();
            db = dbf.newDocumentBuilder();
            doc = db.newDocument();
        } catch (ParserConfigurationException e) {
            Log.exceptionLog(e);
        }

        if (doc != null) {
            // Every ExtData element added below hangs under this one root, whose own tags are cut
            // off after serialisation.
            eleRoot = doc.createElement("ExtData");
            doc.appendChild(eleRoot);
        }

        // split every field into its sub-fields on the 0x1F separator
        String subFields[][] = new String[locFieldCount][];
        final char GS = 0x1F;
        final String GSStr = GS + "";
        for (int i = 0; i < locFieldCount; i++) {
            // String.split drops trailing empty pieces, so a slot can yield fewer sub-fields than
            // the rules expect, while an empty slot yields one empty piece; the rule loop checks
            // the length before each read.
            subFields[i] = locFields[i].split(GSStr);
        }

        // apply every enabled rule: read the source value, convert it by type, then store it
        for (int i = 0; i < unpackRules.length; i++) {
            // Each rule reads one value, converts it according to column 3, and then sends it to a
            // response member or an ExtData element; rules run in table order.
            int[] rule = unpackRules[i];
            // Column 5 disables a rule when it is 0; the first three rules are disabled, which is
            // why their -1 source slot never reaches the error branch below.
            if (rule[5] == 0)
                continue;
            String tempData = "";
            // A valid sub-field index reads that piece and falls back to the empty string when the
            // slot has too few pieces; sub-field -1 with a valid slot copies the whole slot, as
            // the ResultCode and ResultTxt rules do from slots 2 and 3.
            if (rule[2] >= 0 && rule[1] >= 0 && subFields[rule[1]].length > rule[2])
                tempData = subFields[rule[1]][rule[2]];
            else if (rule[1] < 0) {
                // A negative source slot in an enabled rule is a table error and stops the whole
                // unpack.
                LogStaticWrapper.getLog().e("unpackPayment program error");
                return -1;
            } else if (rule[2] < 0)
                tempData = locFields[rule[1]];


            // Dispatches on the FieldType ordinal stored in column 3; cases 0 and 3 pass the value
            // through unchanged, and any ordinal outside 0 to 5 makes the unpack return -1.
            switch (rule[3]) {
                case 1:
                    // Rules of this type must name a second source in columns 6 and 7; without one
                    // the unpack fails.
                    if (rule[6] < 0 || rule[7] < 0) {
                        LogStaticWrapper.getLog().e("unpackPayment program error");
                        return -1;
                    }
                    String secondValue = "";
                    if (subFields[rule[6]].length > rule[7])
                        secondValue = subFields[rule[6]][rule[7]];
                    // use the second value when only it has at least 4 characters
                    if (tempData.length() < 4 && secondValue.length() >= 4) {
                        // For example, a first value "12" with a second "1234" gives "1234", while
                        // "12" with "99" keeps "12", and "12345" is kept whatever the second value
                        // is.
                        tempData = secondValue;
                    }
                    break;
                case 2:
                    // An empty value passes through unchanged. A number n from 1 to
                    // cardTypes.length - 1 picks cardTypes[n - 1], so "3" gives cardTypes[2], and
                    // 99 picks the last entry, which the range test never reaches; any other
                    // number, or text that is not a number, fails the unpack.
                    if (tempData.length() != 0) {
                        int temp;
                        try {
                            temp = Integer.parseInt(tempData);
                        } catch (NumberFormatException e) {
                            LogStaticWrapper.getLog().e("unpackPayment error");
                            return -1;
                        }
                        if ((temp > 0) && (temp < POSLinkCommon.cardTypes.length)) {
                            tempData = POSLinkCommon.cardTypes[temp - 1];
                        } else if (temp == 99) {
                            tempData = POSLinkCommon.cardTypes[POSLinkCommon.cardTypes.length - 1];
                        } else {
                            LogStaticWrapper.getLog().e("unpackPayment error");
                            return -1;
                        }
                    }
                    break;
                case 0:
                case 3:
                    break;
                case 4:                 // add
                    // Adds the primary value and the second sub-field as ints, treating an empty
                    // side as 0: "100" and "25" give "125", and "" and "25" give "25". When both
                    // are empty the value stays empty, and a non-numeric side fails the unpack.
                    if (rule[6] >= 0 && rule[7] >= 0) {
                        String addend = "";
                        if (subFields[rule[6]].length > rule[7])
                            addend = subFields[rule[6]][rule[7]];
                        if (addend.length() != 0 || tempData.length() != 0) {
                            int intsum = 0;
                            try {
                                if (tempData.length() > 0)
                                    intsum = Integer.parseInt(tempData);
                                if (addend.length() > 0)
                                    intsum += Integer.parseInt(addend);
                            } catch (NumberFormatException e) {
                                LogStaticWrapper.getLog().e("unpackPayment error");
                                return -1;
                            }
                            tempData = Integer.toString(intsum);
                        }
                    } else {
                        LogStaticWrapper.getLog().e("unpackPayment program error");
                        return -1;
                    }
                    break;
                case 5:
                    // Only transType 4 and 9 keep a value: for 4, V becomes T and F or C become F;
                    // for 9, only V is kept, as T. Every other input, and every other transType,
                    // gives an empty string.
                    if (transType == 4) {
                        if (tempData.compareTo("V") == 0) {
                            tempData = "T";
                        } else if (tempData.compareTo("F") == 0 || tempData.compareTo("C") == 0) {
                            tempData = "F";
                        } else {
                            tempData = "";
                        }
                    } else if (transType == 9) {
                        if (tempData.compareTo("V") == 0) tempData = "T";
                        else tempData = "";
                    } else {
                        tempData = "";
                    }
                    break;
                default:
                    LogStaticWrapper.getLog().e("unpackPayment error");
                    return -1;
            }

            // Column 4 picks the destination: 0 writes to a response member even when the value is
            // empty, while 1 adds an ExtData element only for a non-empty value, named through
            // fieldNames by the target id.
            int toFrom[] = unpackRules[i];
            if (toFrom[4] == 0) {
                setResponseField(unpackRules[i][0], tempData, response);
            } else if (tempData.length() > 0 && unpackRules[i][5] > 0) {
                Element eleName = doc.createElement(fieldName(unpackRules[i][0]));
                eleName.appendChild(doc.createTextNode(tempData));
                eleRoot.appendChild(eleName);
            }
        }

        // field 12 holds KEY=value pairs
        for (int i = 0; i < subFields[12].length; i++) {
            // This loop runs after the rule loop, so a TIC pair here overrides the
            // TransactionIntegrityClass already set by the rule for target 83, and the SIGNDATA
            // branch can read Timestamp and RefNum.
            String s = subFields[12][i];
            // The split is at the first '=', so a value may itself contain '=', and pieces without
            // '=' are skipped; for example, "TABLE=12" gives key TABLE and value 12, stored as
            // element TableNum.
            int eq = s.indexOf("=");
            if (-1 == eq) continue;
            String key = s.substring(0, eq);
            String val = s.substring(eq + 1);
            String elementName = key;
            // Every pair is offered to the merchant field groups first, whatever its key,
            // including TIC and ADDLRSPDATA.
            applyField(key, val, response);
            if (fieldNameMap.containsKey(key)) {
                // TIC and ADDLRSPDATA stop here and add no ExtData element; every other pair,
                // known or not, adds one.
                if ("TIC".equals(key)) {
                    response.TransactionIntegrityClass = val;
                    continue;
                }
                if ("ADDLRSPDATA".equals(key)) {
                    parseAddlRspData(val, response);
                    continue;
                }
                // Known keys are renamed; an unknown key keeps its own text as the element name.
                elementName = fieldNameMap.get(key);
            }
            if (elementName.equals("SIGNDATA")) {
                // Timestamp and RefNum are filled by the rule loop above, so this loop must stay
                // after it. Only a numeric RefNum names the file; with letters SigFileName stays
                // empty. For example, RefNum "7" gives "<Timestamp>_0007".
                if (response.RefNum.matches("\\d+") && response.Timestamp.length() > 0)
                    response.SigFileName = String.format("%s_%04d",
                            response.Timestamp,
                            Integer.valueOf(response.RefNum));
                // Besides the file name, the raw value is kept on SignData and is still added to
                // ExtData just below.
                response.SignData = val;
            }
            Element eleName = doc.createElement(elementName);
            eleName.appendChild(doc.createTextNode(val));
            eleRoot.appendChild(eleName);
        }
        // Serialises the ExtData document into a UTF-8 string with no indentation and no XML
        // declaration, so the text starts directly with the root tag; any failure is only logged
        // and leaves the string empty, which yields an empty ExtData.
        TransformerFactory transformerFactory = TransformerFactory.newInstance();
        String extDataStr = "";
        try {
            transformerFactory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
            Transformer transformer = transformerFactory.newTransformer();
            DOMSource source = new DOMSource(doc);
            transformer.setOutputProperty(OutputKeys.INDENT, "no");
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            ByteArrayOutputStream xmlData = new ByteArrayOutputStream(1024);
            Writer writer = new PrintWriter(new OutputStreamWriter(xmlData, "UTF-8"));
            StreamResult result = new StreamResult(writer);
            transformer.transform(source, result);
            // The text has the form <ExtData>...</ExtData>, and the cut below removes 9 leading
            // and 10 trailing characters, the lengths of the two tags, so
            // "<ExtData><A>1</A></ExtData>" becomes "<A>1</A>"; a root with no children prints in
            // its short self-closing form, under 12 characters, and gives an empty ExtData.
            extDataStr = xmlData.toString("UTF-8");
        } catch (TransformerConfigurationException e) {
            Log.exceptionLog(e);
        } catch (IllegalArgumentException e) {
            Log.exceptionLog(e);
        } catch (TransformerException e) {
            Log.exceptionLog(e);
        } catch (UnsupportedEncodingException e) {
            Log.exceptionLog(e);
        }
        // strip the surrounding <ExtData> and </ExtData> tags
        if (extDataStr.length() < 12)
            response.ExtData = "";
        else
            response.ExtData = extDataStr.substring(9, extDataStr.length() - 10);
        // Returns 0 even when building or serialising the XML failed, because those errors are
        // only logged.
        return 0;
    }

    /**
     * Offers one KEY=value pair to the response's field groups in a fixed order and stops at the
     * first whose setField returns true, so a key accepted by two groups lands only in the earlier
     * one; FleetCard is tried last and its result is ignored.
     */
    private void applyField(String key, String val, PaymentResponse response) {
        if (MerchantFieldStore.setField(key, val, response.Restaurant))
            return;
        if (MerchantFieldStore.setField(key, val, response.MultiMerchant))
            return;
        if (MerchantFieldStore.setField(key, val, response.CardInfo))
            return;
        if (MerchantFieldStore.setField(key, val, response.PaymentTransInfo))
            return;
        if (MerchantFieldStore.setField(key, val, response.PaymentEmvTag))
            return;
        MerchantFieldStore.setField(key, val, response.FleetCard);
    }

    /**
     * Fills AddlRspData from a value split on the 0x1E character: piece k goes to the k-th member
     * in the order of the cases, pieces past index 24 are ignored, and trailing empty pieces are
     * dropped by split, so those members keep their previous values. For example, A, then 0x1E,
     * then B sets ACI to A and TransID to B, while a value without 0x1E is stored whole as ACI.
     */
    private void parseAddlRspData(String data, PaymentResponse response) {
        if (data.contains("\u001e")) {
            String[] addlData = data.split("\u001e");
            for (int k = 0; k < addlData.length; k++)
                switch (k) {
                    case 0:
                        response.AddlRspData.ACI = addlData[k];
                        break;
                    case 1:
                        response.AddlRspData.TransID = addlData[k];
                        break;
                    case 2:
                        response.AddlRspData.CardLevelResult = addlData[k];
                        break;
                    case 3:
                        response.AddlRspData.SourceReasonCode = addlData[k];
                        break;
                    case 4:
                        response.AddlRspData.BankNetData = addlData[k];
                        break;
                    case 5:
                        response.AddlRspData.POSEntryModeChg = addlData[k];
                        break;
                    case 6:
                        response.AddlRspData.TranEditErrCode = addlData[k];
                        break;
                    case 7:
                        response.AddlRspData.DiscProcCode = addlData[k];
                        break;
                    case 8:
                        response.AddlRspData.DiscPOSEntry = addlData[k];
                        break;
                    case 9:
                        response.AddlRspData.DiscRespCode = addlData[k];
                        break;
                    case 10:
                        response.AddlRspData.POSData = addlData[k];
                        break;
                    case 11:
                        response.AddlRspData.DiscTransQualifier = addlData[k];
                        break;
                    case 12:
                        response.AddlRspData.DiscNRID = addlData[k];
                        break;
                    case 13:
                        response.AddlRspData.TrnmsnDateTime = addlData[k];
                        break;
                    case 14:
                        response.AddlRspData.OrigSTAN = addlData[k];
                        break;
                    case 15:
                        response.AddlRspData.CVVErrorCode = addlData[k];
                        break;
                    case 16:
                        response.AddlRspData.XCodeResp = addlData[k];
                        break;
                    case 17:
                        response.AddlRspData.AthNtwkID = addlData[k];
                        break;
                    case 18:
                        response.AddlRspData.TermEntryCapablt = addlData[k];
                        break;
                    case 19:
                        response.AddlRspData.POSEntryMode = addlData[k];
                        break;
                    case 20:
                        response.AddlRspData.ServCode = addlData[k];
                        break;
                    case 21:
                        response.AddlRspData.SpendQInd = addlData[k];
                        break;
                    case 22:
                        response.AddlRspData.WltID = addlData[k];
                        break;
                    case 23:
                        response.AddlRspData.LocalDateTime = addlData[k];
                        break;
                    case 24:
                        response.AddlRspData.EMVTags = addlData[k];
                        break;
                    default:
                        break;
                }
        } else
            response.AddlRspData.ACI = data;
    }

    /**
     * Writes one converted value to the response member for a rule's target id; ids without a
     * case, which are 17 to 63 and 96, are ignored, and in the rule table those ids appear only in
     * rules that write to ExtData.
     */
    private void setResponseField(int id, String value, PaymentResponse response) {
        switch (id) {
            case 0:
                response.AuthCode = value;
                break;
            case 1:
                response.ApprovedAmount = value;
                break;
            case 2:
                response.AvsResponse = value;
                break;
            case 3:
                response.BogusAccountNum = value;
                break;
            case 4:
                response.CardType = value;
                break;
            case 5:
                response.CvResponse = value;
                break;
            case 6:
                response.HostCode = value;
                break;
            case 7:
                response.HostResponse = value;
                break;
            case 8:
                response.Message = value;
                break;
            case 9:
                response.RefNum = value;
                break;
            case 10:
                response.RawResponse = value;
                break;
            case 11:
                response.RemainingBalance = value;
                break;
            case 12:
                response.ExtraBalance = value;
                break;
            case 13:
                response.RequestedAmount = value;
                break;
            case 14:
                response.ResultCode = value;
                break;
            case 15:
                response.ResultTxt = value;
                break;
            case 16:
                response.Timestamp = value;
                break;
            // Ids 64 to 66 and 67 to 79 fill the VASResponseInfo and TORResponseInfo groups, which
            // the rules read from slots 14 and 15, matching the start and end marks in fieldNames.
            case 64:
                response.VASResponseInfo.VASCode = value;
                break;
            case 65:
                // An empty value leaves VASData as it was; otherwise the value becomes an array
                // split on 0x1E, so "a" gives a one-entry array and a value with one 0x1E between
                // two texts gives two entries.
                if (!StringUtil.isEmpty(value)) {
                    String vasDataStrs[];
                    if (value.contains("\u001e")) {
                        vasDataStrs = value.split("\u001e");
                    } else {
                        vasDataStrs = new String[1];
                        vasDataStrs[0] = value;
                    }
                    response.VASResponseInfo.VASData = vasDataStrs;
                }
                break;
            case 66:
                response.VASResponseInfo.NDEFData = value;
                break;
            case 67:
                response.TORResponseInfo.RecordType = value;
                break;
            case 68:
                response.TORResponseInfo.ReversalTimeStamp = value;
                break;
            case 69:
                response.TORResponseInfo.HostResponseCode = value;
                break;
            case 70:
                response.TORResponseInfo.HostResponseMessage = value;
                break;
            case 71:
                response.TORResponseInfo.HostReferenceNumber = value;
                break;
            case 72:
                response.TORResponseInfo.GatewayTransactionID = value;
                break;
            case 73:
                response.TORResponseInfo.OrigAmount = value;
                break;
            case 74:
                response.TORResponseInfo.MaskedPAN = value;
                break;
            case 75:
                response.TORResponseInfo.BatchNo = value;
                break;
            case 76:
                response.TORResponseInfo.ReversalAuthCode = value;
                break;
            case 77:
                response.TORResponseInfo.OrigTransType = value;
                break;
            case 78:
                response.TORResponseInfo.OrigTransDateTime = value;
                break;
            case 79:
                response.TORResponseInfo.OrigTransAuthCode = value;
                break;
            case 80:
                response.GiftCardType = value;
                break;
            case 81:
                response.TransactionRemainingAmount = value;
                break;
            case 82:
                response.DebitAccountType = value;
                break;
            case 83:
                response.TransactionIntegrityClass = value;
                break;
            case 84:
                response.GatewayTransactionID = value;
                break;
            case 85:
                response.HostDetailedMessage = value;
                break;
            case 86:
                response.RetrievalReferenceNumber = value;
                break;
            case 87:
                response.PaymentService2000 = value;
                break;
            case 88:
                response.AuthorizationResponse = value;
                break;
            case 89:
                response.IssuerResponseCode = value;
                break;
            case 90:
                response.ECRTransID = value;
                break;
            case 91:
                response.ApprovedTipAmount = value;
                break;
            case 92:
                response.ApprovedCashBackAmount = value;
                break;
            case 93:
                response.ApprovedMerchantFee = value;
                break;
            case 94:
                response.ApprovedTaxAmount = value;
                break;
            case 95:
                response.PaymentAccountReferenceID = value;
                break;
            case 97:
                response.HostTimeStamp = value;
                break;
            case 98:
                response.HostAccount = value;
                break;
            case 99:
                response.HostCardType = value;
                break;
            case 100:
                // Target 100 is read from sub-field 0 of slot 22, the same slot that unpack also
                // keeps whole as trailerData.
                response.HostCredentialInfo.HostTID = value;
                break;
            case 101:
                response.Track1Data = value;
                break;
            case 102:
                response.Track2Data = value;
                break;
            case 103:
                response.Track3Data = value;
                break;
            default:
                break;
        }
    }

    /**
     * Returns the trimmed ExtData element name for a target id, or an empty string for ids past
     * the end of fieldNames, that is 86 and above.
     */
    private String fieldName(int id) {
        if (id >= fieldNames.length)
            return "";
        else
            return fieldNames[id].trim();
    }
}
