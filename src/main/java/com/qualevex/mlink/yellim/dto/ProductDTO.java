/*
 * Carries one shopprodin row through the product work. ShopProductDao.getShopProductInList_V2
 * fills SENDSEQ, shopprodno, compayny_goods_cd and goods_nm. MallProductProcess puts shopprodno in
 * the mall URL, copies SENDSEQ into its result and writes result_text. CommonProgressDialog logs
 * compayny_goods_cd.
 */
package com.qualevex.mlink.yellim.dto;

public class ProductDTO {
	private String SENDSEQ;
	private String shopprodno;
	private String sendstats;
	private String compayny_goods_cd;
	private String goods_nm;
	private String result_text;

	public String getSENDSEQ() { return SENDSEQ; }
	public void setSENDSEQ(String SENDSEQ) { this.SENDSEQ = SENDSEQ; }
	public String getShopprodno() { return shopprodno; }
	public void setShopprodno(String shopprodno) { this.shopprodno = shopprodno; }
	public void setSendstats(String sendstats) { this.sendstats = sendstats; }
	public String getCompayny_goods_cd() { return compayny_goods_cd; }
	public void setCompayny_goods_cd(String compayny_goods_cd) { this.compayny_goods_cd = compayny_goods_cd; }
	public String getGoods_nm() { return goods_nm; }
	public void setGoods_nm(String goods_nm) { this.goods_nm = goods_nm; }
	public String getResult_text() { return result_text; }
	public void setResult_text(String result_text) { this.result_text = result_text; }
}
