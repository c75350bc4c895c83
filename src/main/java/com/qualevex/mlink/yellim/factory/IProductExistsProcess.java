package com.qualevex.mlink.yellim.factory;

import com.qualevex.mlink.yellim.dto.ProductExistsProcessDTO;

public interface IProductExistsProcess {
	// The mall's product number, or "" when the mall has no such product.
	String isExistsProduct(ProductExistsProcessDTO dto) throws Exception;
}
