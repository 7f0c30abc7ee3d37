/*
 * Carries the twelve values of a payment request, covering user, product, role, server, game
 * order, payment amount and device, on top of BaseRequest's fields. All values are held as strings
 * and returned unchanged. Nothing here parses payMoney or checks any field.
 */
package com.fenletro.sdk.bean.request;

public class RequestPay extends BaseRequest {

    private String userId;

    private String productId;

    private String productName;

    private String passport;

    private String roleId;

    private String serverId;

    /**
     * The initializer runs before any constructor body, so only the no-argument constructor keeps
     * "Default". Both other constructors overwrite it with their argument, even when that argument
     * is null.
     */
    private String gameCustomInfo = "Default";

    private String gameOrder;

    private String payMoney;

    private String mac;

    private String deviceId;

    private String orderInitiator;
    
	public RequestPay() {
		super();
	}

	/**
	 * Leaves BaseRequest's token, time, channelId and appId to its no-argument constructor, so
	 * they hold whatever that constructor gives them.
	 */
	public RequestPay(String userId, String productId, String productName, String passport, String roleId,
			String serverId, String gameCustomInfo, String gameOrder, String payMoney, String mac, String deviceId,
			String orderInitiator) {
		super();
		this.userId = userId;
		this.productId = productId;
		this.productName = productName;
		this.passport = passport;
		this.roleId = roleId;
		this.serverId = serverId;
		this.gameCustomInfo = gameCustomInfo;
		this.gameOrder = gameOrder;
		this.payMoney = payMoney;
		this.mac = mac;
		this.deviceId = deviceId;
		this.orderInitiator = orderInitiator;
	}
	/**
	 * The first four of the sixteen arguments go to BaseRequest as token, time, channelId and
	 * appId. The remaining twelve follow the field order, from userId through orderInitiator.
	 */
	public RequestPay(String token, String time, String channelId, String appId, String userId, String productId,
			String productName, String passport, String roleId, String serverId, String gameCustomInfo,
			String gameOrder, String payMoney, String mac, String deviceId, String orderInitiator) {
		super(token, time, channelId, appId);
		this.userId = userId;
		this.productId = productId;
		this.productName = productName;
		this.passport = passport;
		this.roleId = roleId;
		this.serverId = serverId;
		this.gameCustomInfo = gameCustomInfo;
		this.gameOrder = gameOrder;
		this.payMoney = payMoney;
		this.mac = mac;
		this.deviceId = deviceId;
		this.orderInitiator = orderInitiator;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getPassport() {
		return passport;
	}

	public void setPassport(String passport) {
		this.passport = passport;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getGameCustomInfo() {
		return gameCustomInfo;
	}

	/**
	 * Replaces the "Default" value outright. Passing null stores null rather than restoring the
	 * default.
	 */
	public void setGameCustomInfo(String gameCustomInfo) {
		this.gameCustomInfo = gameCustomInfo;
	}

	public String getGameOrder() {
		return gameOrder;
	}

	public void setGameOrder(String gameOrder) {
		this.gameOrder = gameOrder;
	}

	public String getPayMoney() {
		return payMoney;
	}

	public void setPayMoney(String payMoney) {
		this.payMoney = payMoney;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getOrderInitiator() {
		return orderInitiator;
	}

	public void setOrderInitiator(String orderInitiator) {
		this.orderInitiator = orderInitiator;
	}
	
}
