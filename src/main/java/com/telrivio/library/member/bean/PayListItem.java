/*
 * One payment entry, Serializable so it can sit inside MingXiBean.
 */
package com.telrivio.library.member.bean;

import java.io.Serializable;

public class PayListItem implements Serializable {
	public int paymentsType;

	public int getPaymentsType() {
		return paymentsType;
	}
}
