/*
 * Unpacks a batch response, given as positional string values, into a BatchResponse. unpackBatch
 * places each value in a 22-slot array using the sectionMap row for the record type. It then walks
 * recordSpecs: each spec takes a whole slot, or one piece of a slot split on '=' or on the
 * character 0x1F, and passes it to setBatchField under a numeric response field id. Key=value
 * pairs from slot 19 go to MerchantFieldStore, and four known keys also set SAF and failed-batch
 * fields. The remaining pairs become child elements of an ExtData DOM document, which is
 * serialized and stored without its outer tag in response.ExtData.
 */
package com.pax.poslink;

import com.pax.poslink.internal.MerchantFieldStore;
import com.pax.poslink.util.LogStaticWrapper;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Holds no state between calls except fields, which each unpackBatch call replaces, so one
 * instance keeps only the last call's named values.
 */
class BatchUnpacker {

    /**
     * Named copies of slots 0 to 20 of the slot array; getFieldCount reports 22, so slot 21 exists
     * only in the local array inside unpackBatch.
     */
    class BatchFields {
        // 0-9
        public String resultCode;
        public String resultTxt;
        public String creditCount;
        public String creditAmount;
        public String debitCount;
        public String debitAmount;
        public String ebtCount;
        public String ebtAmount;
        public String giftCount;
        public String giftAmount;
        // 10-19
        public String loyaltyCount;
        public String loyaltyAmount;
        public String cashCount;
        public String cashAmount;
        public String checkCount;
        public String checkAmount;
        public String timestamp;
        public String tid;
        public String mid;
        public String hostTraceNum;
        // 20
        public String batchNum;

        /**
         * Sizes the slot array in unpackBatch; sectionMap entries at or above this count fail the
         * bounds check there and are dropped.
         */
        public int getFieldCount() {
            return 22;
        }
    }

    // for each record type, maps the position of a response value to its index in the field array (-1: none)
    static int[][] sectionMap = {
            /* 0*/{-1},
            /* 1*/{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 19, 20},
            /* 2*/{-1},
            /* 3*/{0, 1, 2, 3, 4, 10, 11, 7, 8, 9, 19, 20},
            /* 4*/{-1},
            /* 5*/{0, 1, 2, 3, 19, 20},
            /* 6*/{-1},
            /* 7*/{0, 1, 2, 3, 4, 10, 11, 7, 8, 9, 19, 20},
            /* 8*/{-1},
            /* 9*/{0, 1, 2, 3, 12, 13, 7, 14, 15, 16, 17, 20},
            /*10*/{-1},
            /*11*/{0, 1, 2, 3, 18, 20},
            /*12*/{-1},
            /*13*/{0, 1, 2, 3, 20},
    };

