/*
 * Holds one detailed modeling entry: the poster's message, time, profile, authentication and
 * status values, plus the designers linked to it.
 */
package com.evnenor.phone.customer.wyx.bean;

import java.util.List;

/**
 * 我要造型分页显示每一条里面的bean类Detail
 * 
 */
public class DynamicDetailsData {
	 public String message;
	 public String addTime;
	 public int gender;
	 public int authenticationStatus;
	 public String photo;
	 public String name;
	 public int authenticationLevel;
	 public String userPhoto;
	 public int status;
	 public List<DynamicDesigners> designList;
}
