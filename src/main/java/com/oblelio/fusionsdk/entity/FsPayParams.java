/*
 * Carries the game's pay request. JyApiManager.callPayRequest reads every field into the /pay
 * body, and FsLocalSaveHelper keeps the last request sent.
 */
package com.oblelio.fusionsdk.entity;

/**
 * What the game asks to pay for. Money is in fen.
 */
public class FsPayParams {
	/**
	 * In fen, so 600 means 6 yuan; sent as money.
	 */
	private int payMoney;
	private String goodsId;
	private String goodsName;
	private String goodsDesc;
	/**
	 * Sent as cp_ext; while it is null, org.json leaves the key out of the body.
	 */
	private String cpExt;
	/**
	 * Sent as is_sandbox; 0 unless set.
	 */
	private int isSandbox;
	private int exchangeGoldRate;
	/**
	 * Defaults to 1, so a caller that sets no count buys one item.
	 */
	private int goodsCount = 1;

	public int getPayMoney() { return payMoney; }
	public void setPayMoney(int payMoney) { this.payMoney = payMoney; }
	public String getGoodsId() { return goodsId; }
	public void setGoodsId(String goodsId) { this.goodsId = goodsId; }
	public String getGoodsName() { return goodsName; }
	public void setGoodsName(String goodsName) { this.goodsName = goodsName; }
	public String getGoodsDesc() { return goodsDesc; }
	public void setGoodsDesc(String goodsDesc) { this.goodsDesc = goodsDesc; }
	public String getCpExt() { return cpExt; }
	public void setCpExt(String cpExt) { this.cpExt = cpExt; }
	public int getIsSandbox() { return isSandbox; }
	public void setIsSandbox(int isSandbox) { this.isSandbox = isSandbox; }
	public int getExchangeGoldRate() { return exchangeGoldRate; }
	public void setExchangeGoldRate(int exchangeGoldRate) { this.exchangeGoldRate = exchangeGoldRate; }
	public int getGoodsCount() { return goodsCount; }
	public void setGoodsCount(int goodsCount) { this.goodsCount = goodsCount; }
}
