/*
 * One mall account from the shoppingmall table, keyed by SHOPCD and SHOPSEQ and filled by
 * ShopCommonDao.getShoppingmallList. SHOPCD is the path segment of every mall URL, and SHOPPINGID
 * and SHOPPINGPW form the login POST. SHOPNM prefixes progress log lines, and YellimMain groups
 * accounts by SHOPCD, then SHOPSEQ.
 */
package com.qualevex.mlink.yellim.dto;

public class ShoppingmallDTO {
	private String SHOPCD;
	private int SHOPSEQ;
	private String SHOPNM;
	private String SHOPPINGID;
	private String SHOPPINGPW;
	private String NICKNM1;

	public String getSHOPCD() { return SHOPCD; }
	public void setSHOPCD(String SHOPCD) { this.SHOPCD = SHOPCD; }
	public int getSHOPSEQ() { return SHOPSEQ; }
	public void setSHOPSEQ(int SHOPSEQ) { this.SHOPSEQ = SHOPSEQ; }
	public String getSHOPNM() { return SHOPNM; }
	public void setSHOPNM(String SHOPNM) { this.SHOPNM = SHOPNM; }
	public String getSHOPPINGID() { return SHOPPINGID; }
	public void setSHOPPINGID(String SHOPPINGID) { this.SHOPPINGID = SHOPPINGID; }
	public String getSHOPPINGPW() { return SHOPPINGPW; }
	public void setSHOPPINGPW(String SHOPPINGPW) { this.SHOPPINGPW = SHOPPINGPW; }
	public String getNICKNM1() { return NICKNM1; }
	public void setNICKNM1(String NICKNM1) { this.NICKNM1 = NICKNM1; }
}
