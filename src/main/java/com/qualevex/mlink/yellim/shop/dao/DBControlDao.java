/*
 * Runs SQL on the database given by the db.url, db.user and db.password settings. Each call opens
 * its own JDBC connection, and try-with-resources closes it along with the statement and result
 * set. select and update bind parameters in order through prepare.
 */
package com.qualevex.mlink.yellim.shop.dao;

import com.qualevex.mlink.yellim.common.YDMAConfigUtil;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DBControlDao {
	static DBControlDao instance = new DBControlDao();

	public static DBControlDao get() {
		return instance;
	}

	private Connection getConnection() throws SQLException {
		return DriverManager.getConnection(YDMAConfigUtil.get("db.url"), YDMAConfigUtil.get("db.user"), YDMAConfigUtil.get("db.password"));
	}

	// Rows of the query's result, each column read as a String.
	public List<String[]> select(String sql, Object... params) throws SQLException {
		try (Connection con = getConnection(); PreparedStatement ps = prepare(con, sql, params); ResultSet rs = ps.executeQuery()) {
			List<String[]> rows = new ArrayList<>();
			int columns = rs.getMetaData().getColumnCount();
			while (rs.next()) {
				String[] row = new String[columns];
				for (int i = 0; i < columns; i++) {
					// JDBC columns count from 1, hence i + 1; getString gives null for SQL NULL.
					row[i] = rs.getString(i + 1);
				}
				rows.add(row);
			}
			return rows;
		}
	}

	/**
	 * Returns the affected row count. Under JDBC's default auto-commit each call commits alone, so
	 * two calls never form one transaction.
	 */
	public int update(String sql, Object... params) throws SQLException {
		try (Connection con = getConnection(); PreparedStatement ps = prepare(con, sql, params)) {
			return ps.executeUpdate();
		}
	}

	private PreparedStatement prepare(Connection con, String sql, Object... params) throws SQLException {
		PreparedStatement ps = con.prepareStatement(sql);
		for (int i = 0; i < params.length; i++) {
			// params[i] fills the (i+1)th "?", so the argument order must follow the SQL text;
			// setObject leaves the type mapping to the driver.
			ps.setObject(i + 1, params[i]);
		}
		return ps;
	}

	/**
	 * Runs a statement without parameters and drops the row count.
	 */
	public void setUpdateTable(String sql) throws SQLException {
		update(sql);
	}
}