    // spec elements are: response field id, source field, sub-index in the split source field (-1: whole field),
    // field type ordinal, skip-setting flag, active flag and two reserved values
    static int[][] recordSpecs = {
            {0, 2, -1, POSLinkCommon.FieldType.COPY.ordinal(), 0, 1, -1, -1},
            {1, 3, -1, POSLinkCommon.FieldType.COPY.ordinal(), 0, 1, -1, -1},
            {2, 5, 0, POSLinkCommon.FieldType.COPY.ordinal(), 0, 1, -1, -1},
            {4, 5, 1, POSLinkCommon.FieldType.COPY.ordinal(), 0, 1, -1, -1},
            {6, 5, 2, POSLinkCommon.FieldType.COPY.ordinal(), 0, 1, -1, -1},
            {8, 5, 3, POSLinkCommon.FieldType.COPY.ordinal(), 0, 1, -1, -1},
            {10, 5, 4, POSLinkCommon.FieldType.COPY.ordinal(), 0, 1, -1, -1},
            {12, 5, 5, POSLinkCommon.FieldType.COPY.ordinal(), 0, 1, -1, -1},
            {14, 5, 6, POSLinkCommon.FieldType.COPY.ordinal(), 0, 1, -1, -1},
            {3, 6, 0, POSLinkCommon.FieldType.COPY.ordinal(), 0, 1, -1, -1},
            {5, 6, 1, POSLinkCommon.FieldType.COPY.ordinal(), 0, 1, -1, -1},
            {7, 6, 2, POSLinkCommon.FieldType.COPY.ordinal(), 0, 1, -1, -1},
            {9, 6, 3, POSLinkCommon.FieldType.COPY.ordinal(), 0, 1, -1, -1},
            {11, 6, 4, POSLinkCommon.FieldType.COPY.ordinal(), 0, 1, -1, -1},
            {13, 6, 5, POSLinkCommon.FieldType.COPY.ordinal(), 0, 1, -1, -1},
            {15, 6, 6, POSLinkCommon.FieldType.COPY.ordinal(), 0, 1, -1, -1},
            {16, 7, -1, POSLinkCommon.FieldType.COPY.ordinal(), 0, 1, -1, -1},
            {17, 8, -1, POSLinkCommon.FieldType.COPY.ordinal(), 0, 1, -1, -1},
            {18, 9, -1, POSLinkCommon.FieldType.COPY.ordinal(), 0, 1, -1, -1},
            {19, 4, 4, POSLinkCommon.FieldType.COPY.ordinal(), 0, 1, -1, -1},
            {20, 4, 5, POSLinkCommon.FieldType.COPY.ordinal(), 0, 1, -1, -1},
            {21, 4, 2, POSLinkCommon.FieldType.COPY.ordinal(), 0, 1, -1, -1},
            {22, 4, 3, POSLinkCommon.FieldType.COPY.ordinal(), 0, 1, -1, -1},
            {23, 4, 0, POSLinkCommon.FieldType.COPY.ordinal(), 0, 1, -1, -1},
            {24, 4, 1, POSLinkCommon.FieldType.COPY.ordinal(), 0, 1, -1, -1},

            {25, 11, -1, POSLinkCommon.FieldType.USS.ordinal(), 1, 1, -1, -1},
            {26, 12, -1, POSLinkCommon.FieldType.COPY.ordinal(), 0, 1, -1, -1},
            {27, 13, -1, POSLinkCommon.FieldType.COPY.ordinal(), 0, 1, -1, -1},
            {28, 14, -1, POSLinkCommon.FieldType.COPY.ordinal(), 0, 1, -1, -1},
            {29, 15, -1, POSLinkCommon.FieldType.COPY.ordinal(), 0, 1, -1, -1},

            {30, 16, -1, POSLinkCommon.FieldType.COPY.ordinal(), 0, 1, -1, -1},
            {31, 17, -1, POSLinkCommon.FieldType.COPY.ordinal(), 0, 1, -1, -1},
            {32, 18, -1, POSLinkCommon.FieldType.COPY.ordinal(), 0, 1, -1, -1},

            // TOR response info fields
            {35, 20, 0, POSLinkCommon.FieldType.COPY.ordinal(), 0, 1, -1, -1},
            {36, 20, 1, POSLinkCommon.FieldType.COPY.ordinal(), 0, 1, -1, -1},
            {37, 20, 2, POSLinkCommon.FieldType.COPY.ordinal(), 0, 1, -1, -1},
            {38, 20, 3, POSLinkCommon.FieldType.COPY.ordinal(), 0, 1, -1, -1},
            {39, 20, 4, POSLinkCommon.FieldType.COPY.ordinal(), 0, 1, -1, -1},
            {40, 20, 5, POSLinkCommon.FieldType.COPY.ordinal(), 0, 1, -1, -1},
            {41, 20, 6, POSLinkCommon.FieldType.COPY.ordinal(), 0, 1, -1, -1},
            {42, 20, 7, POSLinkCommon.FieldType.COPY.ordinal(), 0, 1, -1, -1},
            {43, 20, 8, POSLinkCommon.FieldType.COPY.ordinal(), 0, 1, -1, -1},
            {44, 20, 9, POSLinkCommon.FieldType.COPY.ordinal(), 0, 1, -1, -1},
            {45, 20, 10, POSLinkCommon.FieldType.COPY.ordinal(), 0, 1, -1, -1},
            {46, 20, 11, POSLinkCommon.FieldType.COPY.ordinal(), 0, 1, -1, -1},
            {47, 20, 12, POSLinkCommon.FieldType.COPY.ordinal(), 0, 1, -1, -1},
    };

    /**
     * Replaced at the start of every unpackBatch call; inside that method a local array of the
     * same name shadows it, so the method reaches this object only as this.fields.
     */
    private BatchFields fields = null;

