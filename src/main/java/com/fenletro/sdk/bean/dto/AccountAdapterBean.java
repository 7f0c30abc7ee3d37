/*
 * Holds the four values for one account entry: a visibility flag, a name, an image resource number
 * and an item number. Each is set through a constructor or setter and read back unchanged.
 */
package com.fenletro.sdk.bean.dto;

public class AccountAdapterBean {
	 private boolean msgVisibility;
	 private String acName;
	 private int imgResId;
	 private int itemId;
	 
	public AccountAdapterBean(boolean msgVisibility, String acName, int imgResId, int itemId) {
		super();
		this.msgVisibility = msgVisibility;
		this.acName = acName;
		this.imgResId = imgResId;
		this.itemId = itemId;
	}
	/**
	 * Leaves msgVisibility at Java's default of false, so an entry built here reports false from
	 * isMsgVisibility until setMsgVisibility(true) is called.
	 */
	public AccountAdapterBean(String acName, int imgResId, int itemId) {
		super();
		this.acName = acName;
		this.imgResId = imgResId;
		this.itemId = itemId;
	}
	
	public AccountAdapterBean() {
		super();
	}
	
	public boolean isMsgVisibility() {
		return msgVisibility;
	}
	public void setMsgVisibility(boolean msgVisibility) {
		this.msgVisibility = msgVisibility;
	}
	public String getAcName() {
		return acName;
	}
	public void setAcName(String acName) {
		this.acName = acName;
	}
	public int getImgResId() {
		return imgResId;
	}
	public void setImgResId(int imgResId) {
		this.imgResId = imgResId;
	}
	public int getItemId() {
		return itemId;
	}
	public void setItemId(int itemId) {
		this.itemId = itemId;
	}
}
