/*
 * Deletes a product's shopprodin or shopprodinopt rows by SENDSEQ through DBControlDao, with one
 * statement per call. Only deleteProductIn returns the deleted row count.
 */
package com.qualevex.mlink.yellim.dao;

import com.qualevex.mlink.yellim.shop.dao.DBControlDao;

import java.sql.SQLException;

public class ProductDAO {
	static ProductDAO instance = new ProductDAO();

	public static ProductDAO get() {
		return instance;
	}

	public int deleteProductIn(String sendseq) throws SQLException {
		return DBControlDao.get().update("delete from shopprodin where SENDSEQ = ?", sendseq);
	}

	public void deleteOptProductIn(String sendseq) throws SQLException {
		DBControlDao.get().update("delete from shopprodinopt where SENDSEQ = ?", sendseq);
	}
}