    /**
     * Returns -1 if a spec has neither a sub-index nor a source slot, or if its field type is not
     * one of the two handled values, leaving response partly filled by earlier specs; otherwise
     * returns 0. recordType must index a row of sectionMap (0 to 13), and a null data array throws
     * NullPointerException at data.length.
     */
    public int unpackBatch(int recordType, String[] data, BatchResponse response) {
        // step 1: initialize the internal data structures
        fields = new BatchFields();
        int nfields = fields.getFieldCount();
        String[] fields = new String[nfields];
        Document document = null;
        Element extData = null;

        // step 2: collect the fields for this record type
        int dataLength = data.length;
        int sectionMapSize = sectionMap[recordType].length;
        // The smaller of the value count and the row length: record type 5 has a 6-entry row, so 8
        // values fill only 6 slots and the last two are ignored, while 3 values fill only the
        // slots for positions 0 to 2.
        int nactive = (dataLength < sectionMapSize) ? data.length : sectionMap[recordType].length;

        int i;
        // fields to initial state
        for (i = 0; i < nfields; ++i) {
            // Unfilled slots start as empty strings so the later split calls and whole-slot copies
            // get "" for them rather than null.
            fields[i] = "";
        }

        // loop over the active fields for the record type and extract their data
        for (i = 0; i < nactive; ++i) {
            // Example: for record type 3, position 5 maps to slot 10 (loyaltyCount); the even rows
            // hold only -1, which fails idx >= 0, so those record types place no values and every
            // slot stays "".
            int idx = sectionMap[recordType][i];
            if (idx >= 0 && idx < nfields) {
                fields[idx] = data[i];
            }
        }

        // step 3: move data to their fields
        this.fields.resultCode = fields[0];
        this.fields.resultTxt = fields[1];
        this.fields.creditCount = fields[2];
        this.fields.creditAmount = fields[3];
        this.fields.debitCount = fields[4];
        this.fields.debitAmount = fields[5];
        this.fields.ebtCount = fields[6];
        this.fields.ebtAmount = fields[7];
        this.fields.giftCount = fields[8];
        this.fields.giftAmount = fields[9];
        this.fields.loyaltyCount = fields[10];
        this.fields.loyaltyAmount = fields[11];
        this.fields.cashCount = fields[12];
        this.fields.cashAmount = fields[13];
        this.fields.checkCount = fields[14];
        this.fields.checkAmount = fields[15];
        this.fields.timestamp = fields[16];
        this.fields.tid = fields[17];
        this.fields.mid = fields[18];
        this.fields.hostTraceNum = fields[19];
        this.fields.batchNum = fields[20];

        // Step 4: create an XML document for the fields from the extended data
        try {
            // On ParserConfigurationException the exception is logged and document stays null, so
            // extData also stays null.
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            document = builder.newDocument();
        } catch (ParserConfigurationException e) {
            Log.exceptionLog(e);
            document = null;
        }
        if (document != null) {
            extData = document.createElement("ExtData");
            document.appendChild(extData);
        }

        // Step 5: parse the extended data fields and load into document
        String separator = "" + (char) 0x1F;
        // Indexed by source slot number; only slots 4, 5, 6, 19 and 20 are split here, so any spec
        // with a sub-index must name one of these sources.
        String[][] savedFields = new String[21][];
        savedFields[4] = fields[4].split(separator);
        // In spec order, the '='-separated pieces of slot 5 become CreditCount, DebitCount,
        // EBTCount, GiftCount, LoyaltyCount, CashCount and CHECKCount, and slot 6 gives the
        // matching amounts. For "3=1", CreditCount is "3", DebitCount is "1" and the other five
        // are "". String.split drops trailing empty pieces, so "3=1=" also yields two pieces.
        savedFields[5] = fields[5].split("=");
        savedFields[6] = fields[6].split("=");

        // The 0x1F pieces of slot 4 feed HostResponse, Message, AuthCode, HostCode, HostTraceNum
        // and BatchNum through parts 0, 1, 2, 3, 4 and 5. Slot 19 pieces are key=value pairs
        // handled after the spec loop, and slot 20 pieces 0 to 12 fill TORResponseInfo.
        savedFields[19] = fields[19].split(separator);
        savedFields[20] = fields[20].split(separator);

        // Spec layout is [response id, source slot, sub-index, type ordinal, skip-set flag, active
        // flag, reserved, reserved]; specs run in table order, so a later spec with the same
        // response id overwrites an earlier one.
        for (int r = 0; r < recordSpecs.length; ++r) {
            int[] recordSpec = recordSpecs[r];
            if (recordSpec[5] == 0) {
                continue; // skip inactive records
            }
            String fieldData;
            int ndx = recordSpec[2];
            // A sub-index past the number of pieces gives "", so a short split leaves the
            // remaining response fields empty instead of throwing.
            if (ndx >= 0 && recordSpec[1] >= 0) {
                if (savedFields[recordSpec[1]].length > recordSpec[2]) {
                    fieldData = savedFields[recordSpec[1]][recordSpec[2]];
                } else {
                    fieldData = "";
                }
            } else if (recordSpec[1] >= 0) {
                fieldData = fields[recordSpec[1]];
            } else {
                LogStaticWrapper.getLog().e("unpackBatch program error");
                return -1;
            }

            // type 0 is copied as is, type 6 is split into Line elements, any other type is unsupported
            int fieldType = recordSpec[3];
            if (fieldType != 0) {
                if (fieldType != 6) {
                    return -1;
                }
                // For the list type, each non-empty 0x1F-separated piece becomes a Line element
                // with that text under ExtData.
                if (fieldData.length() > 0) { // create a list
                    String[] list = fieldData.split(separator);
                    for (int x = 0; x < list.length; ++x) {
                        Element line = document.createElement("Line");
                        line.appendChild(document.createTextNode(list[x]));
                        extData.appendChild(line);
                    }
                }
            }
            // A non-zero skip flag keeps the value off the response. Ids without a case in
            // setBatchField, such as 25, are also ignored there.
            if (recordSpecs[r][4] == 0) {
                setBatchField(recordSpecs[r][0], fieldData, response);
            }
        }

        // Each piece is split at its first '=', so "A=b=c" gives key "A" and value "b=c"; pieces
        // without '=' are ignored. Every pair is stored in MerchantFieldStore with
        // response.MultiMerchant before the key is checked.
        for (String s : savedFields[19]) {
            int ndx = s.indexOf("=");
            if (ndx != -1) {
                String key = s.substring(0, ndx);
                String value = s.substring(ndx + 1);

                MerchantFieldStore.put(key, value, response.MultiMerchant);

                // These four keys set response ids 30, 31, 33 and 34 instead of becoming XML.
                // Because this loop runs after the spec loop, a pair such as SAFFAILEDCOUNT=2
                // overwrites the SAFFailedCount copied from slot 16. Ids 33 and 34 are set only
                // here.
                if ("SAFFAILEDCOUNT".equals(key))
                    setBatchField(30, value, response);
                else if ("SAFFAILEDTOTAL".equals(key))
                    setBatchField(31, value, response);
                else if ("FAILEDTRANSNO".equals(key))
                    setBatchField(33, value, response);
                else if ("FAILEDCOUNT".equals(key))
                    setBatchField(34, value, response);
                else {
                    // MM_NAME is written as the element name MM_Name; every other key is used
                    // verbatim as the element name.
                    if ("MM_NAME".equals(key)) {
                        Element element = document.createElement("MM_Name");
                        element.appendChild(document.createTextNode(value));
                        extData.appendChild(element);
                    } else {
                        // The key must be a valid XML element name, or DOM createElement throws a
                        // DOMException.
                        Element element = document.createElement(key);
                        element.appendChild(document.createTextNode(value));
                        extData.appendChild(element);
                    }
                }
            }
        }

        // Step 6: convert the document to a string

        TransformerFactory factory = TransformerFactory.newInstance();
        Transformer transformer;

        String extDataStr = "";
        try {
            // Output has no indentation and no XML declaration, so the serialized text begins
            // directly with the ExtData start tag that the stripping step below relies on.
            factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
            transformer = factory.newTransformer();
            Source source = new DOMSource(document);
            transformer.setOutputProperty(OutputKeys.INDENT, "no");
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            ByteArrayOutputStream bout = new ByteArrayOutputStream(1024);
            // PrintWriter encodes as UTF-8, and the bytes are read back as UTF-8 at the decode
            // below.
            PrintWriter writer = new PrintWriter(new OutputStreamWriter(bout, "UTF-8"));
            StreamResult result = new StreamResult(writer);
            transformer.transform(source, result);

            extDataStr = bout.toString("UTF-8");

        } catch (TransformerConfigurationException e) {
            Log.exceptionLog(e);
        } catch (IllegalArgumentException e) {
            Log.exceptionLog(e);
        } catch (TransformerException e) {
            Log.exceptionLog(e);
        } catch (UnsupportedEncodingException e) {
            Log.exceptionLog(e);
        }

        // strip the enclosing <ExtData> and </ExtData> tags; shorter output is treated as empty
        if (extDataStr.length() < 12) {
            response.ExtData = "";
        } else {
            response.ExtData = extDataStr.substring(9, extDataStr.length() - 10);
        }


        // Returned even when document creation or serialization failed, since those paths only
        // log.
        return 0;
    }

