/*
 * Reads the settings row and the account list through DBControlDao and turns the string rows into
 * DTOs.
 */
package com.qualevex.mlink.yellim.shop.dao;

import com.qualevex.mlink.yellim.dto.PreferencesMallDTO;
import com.qualevex.mlink.yellim.dto.ShoppingmallDTO;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ShopCommonDao {
	static ShopCommonDao instance = new ShopCommonDao();

	public static ShopCommonDao get() {
		return instance;
	}

	public PreferencesMallDTO getSystemConf() throws SQLException {
		PreferencesMallDTO conf = new PreferencesMallDTO();
		// limit 1 reads at most one row; with none, every flag stays null.
		for (String[] row : DBControlDao.get().select("select PRODSEARCHYN, PRODSEARCHYN2, SECONDAUTH11STYN from preferences_mall limit 1")) {
			conf.setPRODSEARCHYN(row[0]);
			conf.setPRODSEARCHYN2(row[1]);
			conf.setSecondAuth11styn(row[2]);
		}
		return conf;
	}

	public List<ShoppingmallDTO> getShoppingmallList() throws SQLException {
		List<ShoppingmallDTO> list = new ArrayList<>();
		// This ordering is what YellimMain's LinkedHashMap grouping keeps as the processing order
		// of shops and sequences.
		for (String[] row : DBControlDao.get().select("select SHOPCD, SHOPSEQ, SHOPNM, SHOPPINGID, SHOPPINGPW, NICKNM1 from shoppingmall order by SHOPCD, SHOPSEQ")) {
			ShoppingmallDTO dto = new ShoppingmallDTO();
			dto.setSHOPCD(row[0]);
			// SHOPSEQ must be numeric text: Integer.parseInt throws NumberFormatException
			// otherwise, including for SQL NULL.
			dto.setSHOPSEQ(Integer.parseInt(row[1]));
			dto.setSHOPNM(row[2]);
			dto.setSHOPPINGID(row[3]);
			dto.setSHOPPINGPW(row[4]);
			dto.setNICKNM1(row[5]);
			list.add(dto);
		}
		return list;
	}
}
