/*
 * Acts on one product at a mall; MallProductProcess stores message as the product's result text on
 * success.
 */
package com.qualevex.mlink.yellim.factory;

import com.qualevex.mlink.yellim.dto.ProductModifyProcessDTO;
import com.qualevex.mlink.yellim.dto.ResultProcessDTO;

public interface IProductModifyProcess {
	ResultProcessDTO modifyProcess(ProductModifyProcessDTO dto, String jobType, String message) throws Exception;
}