    /**
     * Maps a numeric response id to one BatchResponse field; ids 25, 48 and above, and negative
     * ids fall to the default case and change nothing. Ids 35 to 47 write into
     * response.TORResponseInfo, so that object must be non-null or a NullPointerException is
     * thrown.
     */
    private void setBatchField(int fieldId, String data, BatchResponse response) {
        switch (fieldId) {
            case 0:
                response.ResultCode = data;
                break;
            case 1:
                response.ResultTxt = data;
                break;
            case 2:
                response.CreditCount = data;
                break;
            case 3:
                response.CreditAmount = data;
                break;
            case 4:
                response.DebitCount = data;
                break;
            case 5:
                response.DebitAmount = data;
                break;
            case 6:
                response.EBTCount = data;
                break;
            case 7:
                response.EBTAmount = data;
                break;
            case 8:
                response.GiftCount = data;
                break;
            case 9:
                response.GiftAmount = data;
                break;
            case 10:
                response.LoyaltyCount = data;
                break;
            case 11:
                response.LoyaltyAmount = data;
                break;
            case 12:
                response.CashCount = data;
                break;
            case 13:
                response.CashAmount = data;
                break;
            case 14:
                response.CHECKCount = data;
                break;
            case 15:
                response.CHECKAmount = data;
                break;
            case 16:
                response.Timestamp = data;
                break;
            case 17:
                response.TID = data;
                break;
            case 18:
                response.MID = data;
                break;
            case 19:
                response.HostTraceNum = data;
                break;
            case 20:
                response.BatchNum = data;
                break;
            case 21:
                response.AuthCode = data;
                break;
            case 22:
                response.HostCode = data;
                break;
            case 23:
                response.HostResponse = data;
                break;
            case 24:
                response.Message = data;
                break;
            case 26:
                response.SAFTotalCount = data;
                break;
            case 27:
                response.SAFTotalAmount = data;
                break;
            case 28:
                response.SAFUploadedCount = data;
                break;
            case 29:
                response.SAFUploadedAmount = data;
                break;
            case 30:
                response.SAFFailedCount = data;
                break;
            case 31:
                response.SAFFailedTotal = data;
                break;
            case 32:
                response.SAFDeletedCount = data;
                break;
            case 33:
                response.BatchFailedRefNum = data;
                break;
            case 34:
                response.BatchFailedCount = data;
                break;
            case 35:
                response.TORResponseInfo.RecordType = data;
                break;
            case 36:
                response.TORResponseInfo.ReversalTimeStamp = data;
                break;
            case 37:
                response.TORResponseInfo.HostResponseCode = data;
                break;
            case 38:
                response.TORResponseInfo.HostResponseMessage = data;
                break;
            case 39:
                response.TORResponseInfo.HostReferenceNumber = data;
                break;
            case 40:
                response.TORResponseInfo.GatewayTransactionID = data;
                break;
            case 41:
                response.TORResponseInfo.OrigAmount = data;
                break;
            case 42:
                response.TORResponseInfo.MaskedPAN = data;
                break;
            case 43:
                response.TORResponseInfo.BatchNo = data;
                break;
            case 44:
                response.TORResponseInfo.ReversalAuthCode = data;
                break;
            case 45:
                response.TORResponseInfo.OrigTransType = data;
                break;
            case 46:
                response.TORResponseInfo.OrigTransDateTime = data;
                break;
            case 47:
                response.TORResponseInfo.OrigTransAuthCode = data;
                break;
            default:
                break;
        }
    }
}
