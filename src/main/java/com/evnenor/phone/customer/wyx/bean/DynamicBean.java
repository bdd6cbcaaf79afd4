/*
 * Holds one modeling entry parsed by FastJsonTools in both tab fragments. Fields are public and
 * filled by name, and flag starts as false.
 */
package com.evnenor.phone.customer.wyx.bean;

/**
 * 首页 我要造型tabhost 页面的数据bean类
 * 
 */
public class DynamicBean {
	 public String message;
	 public String addTime;
	 public int gender;
	 public int authenticationStatus;
	 public String photo;
	 public String name;
	 public int authenticationLevel;
	 public String userPhoto;
	 public int status;
	 public int modelCount;
	 public int modelId;
	 public boolean flag=false;
	 public String expirationTime;
	 public String userId;
}
