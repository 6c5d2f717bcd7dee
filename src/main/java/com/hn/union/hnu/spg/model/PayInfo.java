/*
 * Pairs a pay code with the vendor's order id, set through the two-argument constructor or the
 * setters.
 */
package com.hn.union.hnu.spg.model;

import com.hn.cc.union.StringDecoder;

public class PayInfo
{
    private String payCode;
    /**
     * 厂商侧的订单id
     */
    private String cpOrderId;

    public PayInfo()
    {

    }
    /**
     * Stores both values as given with no check, so either may be null or empty.
     */
    public PayInfo(String payCode,String cpOrderId)
    {
        this.payCode = payCode;
        this.cpOrderId = cpOrderId;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public String getPayCode() {
        return payCode;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setPayCode(String payCode) {
        this.payCode = payCode;
    }

    /**
     * Each decoded label comes before a field that is followed by a closing quote, and the text
     * ends with a brace.
     */
    @Override
    public String toString()
    {
        return
                StringDecoder.decode(new byte[]{}, new byte[]{})+payCode +'\''+
                StringDecoder.decode(new byte[]{}, new byte[]{})+cpOrderId +'\'' +
                '}';
    }
}
