/*
 * One purchase record's plain fields; payList holds its payment items, all Serializable so the
 * record serializes whole.
 */
package com.telrivio.library.mclass.bean;

import com.telrivio.library.member.bean.PayListItem;

import java.io.Serializable;
import java.util.List;

/** One card purchase record. */
public class MingXiBean implements Serializable {
	public String startTime;
	public int purchaseType;
	public String hairdressingItem, serviceContent, cardNumber, amount, fee, discount,
			branchName, endTime;
	public List<PayListItem> payList;
}
