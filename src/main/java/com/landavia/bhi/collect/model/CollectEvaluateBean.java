/*
 * Serializable holder for one evaluation record with seven String fields, each with a plain getter
 * and setter. Nothing is validated or defaulted, so every field is null until it is set. The
 * evaluateId and evaluateStatus pair matches the same-named fields on CollectParcelPointBean, and
 * pointCode and pointName link the record to a point. toString prints all seven fields.
 */
package com.landavia.bhi.collect.model;

import java.io.Serializable;

public class CollectEvaluateBean implements Serializable{

	/**
	 * A fixed serialVersionUID lets serialized instances stay readable while the field layout
	 * stays compatible; changing the value makes older streams fail to deserialize.
	 */
	private static final long serialVersionUID = -1442865842590339483L;
	
	private String evaluateId;
	private String evaluateStatus;
	private String pointCode;
	private String pointName;
	private String serviceAttitude;
	private String pointEnvironment;
	private String content;
	
	public String getEvaluateId() {
		return evaluateId;
	}
	public void setEvaluateId(String evaluateId) {
		this.evaluateId = evaluateId;
	}
	public String getEvaluateStatus() {
		return evaluateStatus;
	}
	public void setEvaluateStatus(String evaluateStatus) {
		this.evaluateStatus = evaluateStatus;
	}
	public String getPointCode() {
		return pointCode;
	}
	public void setPointCode(String pointCode) {
		this.pointCode = pointCode;
	}
	public String getPointName() {
		return pointName;
	}
	public void setPointName(String pointName) {
		this.pointName = pointName;
	}
	public String getServiceAttitude() {
		return serviceAttitude;
	}
	public void setServiceAttitude(String serviceAttitude) {
		this.serviceAttitude = serviceAttitude;
	}
	public String getPointEnvironment() {
		return pointEnvironment;
	}
	public void setPointEnvironment(String pointEnvironment) {
		this.pointEnvironment = pointEnvironment;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	@Override
	public String toString() {
		return "CollectEvaluateBean [evaluateId=" + evaluateId + ", evaluateStatus=" + evaluateStatus + ", pointCode="
				+ pointCode + ", pointName=" + pointName + ", serviceAttitude=" + serviceAttitude + ", pointEnvironment="
				+ pointEnvironment + ", content=" + content + "]";
	}
	
}
