/*
 * Plain public coupon fields; limitation is the only number.
 */
package com.telrivio.library.mclass.bean;

/** 优惠券 */
public class YHQItem {
	public String banknote, minimumConsumption, endTime, couponStatus;
	public int limitation;
	public String branchId;
}
