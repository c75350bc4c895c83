/*
 * Outcome of modifyProcess: RESULT_CODE stays 0 on success and is -1 on failure, and PRODUCT_CODE
 * holds the product's SENDSEQ.
 */
package com.qualevex.mlink.yellim.dto;

public class ResultProcessDTO {
	private int RESULT_CODE;
	private String PRODUCT_CODE;

	public int getRESULT_CODE() { return RESULT_CODE; }
	public void setRESULT_CODE(int RESULT_CODE) { this.RESULT_CODE = RESULT_CODE; }
	public String getPRODUCT_CODE() { return PRODUCT_CODE; }
	public void setPRODUCT_CODE(String PRODUCT_CODE) { this.PRODUCT_CODE = PRODUCT_CODE; }
}
