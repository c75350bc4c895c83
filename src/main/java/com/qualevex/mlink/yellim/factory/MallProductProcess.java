/*
 * Each call builds its URL from the account's SHOPCD and the product's shopprodno, and sends any
 * session cookies as one Cookie header. isExistsProduct maps 200 to the response body, 404 to ""
 * and any other status to an IOException. modifyProcess sends a DELETE only for PROCESS_STATUS
 * 4000 and marks the result -1 otherwise. One HttpClient serves all calls of an instance.
 */
package com.qualevex.mlink.yellim.factory;

import com.qualevex.mlink.yellim.common.YDMAConfigUtil;
import com.qualevex.mlink.yellim.dto.ProductExistsProcessDTO;
import com.qualevex.mlink.yellim.dto.ProductModifyProcessDTO;
import com.qualevex.mlink.yellim.dto.ResultProcessDTO;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.stream.Collectors;

// Looks up and deletes products on the mall at the mall.url setting, each shop under its SHOPCD.
public class MallProductProcess implements IProductExistsProcess, IProductModifyProcess {
	private final HttpClient client = HttpClient.newHttpClient();

	private HttpResponse<String> send(String method, ProductExistsProcessDTO dto) throws IOException, InterruptedException {
		HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(YDMAConfigUtil.get("mall.url") + "/" + dto.getSHOPINFO().getSHOPCD() + "/products/" + dto.getPRODUCT().getShopprodno()))
				.method(method, HttpRequest.BodyPublishers.noBody());
		if (dto.getCOOKIES() != null) {
			// Cookies are joined as name=value pairs separated by "; ", e.g. {SESSIONID=abc, X=1}
			// gives "SESSIONID=abc; X=1".
			request.header("Cookie", dto.getCOOKIES().entrySet().stream().map(c -> c.getKey() + "=" + c.getValue()).collect(Collectors.joining("; ")));
		}
		return client.send(request.build(), HttpResponse.BodyHandlers.ofString());
	}

	@Override
	public String isExistsProduct(ProductExistsProcessDTO dto) throws Exception {
		HttpResponse<String> response = send("GET", dto);
		if (response.statusCode() == 200) {
			return response.body();
		} else if (response.statusCode() == 404) {
			return "";
		}
		throw new IOException("상품 조회 실패 : " + response.statusCode());
	}

	@Override
	public ResultProcessDTO modifyProcess(ProductModifyProcessDTO dto, String jobType, String message) throws Exception {
		ResultProcessDTO result = new ResultProcessDTO();
		result.setPRODUCT_CODE(dto.getPRODUCT().getSENDSEQ());
		// The && short-circuits, so no DELETE is sent unless the status is 4000. Any non-200
		// answer, such as 404 for a product the mall lacks, also takes the failure branch.
		if (dto.getPROCESS_STATUS() == 4000 && send("DELETE", dto).statusCode() == 200) {
			dto.getPRODUCT().setResult_text(message);
		} else {
			result.setRESULT_CODE(-1);
			dto.getPRODUCT().setResult_text("메세지 확인 실패.");
		}
		return result;
	}
}
