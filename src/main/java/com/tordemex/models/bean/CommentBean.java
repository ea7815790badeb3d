/*
 * Holds one comment record linking an order, a user and a driver with a float star value, the
 * comment text and a creation time kept as a plain string. It is Serializable but declares no
 * serialVersionUID, so the runtime derives one from the class shape, and any field change stops
 * earlier serialized copies from being read back.
 */
package com.tordemex.models.bean;

import java.io.Serializable;

public class CommentBean implements Serializable{

	int CommentID;
	int OrderID;
	/**
	 * A float, so fractional star values such as 4.5 are kept as given; the setter applies no
	 * range check.
	 */
	float CommentStar;
	int UserId;
	int DriverId;
	String CommentText;
	String CreateTime;

	public int getCommentID() {
		return CommentID;
	}

	public void setCommentID(int commentID) {
		CommentID = commentID;
	}

	public int getOrderID() {
		return OrderID;
	}

	public void setOrderID(int orderID) {
		OrderID = orderID;
	}

	public float getCommentStar() {
		return CommentStar;
	}

	public void setCommentStar(float commentStar) {
		CommentStar = commentStar;
	}

	public int getUserId() {
		return UserId;
	}

	public void setUserId(int userId) {
		UserId = userId;
	}

	public int getDriverId() {
		return DriverId;
	}

	public void setDriverId(int driverId) {
		DriverId = driverId;
	}

	public String getCommentText() {
		return CommentText;
	}

	public void setCommentText(String commentText) {
		CommentText = commentText;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	@Override
	public String toString() {
		// A null text or time prints as the word null here.
		return "CommentBean [CommentID=" + CommentID + ", OrderID=" + OrderID + ", CommentStar=" + CommentStar
				+ ", UserId=" + UserId + ", DriverId=" + DriverId + ", CommentText=" + CommentText + ", CreateTime="
				+ CreateTime + "]";
	}

}
