/*
 * Session user fields kept by YDMASessonUtil; the test puts a date-time text in enduse and "1" in
 * pricetype.
 */
package com.qualevex.mlink.yellim.dto;

public class UserInfoDTO {
	private String enduse;
	private String pricetype;

	public String getEnduse() { return enduse; }
	public void setEnduse(String enduse) { this.enduse = enduse; }
	public String getPricetype() { return pricetype; }
	public void setPricetype(String pricetype) { this.pricetype = pricetype; }
}
