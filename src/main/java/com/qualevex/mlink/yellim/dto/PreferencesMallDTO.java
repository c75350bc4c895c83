/*
 * Holds the mall preference flags that ShopCommonDao.getSystemConf reads from one preferences_mall
 * row. The test stores them as 'Y' or 'N' text, and every field stays null when the table is
 * empty.
 */
package com.qualevex.mlink.yellim.dto;

public class PreferencesMallDTO {
	private String PRODSEARCHYN;
	private String PRODSEARCHYN2;
	private String secondAuth11styn;

	public String getPRODSEARCHYN() { return PRODSEARCHYN; }
	public void setPRODSEARCHYN(String PRODSEARCHYN) { this.PRODSEARCHYN = PRODSEARCHYN; }
	public String getPRODSEARCHYN2() { return PRODSEARCHYN2; }
	public void setPRODSEARCHYN2(String PRODSEARCHYN2) { this.PRODSEARCHYN2 = PRODSEARCHYN2; }
	public String getSecondAuth11styn() { return secondAuth11styn; }
	public void setSecondAuth11styn(String secondAuth11styn) { this.secondAuth11styn = secondAuth11styn; }
}
