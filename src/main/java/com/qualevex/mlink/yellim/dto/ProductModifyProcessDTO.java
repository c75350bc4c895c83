/*
 * Adds a process status to the exists request; modifyProcess deletes only when it is 4000.
 */
package com.qualevex.mlink.yellim.dto;

public class ProductModifyProcessDTO extends ProductExistsProcessDTO {
	private int PROCESS_STATUS;

	public int getPROCESS_STATUS() { return PROCESS_STATUS; }
	public void setPROCESS_STATUS(int PROCESS_STATUS) { this.PROCESS_STATUS = PROCESS_STATUS; }
}
