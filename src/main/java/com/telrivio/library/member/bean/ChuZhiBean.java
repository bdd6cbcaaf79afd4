/*
 * Serializable record for one member card, filled by assigning its public fields directly.
 * MemberCardAdapter reads type, cardType, cardStatus, num, switchtogen and the display strings
 * from it.
 */
package com.telrivio.library.member.bean;

import java.io.Serializable;

public class ChuZhiBean implements Serializable {
    public String branchId;
    public int cardStatus;
    public String hairdressingItem;
    public String amount;
    public String fee;
    public String discount;
    /**
     * MemberCardAdapter treats "1" as a count-based card and any other non-empty value as
     * stored-value.
     */
    public String type;
    public String balance;
    public String attrId;
    public int amountTimes;
    public String serviceId;
    public String serviceContent;
    public String userId;
    public int flag;
    public String cardId;
    public String addTime;
    public int availableTimes;
    public int isShopping;
    public String attrName;
    public int giftTimes;
    public String startTime;
    public String endTime;
    public String cardNumber;
    public String hairdressingItemId;
    public String giftAmount;
    public String branchIdName;
    public String cardName;
    public String cardType;
    public String mobile;
    public String remainingNumber;
    public int num;
    public boolean isshow;
    public boolean switchtogen;
    
    public double owndiscount;
	public double ownprice;
    
    
}
