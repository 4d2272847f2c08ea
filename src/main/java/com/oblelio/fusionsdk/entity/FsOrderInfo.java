/*
 * Holds one order: the pay request's amount and goods, plus the bill number and notify URL that
 * the six-argument constructor sets. The optional pay fields are set through setters.
 */
package com.oblelio.fusionsdk.entity;

/**
 * An order the fusion server created for a FsPayParams: its bill no and notify url added.
 */
public class FsOrderInfo {
	private int payMoney;
	private String goodsName;
	private String goodsDesc;
	private String goodsId;
	/**
	 * Sent as fs_bill_no by JyApiManager.callPayNotify and printed in its log.
	 */
	private String fsBillNo;
	private String fsNotifyUrl;
	private String cpExt;
	private int isSandbox;
	private int exchangeGoldRate;
	/**
	 * Unlike FsPayParams, this defaults to 0 until setGoodsCount is called.
	 */
	private int goodsCount;

	public FsOrderInfo() {
	}

	public FsOrderInfo(int payMoney, String goodsName, String goodsDesc, String goodsId, String fsBillNo, String fsNotifyUrl) {
		this.payMoney = payMoney;
		this.goodsName = goodsName;
		this.goodsDesc = goodsDesc;
		this.goodsId = goodsId;
		this.fsBillNo = fsBillNo;
		this.fsNotifyUrl = fsNotifyUrl;
	}

	public String getGoodsId() { return goodsId; }
	public String getFsBillNo() { return fsBillNo; }
	public void setCpExt(String cpExt) { this.cpExt = cpExt; }
	public void setIsSandbox(int isSandbox) { this.isSandbox = isSandbox; }
	public void setExchangeGoldRate(int exchangeGoldRate) { this.exchangeGoldRate = exchangeGoldRate; }
	public void setGoodsCount(int goodsCount) { this.goodsCount = goodsCount; }
}
