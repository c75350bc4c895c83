/*
 * Hands out one shared MallProductProcess for lookups and changes. Every shopcd gets that same
 * object and its HttpClient.
 */
package com.qualevex.mlink.yellim.factory;

public class ProductProcessFactory {
	static ProductProcessFactory instance = new ProductProcessFactory();
	private final MallProductProcess process = new MallProductProcess();

	public static ProductProcessFactory get() {
		return instance;
	}

	public IProductExistsProcess getProductExistsService(String shopcd) {
		return process;
	}

	public IProductModifyProcess getProductModifyObject(String shopcd) {
		return process;
	}
}
