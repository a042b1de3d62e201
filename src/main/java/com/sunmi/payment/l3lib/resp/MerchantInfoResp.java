/*
 * Response carrying the terminal's merchant configuration: the merchant's name and contact
 * address, acquirer and agent identifiers, the terminal number and internally mapped terminal ID,
 * terminal authentication data, settlement and sharing settings, and currency, country and
 * category codes. Every field is a String, so numeric codes keep whatever leading zeros they were
 * given, and nothing is parsed here. The comment on terminalAuthentication requires its key data
 * to be padded to 4-byte alignment with zeros, not spaces. This class stores the value as given
 * and does no padding itself.
 */
package com.sunmi.payment.l3lib.resp;

import com.sunmi.payment.l3lib.base.BaseBusinessResp;

/**
 * Transaction outgoing response parameters for merchant information
 */
public class MerchantInfoResp extends BaseBusinessResp {

    /**
     * 商户完整名
     */
    public String merchantName;

    /**
     * 商户公司
     */
    public String company;

    /**
     * 联系人
     */
    public String contactName;

    /**
     * 联系电话
     */
    public String phone;

    /**
     * 地址
     */
    public String address;

    /**
     * 城市
     */
    public String city;

    /**
     * 州
     */
    public String state;

    /**
     * 邮编
     */
    public String zipCode;

    /**
     * 商户开发者id
     */
    public String developerID;

    /**
     * 商户应用id
     */
    public String applicationID;

    /**
     * 收单行的BIN
     */
    public String acquirerBIN;

    /**
     * 商户号
     */
    public String merchantNumber;

    /**
     * 代理行号，对应渠道和商户号
     */
    public String agentBankNumber;

    /**
     * 代理链号，对应渠道和商户号
     */
    public String agentChainNumber;

    /**
     * 固定值，对应渠道和商户号
     */
    public String storeNumber;

    /**
     * 终端号，标识唯一的终端，对应渠道和商户号
     */
    public String terminalNumber;

    /**
     * 终端真实终端号，是我们内部映射后的真实终端号
     */
    public String terminalID;

    /**
     * 终端登录认证信息，很关键，tpk相关信息，非常重要
     * 主要包括了 Track 2的tpk, Pin 的tpk还有mac的tpk，注意4字节对齐，不够用零补，不要用空格补
     */
    public String terminalAuthentication;

    /**
     * 共享配置
     */
    public String debitSharingGroups;


    /**
     * 商户的收款卡的po号码
     */
    public String merchantABANumber;

    /**
     * 结算行
     */
    public String merchantSettlementAgentNo;

    /**
     * fcsid结算标识
     */
    public String FCSID;

    /**
     * 时差
     */
    public String timeZoneDifferential;

    /**
     * 币种
     */
    public String currencyCode;


    /**
     * 国家
     */
    public String countryCode;

    /**
     * PAY 0% 默认PAYWAVE VISA
     */
    public String reimbursementAttribute;

    /**
     * 商户分类码 (MCC)，表明商户所属结算类型 ，随着国家而规范有所区别
     */
    public String categoryCode;

    @Override
    public String toString() {
        // Lists every declared field in reverse declaration order, from categoryCode back to
        // merchantName, after the inherited resultMsg, resultCode and orderId; super.toString() is
        // not appended. A field added to the class must also be added here, or it will not appear
        // in logs. terminalAuthentication is printed in full like the other fields.
        return "MerchantInfoResp{" +
                "resultMsg='" + resultMsg + '\'' +
                ", resultCode='" + resultCode + '\'' +
                ", orderId='" + orderId + '\'' +
                ", categoryCode='" + categoryCode + '\'' +
                ", reimbursementAttribute='" + reimbursementAttribute + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", currencyCode='" + currencyCode + '\'' +
                ", timeZoneDifferential='" + timeZoneDifferential + '\'' +
                ", FCSID='" + FCSID + '\'' +
                ", merchantSettlementAgentNo='" + merchantSettlementAgentNo + '\'' +
                ", merchantABANumber='" + merchantABANumber + '\'' +
                ", debitSharingGroups='" + debitSharingGroups + '\'' +
                ", terminalAuthentication='" + terminalAuthentication + '\'' +
                ", terminalID='" + terminalID + '\'' +
                ", terminalNumber='" + terminalNumber + '\'' +
                ", storeNumber='" + storeNumber + '\'' +
                ", agentChainNumber='" + agentChainNumber + '\'' +
                ", agentBankNumber='" + agentBankNumber + '\'' +
                ", merchantNumber='" + merchantNumber + '\'' +
                ", acquirerBIN='" + acquirerBIN + '\'' +
                ", applicationID='" + applicationID + '\'' +
                ", developerID='" + developerID + '\'' +
                ", zipCode='" + zipCode + '\'' +
                ", state='" + state + '\'' +
                ", city='" + city + '\'' +
                ", address='" + address + '\'' +
                ", phone='" + phone + '\'' +
                ", contactName='" + contactName + '\'' +
                ", company='" + company + '\'' +
                ", merchantName='" + merchantName + '\'' +
                '}';
    }
}
