/*
 * Holds one payment result: pay code, order id, product name, a validity flag and two long time
 * values. It is filled either from JSON through setupData or field by field through the setters.
 * setupData reads each field under a key from StringDecoder.decode and falls back to an empty
 * string, false or 0. The string constructor prints and swallows parse failures, which leaves the
 * Java defaults (null strings, false, 0) rather than those fallbacks.
 */
package com.hn.union.hnu.spg.model;

import com.hn.cc.union.StringDecoder;

import org.json.JSONObject;

public class PaymentResultInfo
{
	//支付代码
	private String payCode;
	//每次支付对应的订单
	private String cpOrderId;
	//订单描述
	private String productName;
	//是否有效
	private boolean subsIsValid;
	//支付时间
	private long purchaseTime;
	//到期时间
	private long expirationDate;
	
	public PaymentResultInfo()
	{
		
	}
	
	/**
	 * If info is null or not valid JSON, setupData is never reached, so the strings stay null
	 * instead of "".
	 */
	public PaymentResultInfo(String info)
	{
		JSONObject obj;
		
		try
		{
			obj = new JSONObject(info);
			setupData(obj);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Sets only the three string fields; subsIsValid stays false and both time values stay 0.
	 */
	@Deprecated
	public PaymentResultInfo(String payCode_, String cpOrderId_, String productName_)
	{
		payCode = payCode_;
		cpOrderId = cpOrderId_;
		productName = productName_;
	}
	
	/**
	 * No exception is caught here, so a null obj makes this constructor throw, unlike the String
	 * form.
	 */
	public PaymentResultInfo(JSONObject obj)
	{
		setupData(obj);
	}
	
	/**
	 * Each optX call returns its default when the key is absent or its value cannot be converted,
	 * e.g. a payload without the time keys gives purchaseTime and expirationDate of 0.
	 */
	private void setupData(JSONObject obj)
	{
		payCode = obj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}),"");
		cpOrderId = obj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}),"");
		productName  =  obj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}),"");
		subsIsValid =  obj.optBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}),false);
		purchaseTime =  obj.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}),0);
		expirationDate =  obj.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}),0);
	}
	
	public String getCpOrderId()
	{
		return cpOrderId;
	}

	public long getExpirationDate() {
		return expirationDate;
	}

	public String getPayCode()
	{
		return payCode;
	}
	
	public String getProductName()
	{
		return productName;
	}

	public long getPurchaseTime() {
		return purchaseTime;
	}

	public boolean isSubsIsValid() {
		return subsIsValid;
	}

	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	public void setExpirationDate(long expirationDate) {
		this.expirationDate = expirationDate;
	}

	public void setPayCode(String payCode) {
		this.payCode = payCode;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setPurchaseTime(long purchaseTime) {
		this.purchaseTime = purchaseTime;
	}

	public void setSubsIsValid(boolean subsIsValid) {
		this.subsIsValid = subsIsValid;
	}

	/**
	 * Each string field is closed with a quote character, but the boolean and the two longs are
	 * not quoted. A null field prints as null, and the result always ends with '}'.
	 */
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		
		sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
		sb.append(payCode).append('\'');
		sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
		sb.append(cpOrderId).append('\'');
		sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
		sb.append(productName).append('\'');
		sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
		sb.append(subsIsValid);
		sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
		sb.append(purchaseTime);
		sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
		sb.append(expirationDate);
		sb.append('}');
		
		return sb.toString();
	}
}
