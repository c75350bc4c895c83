/*
 * Posts the account's URL-encoded SHOPPINGID and SHOPPINGPW as a form to
 * <mall.url>/<SHOPCD>/login. It turns the Set-Cookie headers of a 200 answer into an ordered map,
 * which callers put into ProductExistsProcessDTO as COOKIES. Any other status throws IOException.
 */
package com.qualevex.mlink.yellim.helper;

import com.qualevex.mlink.yellim.common.YDMAConfigUtil;
import com.qualevex.mlink.yellim.dto.ShoppingmallDTO;

import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class LoginHelper {
	// Logs in to the account's mall and returns the session cookies, name → value.
	public static Map<String, String> loginCookie(ShoppingmallDTO shopInfo) throws IOException, InterruptedException {
		String form = "SHOPPINGID=" + URLEncoder.encode(shopInfo.getSHOPPINGID(), StandardCharsets.UTF_8)
				+ "&SHOPPINGPW=" + URLEncoder.encode(shopInfo.getSHOPPINGPW(), StandardCharsets.UTF_8);
		HttpRequest request = HttpRequest.newBuilder(URI.create(YDMAConfigUtil.get("mall.url") + "/" + shopInfo.getSHOPCD() + "/login"))
				.header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString(form)).build();
		// A fresh HttpClient is built for each login, so no cookie state is shared with
		// MallProductProcess's client.
		HttpResponse<String> response = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString());
		if (response.statusCode() != 200) {
			throw new IOException("로그인 실패 : " + response.statusCode());
		}
		Map<String, String> cookies = new LinkedHashMap<>();
		for (String header : response.headers().allValues("Set-Cookie")) {
			// Only the text before the first ';' counts, so attributes like Path are dropped:
			// "SESSIONID=x; Path=/" gives SESSIONID → x. A header with no '=' maps its name to "",
			// and a repeated name keeps its last value.
			String[] pair = header.split(";", 2)[0].split("=", 2);
			cookies.put(pair[0].trim(), pair.length > 1 ? pair[1].trim() : "");
		}
		return cookies;
	}
}
