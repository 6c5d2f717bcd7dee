/*
 * Holds a product's pay code, id, name, description, price and type, read from a JSON object under
 * keys produced by StringDecoder.decode, and keeps the object's text in jsonString. Unlike
 * DetailedPayInfo it carries no order ids or notify address and builds no result object.
 */
package com.hn.union.hnu.spg.model;

import com.hn.cc.union.StringDecoder;

import org.json.JSONObject;

public class EPProductInfo
{
	private String payCode;

	private String productId;
	/**
	 * 商品名称
	 */
	private String productName;
	/**
	 * 商品描述
	 */
	private String productDesc;
	/**
	 * 商品价格
	 */
	private String productPrice;
	/**
	 * 商品类型
	 */
	private int productType;

	private String jsonString;
	public EPProductInfo() {
	}

	/**
	 * Exceptions from parsing are printed and swallowed. When the text is not valid JSON, the
	 * strings stay null and productType stays 0.
	 */
	public EPProductInfo(String jsonString) 
	{
		try {
			JSONObject jsonObject=new JSONObject(jsonString);
			setupData(jsonObject);
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Missing string keys become empty strings and a missing or non-numeric type becomes 0, so a
	 * parsed object never holds null strings. jsonString is the re-serialized object, not the
	 * input text.
	 */
	private void setupData(JSONObject jsonObject) 
	{
		this.jsonString = jsonObject.toString();
		this.payCode  =jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}),"");
		this.productId     = jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}),"");
		this.productName   = jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}),"");
		this.productDesc   = jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}),"");
		this.productPrice  = jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}),"");
		this.productType   = jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}),0);
	}
	
	/**
	 * There is no exception handling here, so a null object fails with a NullPointerException from
	 * setupData.
	 */
	public EPProductInfo(JSONObject jsonObject) 
	{
		setupData(jsonObject);

	}
	
	public String getJsonString() {
		return jsonString;
	}

	public String getPayCode() {
		return payCode;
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

	public void setJsonString(String jsonString) {
		this.jsonString = jsonString;
	}

	public void setPayCode(String payCode) {
		this.payCode = payCode;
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
	 * Each string field is followed by a closing quote but productType is not, and the text ends
	 * with a brace. jsonString is left out.
	 */
	@Override
	public String toString()
	{
		return 		
				StringDecoder.decode(new byte[]{}, new byte[]{}) +  payCode + '\'' +
						StringDecoder.decode(new byte[]{}, new byte[]{}) +  productId + '\'' +
						StringDecoder.decode(new byte[]{}, new byte[]{}) +  productName + '\'' +
						StringDecoder.decode(new byte[]{}, new byte[]{}) +  productDesc + '\'' +
						StringDecoder.decode(new byte[]{}, new byte[]{}) +  productPrice + '\'' +
						StringDecoder.decode(new byte[]{}, new byte[]{}) +  productType +
						'}';
		
	}
	
	
}
