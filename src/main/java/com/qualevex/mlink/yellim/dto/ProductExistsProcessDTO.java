/*
 * Bundles what one mall call needs: the product, whose shopprodno ends the URL, the account, whose
 * SHOPCD picks the mall path, and the session cookies from LoginHelper.loginCookie. With COOKIES
 * null, no Cookie header is sent.
 */
package com.qualevex.mlink.yellim.dto;

import java.util.Map;

public class ProductExistsProcessDTO {
	private ProductDTO PRODUCT;
	private ShoppingmallDTO SHOPINFO;
	private Map<String, String> COOKIES;

	public ProductDTO getPRODUCT() { return PRODUCT; }
	public void setPRODUCT(ProductDTO PRODUCT) { this.PRODUCT = PRODUCT; }
	public ShoppingmallDTO getSHOPINFO() { return SHOPINFO; }
	public void setSHOPINFO(ShoppingmallDTO SHOPINFO) { this.SHOPINFO = SHOPINFO; }
	public Map<String, String> getCOOKIES() { return COOKIES; }
	public void setCOOKIES(Map<String, String> COOKIES) { this.COOKIES = COOKIES; }
}
