/*
 * Queries shopprodin for one account (SHOPCD and SHOPSEQ) through DBControlDao. It gives per-value
 * row counts, and pages of products filtered by stock status and send status in SENDSEQ order.
 */
package com.qualevex.mlink.yellim.shop.dao;

import com.qualevex.mlink.yellim.dto.ProductDTO;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ShopProductDao {
	static ShopProductDao instance = new ShopProductDao();

	public static ShopProductDao get() {
		return instance;
	}

	// Counts one mall account's shopprodin rows for each of the comma-separated values of column
	// (one of the callers' fixed column names). The unnamed parameters are not used.
	public Map<String, String> getShopProductInTabShopUserCount(String a, String b, String c, String column, String values, String d, String e, String shopcd, int shopseq, boolean f) throws SQLException {
		// "a,b" splits into ["a","b"] with spaces kept, and only values that have rows appear in
		// the result.
		String[] list = values.split(",");
		List<Object> params = new ArrayList<>(List.of(shopcd, shopseq));
		params.addAll(List.of((Object[]) list));
		// column is pasted into the SQL and only the values are bound; for "a,b" the tail is "in
		// (?,?) group by column", bound to shopcd, shopseq, a, b.
		String sql = "select " + column + ", count(*) from shopprodin where SHOPCD = ? and SHOPSEQ = ? and " + column
				+ " in (" + String.join(",", Collections.nCopies(list.length, "?")) + ") group by " + column;
		Map<String, String> counts = new LinkedHashMap<>();
		for (String[] row : DBControlDao.get().select(sql, params.toArray())) {
			counts.put(row[0], row[1]);
		}
		return counts;
	}

	public List<ProductDTO> getShopProductInList_V2(int pageSize, int page, String shopcd, String shopseq, int sendStatus, boolean soldOut) throws SQLException {
		List<Object> params = new ArrayList<>(List.of(shopcd, shopseq));
		String sql = "select SENDSEQ, SHOPPRODNO, COMPAYNY_GOODS_CD, GOODS_NM from shopprodin where SHOPCD = ? and SHOPSEQ = ?";
		if (soldOut) {
			// The test uses STATUS 1, 2 and 3 for rows to remove as sold out, and 0 for a row that
			// stays.
			sql += " and STATUS in (1, 2, 3)";
		}
		// sendStatus 0 turns off the SHOPSENDSTATUS filter.
		if (sendStatus != 0) {
			sql += " and SHOPSENDSTATUS = ?";
			params.add(sendStatus);
		}
		// page counts from 1: pageSize 25 and page 2 give limit 25 offset 25, rows 26 to 50 by
		// SENDSEQ.
		params.addAll(List.of(pageSize, (page - 1) * pageSize));
		List<ProductDTO> list = new ArrayList<>();
		for (String[] row : DBControlDao.get().select(sql + " order by SENDSEQ limit ? offset ?", params.toArray())) {
			ProductDTO dto = new ProductDTO();
			dto.setSENDSEQ(row[0]);
			dto.setShopprodno(row[1]);
			dto.setCompayny_goods_cd(row[2]);
			dto.setGoods_nm(row[3]);
			list.add(dto);
		}
		return list;
	}
}
