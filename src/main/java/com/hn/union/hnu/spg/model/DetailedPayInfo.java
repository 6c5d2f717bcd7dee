/*
 * Holds one payment request's product and order details, read from a JSON object whose keys come
 * from StringDecoder.decode. Both parsing constructors pass the object to setupData, which also
 * keeps its text in jsonString. The fields and that text then give two ways to build a
 * PaymentResultInfo: getPaymentResultInfo uses the current pay code, order id and product name,
 * while getPaymentResultInfoFormJsonObj builds one from the stored JSON text. Each setter changes
 * only its own field, so after a setter call the two results can disagree.
 */
package com.hn.union.hnu.spg.model;

import com.hn.cc.union.StringDecoder;

import org.json.JSONObject;

public class DetailedPayInfo
{
    private String payCode;
    private String jsonString;
    /**
     * 厂商订单id
     */
    private String cpOrderId;
    /**
     * 平台订单号
     */
    private String platOrderId;
    /**
     * 商品名称
     */
    private String productName;
    /**
     * 商品描述
     */
    private String productDesc;
    /**
     * 商品id
     */
    private String productId;
    /**
     * 商品价格
     */
    private String productPrice;
    /**
     * 商品类型
     */
    private int productType;

    /**
     * 支付结果通知地址
     */
    private String payResultNotifyUrl;

    public DetailedPayInfo() {
    }

    /**
     * Any failure while parsing or reading is printed and swallowed, and the caller gets no sign
     * of it. A string that is not valid JSON therefore yields an object whose strings are all null
     * and whose productType is 0.
     */
    public DetailedPayInfo(String jsonString)
    {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            setupData(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the String constructor there is no catch here, so a null argument fails with a
     * NullPointerException that reaches the caller.
     */
    public DetailedPayInfo(JSONObject jsonObject)
    {
        setupData(jsonObject);
    }

    /**
     * Every lookup has a default, so after this runs no string field is null: a missing key gives
     * an empty string, and a missing or non-numeric product type gives 0. optInt also parses a
     * numeric string, so "12" becomes 12.
     */
    private void setupData(JSONObject jsonObject)
    {
        // Stores the re-serialized object rather than the caller's original text, so spacing and
        // key order may differ from the input.
        this.jsonString    =jsonObject.toString();
        this.productId     = jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}),"");
        this.productName   = jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}),"");
        this.productDesc   = jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}),"");
        this.productPrice  = jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        this.payCode = jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        this.cpOrderId = jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        this.platOrderId = jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        this.payResultNotifyUrl = jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        this.productType   = jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}),0);

    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public String getJsonString() {
        return jsonString;
    }

    public String getPayCode() {
        return payCode;
    }

    public String getPayResultNotifyUrl() {
        return payResultNotifyUrl;
    }

    public PaymentResultInfo getPaymentResultInfo()
    {
        return new PaymentResultInfo(payCode,cpOrderId,productName);
    }
    /**
     * Reads jsonString, which only setJsonString and setupData change, so edits made through the
     * other setters are not seen here.
     */
    public PaymentResultInfo getPaymentResultInfoFormJsonObj()
    {
        return new PaymentResultInfo(jsonString);
    }

    public String getPlatOrderId() {
        return platOrderId;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public int getProductType() {
        return productType;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setJsonString(String jsonString) {
        this.jsonString = jsonString;
    }

    public void setPayCode(String payCode) {
        this.payCode = payCode;
    }

    public void setPayResultNotifyUrl(String payResultNotifyUrl) {
        this.payResultNotifyUrl = payResultNotifyUrl;
    }

    public void setPlatOrderId(String platOrderId) {
        this.platOrderId = platOrderId;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    /**
     * Each decoded label comes before one field. String values are followed by a closing quote but
     * the int productType is not, and the text ends with a brace.
     */
    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + payCode + '\'' +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + cpOrderId + '\'' +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + productId + '\'' +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + productName + '\'' +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + productDesc + '\'' +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + productPrice + '\'' +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + productType +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + platOrderId + '\'' +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + payResultNotifyUrl +'\'' +
                '}';
    }
}
