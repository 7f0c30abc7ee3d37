/*
 * Holds only a gameId and, unlike the other request classes here, extends no base request type.
 */
package com.fenletro.sdk.bean.request;

public class RequestLoadGiftType {
	
	private String gameId;

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public RequestLoadGiftType(String gameId) {
		super();
		this.gameId = gameId;
	}

	public RequestLoadGiftType() {
		super();
	}

}
