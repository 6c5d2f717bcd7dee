/*
 * Holds a user id and name, plus the JSON text they came from. The String and JSONObject
 * constructors both read the two fields with optString under decoded keys, defaulting to "". The
 * two-argument constructor leaves jsonString null.
 */
package com.hn.union.hnu.spg.model;

import com.hn.cc.union.StringDecoder;

import org.json.JSONObject;

public class UserInfo
{
	//用户id
	private String userId;
	//用户名称
	private String userName;
	//用户的信息字符串
	private String jsonString;

	public UserInfo()
	{

	}

	/**
	 * jsonString is assigned only after parsing succeeds, so bad or null input leaves all three
	 * fields null.
	 */
	public UserInfo(String info)
	{
		JSONObject obj;

		try
		{
			obj = new JSONObject(info);
			jsonString = info;
			userId = obj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}),"");
			userName = obj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}),"");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public UserInfo(String userId_, String userName_)
	{
		userId = userId_;
		userName = userName_;
	}

	/**
	 * jsonString is the object's own serialization, so key order and spacing can differ from any
	 * text it was first parsed from.
	 */
	public UserInfo(JSONObject obj)
	{
		jsonString = obj.toString();
		userId = obj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}),"");
		userName = obj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}),"");
	}

	public String getJsonString() {
		return jsonString;
	}

	public String getUserId()
	{
		return userId;
	}

	public String getUserName()
	{
		return userName;
	}

	public void setJsonString(String jsonString) {
		this.jsonString = jsonString;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * Only userId and userName are printed; jsonString is left out.
	 */
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		
		sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
		sb.append(userId).append('\'');
		sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
		sb.append(userName).append('\'');
		sb.append('}');
		
		return sb.toString();
	}
}
