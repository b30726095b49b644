/*
 * Holds one user id string, read and written as UserID.
 */
package com.ralvalix.jkezt.health.utils;

public class EcgJsonUserData {
	
	private String userId;

	public String getUserID() {
		return userId;
	}

	public void setUserID(String userID) {
		this.userId = userID;
	}

}
