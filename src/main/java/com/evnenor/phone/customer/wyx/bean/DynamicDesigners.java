/*
 * Carries one designer's data as public mutable fields: ids, branch, city, photos, authentication
 * values, gender, coordinates and a message. An instance can be built empty and filled field by
 * field, or filled in one step by the full constructor. DynamicDetailsData keeps a list of these.
 */
package com.evnenor.phone.customer.wyx.bean;

public class DynamicDesigners {

	 public String designerUserId;
	 public String designerAddTime;
	 public String branchId;
	 public int designerAuthenticationStatus;
	 public String designerPhoto;
	 public String operationStatus;
	 public String designerModelingPhoto2;
	 public String designerMassage;
	 public int designerAuthenticationLevel;
	 public String designerModelingPhoto3;
	 public int designerGender;
	 public double latitude;
	 public String designerModelingPhoto1;
	 public double longitude;
	 public String city;// 地区
	 public String branchName;
	 public String designerName;
	 public int designerRefusal;

	/**
	 * Copies each of the seventeen arguments into the field of the same name. The arguments are in
	 * alphabetical order, not field order, so a caller must follow this sequence. operationStatus
	 * is not a parameter and stays null.
	 */
	public DynamicDesigners(String branchId, String branchName, String city,
			String designerAddTime, int designerAuthenticationLevel,
			int designerAuthenticationStatus, int designerGender,
			String designerMassage, String designerModelingPhoto1,
			String designerModelingPhoto2, String designerModelingPhoto3,
			String designerName, String designerPhoto, int designerRefusal,
			String designerUserId, double latitude, double longitude) {
		super();
		this.branchId = branchId;
		this.branchName = branchName;
		this.city = city;
		this.designerAddTime = designerAddTime;
		this.designerAuthenticationLevel = designerAuthenticationLevel;
		this.designerAuthenticationStatus = designerAuthenticationStatus;
		this.designerGender = designerGender;
		this.designerMassage = designerMassage;
		this.designerModelingPhoto1 = designerModelingPhoto1;
		this.designerModelingPhoto2 = designerModelingPhoto2;
		this.designerModelingPhoto3 = designerModelingPhoto3;
		this.designerName = designerName;
		this.designerPhoto = designerPhoto;
		this.designerRefusal = designerRefusal;
		this.designerUserId = designerUserId;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	/**
	 * Leaves every field at its Java default: null for strings, 0 for ints and 0.0 for the
	 * coordinates.
	 */
	public DynamicDesigners() {
		super();
	}

}
