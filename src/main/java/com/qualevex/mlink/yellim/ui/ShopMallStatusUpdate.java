/*
 * Runs a clean-up pass over registered mall accounts once the session user's subscription is
 * confirmed. For each shop code and shop sequence it counts listed products with STATUS 1, 2 or 3
 * and, when two system settings allow it, products with send status 7000 or 6000. It then works
 * through them in pages of 25. Each product is checked on the mall through the factory's exists
 * service and sent to the factory's modify process with status 4000, and its local product and
 * option rows are deleted on success or when the mall no longer has it. All progress and
 * per-product log lines go to the CommonProgressDialog singleton, and callers reach the class
 * through the eager singleton from get().
 */
package com.qualevex.mlink.yellim.ui;

import com.qualevex.mlink.yellim.common.YDMASessonUtil;
import com.qualevex.mlink.yellim.common.YDMAStringUtil;
import com.qualevex.mlink.yellim.dao.ProductDAO;
import com.qualevex.mlink.yellim.dto.PreferencesMallDTO;
import com.qualevex.mlink.yellim.dto.ProductDTO;
import com.qualevex.mlink.yellim.dto.ProductExistsProcessDTO;
import com.qualevex.mlink.yellim.dto.ProductModifyProcessDTO;
import com.qualevex.mlink.yellim.dto.ResultProcessDTO;
import com.qualevex.mlink.yellim.dto.ShoppingmallDTO;
import com.qualevex.mlink.yellim.factory.IProductExistsProcess;
import com.qualevex.mlink.yellim.factory.IProductModifyProcess;
import com.qualevex.mlink.yellim.factory.ProductProcessFactory;
import com.qualevex.mlink.yellim.helper.LoginHelper;
import com.qualevex.mlink.yellim.shop.dao.DBControlDao;
import com.qualevex.mlink.yellim.shop.dao.ShopCommonDao;
import com.qualevex.mlink.yellim.shop.dao.ShopProductDao;

import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class ShopMallStatusUpdate {
	/**
	 * Created eagerly at class load, so every caller of get() shares this one object and its shell
	 * field.
	 */
	static ShopMallStatusUpdate instance = new ShopMallStatusUpdate();
	/**
	 * Only used to stamp the message reported after the 7000 ms pause at the end of
	 * SoldOutProcess.
	 */
	DateTimeFormatter myFormatObj = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	/**
	 * Parent for the expiry dialog. When it is null or disposed, showYellimFreeInformationDialog
	 * builds a new Shell instead.
	 */
	private Shell shell;

	public static ShopMallStatusUpdate get() {
		return instance;
	}

	public void setShell(Shell shell) {
		this.shell = shell;
	} // setShell()

	/**
	 * Gate before the clean-up. The run goes ahead only when the session's end-use string parses
	 * and lies strictly after the current time, and the price type is one of "1" to "6". A missing
	 * value or an end date that has passed reports the expiry message and opens the dialog. A
	 * string that does not match the pattern makes parse throw, and that exception leaves this
	 * method.
	 */
	public void ShopMallProductInfoSend(final Map<String, Map<Integer, List<ShoppingmallDTO>>> mapList) throws Exception {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date enduse = null;
		String enduseStr = YDMASessonUtil.getUserInfo().getEnduse();

		if (enduseStr != null) {
			enduse = formatter.parse(enduseStr);
		}

		Date today = new Date();
		String pricetype = YDMASessonUtil.getUserInfo().getPricetype();

		// Checked first so that before() and isPriceType never get a null. For example, price type
		// "7" with a future end date falls to the else branch.
		if (enduse == null || pricetype == null) {
			setValueBack("구독 기간이 만료되었습니다.", 0);
			this.showYellimFreeInformationDialog();
		} else if (today.before(enduse) && isPriceType(pricetype)) {
			SoldOutProcess(mapList);
		} else {
			setValueBack("구독 기간이 만료되었습니다.", 0);
			this.showYellimFreeInformationDialog();
		}
	} // ShopMallProductInfoSend()

	/**
	 * Any exception outside the per-sequence loop, such as reading the system settings or an
	 * interrupted sleep, is caught by the outer catch and reported, so nothing is thrown to the
	 * caller.
	 */
	public void SoldOutProcess(Map<String, Map<Integer, List<ShoppingmallDTO>>> mapList) throws Exception {
		try {
			PreferencesMallDTO conf = ShopCommonDao.get().getSystemConf();

			// A missing setting counts as "N". prodsearchyn enables the 7000 status count and
			// prodsearchyn2 the 6000 count.
			String prodsearchyn = conf.getPRODSEARCHYN() == null ? "N" : conf.getPRODSEARCHYN();
			String prodsearchyn2 = conf.getPRODSEARCHYN2() == null ? "N" : conf.getPRODSEARCHYN2();

			for (String shopcd : mapList.keySet()) {
				Map<Integer, List<ShoppingmallDTO>> map = mapList.get(shopcd);

				for (Integer shopseq : map.keySet()) {
					List<ShoppingmallDTO> shopList = map.get(shopseq);

					// A failure for one shop sequence is reported and skips the rest of its steps,
					// but the loop continues with the next one.
					try {
						// The first entry supplies the shop name and id used in messages and
						// passed down. An empty list throws here, and the inner catch reports it
						// under the shop code and sequence.
						ShoppingmallDTO shopInfo = shopList.get(0);

						// 1. 품단종 처리 대상 건수 조회
						int soldOutcount = 0;
						// The count call returns a map of counts as strings. Every value is
						// summed, so the total covers all entries it returns for STATUS 1, 2 and 3
						// of this shop code and sequence.
						Map<String, String> tabCounts = ShopProductDao.get().getShopProductInTabShopUserCount("", "", "", "STATUS", "1,2,3", "", "", shopcd, shopseq, true);
						for (String val : tabCounts.values()) {
							soldOutcount += YDMAStringUtil.convertToInt(val);
						}
						if (soldOutcount > 0) { // 품단종 처리가 필요한 경우 처리 시작
							procSoldout(shopcd, String.valueOf(shopseq), soldOutcount, shopInfo);
						} else {
							setValueBack("[" + shopInfo.getSHOPNM() + " - " + shopInfo.getSHOPPINGID() + "] 품단종 대상 상품이 없습니다.", 0);
						}

						// Sum of the 7000 and 6000 counts. When neither setting is "Y" it stays 0
						// and only the no-target message is shown.
						int modifyProdCount = 0;
						// 2. 수정 상품 처리
						if (prodsearchyn.equals("Y")) {
							Map<String, String> tabCounts2 = ShopProductDao.get().getShopProductInTabShopUserCount("", "", "", "SHOPSENDSTATUS", "7000", "", "", shopcd, shopseq, true);
							for (String val : tabCounts2.values()) {
								modifyProdCount += YDMAStringUtil.convertToInt(val);
							}
						}

						if (prodsearchyn2.equals("Y")) {
							Map<String, String> tabCounts3 = ShopProductDao.get().getShopProductInTabShopUserCount("", "", "", "SHOPSENDSTATUS", "6000", "", "", shopcd, shopseq, true);
							for (String val : tabCounts3.values()) {
								modifyProdCount += YDMAStringUtil.convertToInt(val);
							}
						}

						if (modifyProdCount > 0) { // 수정상품 처리가 필요한 경우 처리 시작
							procModifyProd(shopcd, String.valueOf(shopseq), modifyProdCount, shopInfo, prodsearchyn, prodsearchyn2);
						} else {
							setValueBack("[" + shopInfo.getSHOPNM() + " - " + shopInfo.getSHOPPINGID() + "] 수정 대상 상품이 없습니다.", 0);
						}
					} catch (Exception e) {
						setValueBack("[" + shopcd + " - " + shopseq + "] 처리 중 에러 발생 : " + e.getMessage(), 0);
					}
				}
			} // for(String shopcd: mapList.keySet())

			// Reached only when the outer try did not fail. The pause of 7000 ms comes before the
			// message announcing that the run starts again.
			Thread.sleep(7000);
			String formattedDate = LocalDateTime.now().format(myFormatObj);
			setValueBack("(" + formattedDate + ") 즉시 다시 실행 합니다.", 0);
		} catch (Exception e) {
			setValueBack("처리 중 에러 발생 : " + e.getMessage(), 0);
		}
	} // SoldOutProcess

	private void procSoldout(String shopcd, String shopseq, int allcount, ShoppingmallDTO shopInfo) throws Exception {
		// Pages hold 25 rows. For example, 53 rows gives block 2 and mod 3, so 3 pages. A count of
		// 0 still gives one page, so the loop and the cleanup delete run once. Pages run from the last
		// to the first, so the rows deleted on one page do not shift those of the pages still to come.
		int block = allcount / 25;
		int mod = allcount % 25;
		int totalpage = block + (mod > 0 ? 1 : 0);
		if (totalpage == 0) {
			totalpage = 1;
		}
		String shopinfoStr = String.format("[%s - %s] ", shopInfo.getSHOPNM(), shopInfo.getSHOPPINGID());
		setValueBack(shopinfoStr + "전체 " + totalpage + "페이지, 총 " + allcount + "개 품단종 처리를 시작합니다.", 0);

		// Reassigned on every page. The initial empty list is never read.
		List<ProductDTO> parents_original = new ArrayList<>();
		for (int i = totalpage; i >= 1; i--) {
			setValueBack(shopinfoStr + "(" + i + ") 페이지 검색 중..", 0);
			// Asks for page i at size 25, with status 0 and flag true. The modify path uses its
			// own statuses and flag false.
			parents_original = ShopProductDao.get().getShopProductInList_V2(25, i, shopcd, shopseq, 0, true);
			if (parents_original.size() > 0) { // 품단종 처리 상품 존재시
				setValueBack("(" + i + ") " + parents_original.size() + "건 검색 완료 동기화 작업 시작", 0);

				// Rows whose shop product number is empty are skipped here. They are the ones the
				// delete at the end of each page removes.
				List<ProductDTO> products = parents_original.stream().filter(d -> !d.getShopprodno().isEmpty()).collect(Collectors.toList());

				if (products.size() == 0) {
					setValueBack(shopinfoStr + "(" + i + ") 이미 품단종 처리되었습니다.", 0);
				} else {
					// Resets the progress maximum to this page's filtered size, so the count
					// passed per product restarts from 1 on every page.
					CommonProgressDialog.get().setmaximumBack(products.size());
					// Every product of the page gets send status "2000" before it is handed to
					// processShopProdin.
					products.stream().forEach(d -> d.setSendstats("2000"));

					setValueBack(shopinfoStr + "(" + i + ") 페이지 " + products.size() + "개 품단종 상품 삭제 시작", 0);
					processShopProdin(products, shopInfo, true);
				}
			}

			// Runs after every page, even one that returned no rows. It matches on shop code and
			// compno 4 only, not on shop sequence.
			String text = "delete from shopprodin where compno = 4 and shopcd='" + shopcd + "' and SHOPPRODNO='';";
			DBControlDao.get().setUpdateTable(text);
		}

		setValueBack(shopinfoStr + "품단종 처리 완료", 0);
	}

	/**
	 * Same paging and clean-up as procSoldout, but for send statuses 7000 and 6000. Each is
	 * enabled by its own setting, as read in SoldOutProcess.
	 */
	private void procModifyProd(String shopcd, String shopseq, int allcount, ShoppingmallDTO shopInfo, String prodsearchyn, String prodsearchyn2) throws Exception {

		// The page count comes from the combined total. For example, 30 rows of 7000 and 10 of
		// 6000 give 40 and 2 pages.
		int block = allcount / 25;
		int mod = allcount % 25;
		int totalpage = block + (mod > 0 ? 1 : 0);
		if (totalpage == 0) {
			totalpage = 1;
		}
		String shopinfoStr = String.format("[%s - %s] ", shopInfo.getSHOPNM(), shopInfo.getSHOPPINGID());
		setValueBack(shopinfoStr + "전체 " + totalpage + "페이지, 총 " + allcount + "개 수정 상품 삭제 처리를 시작합니다.", 0);

		// Last page first, as in procSoldout.
		for (int i = totalpage; i >= 1; i--) {
			setValueBack(shopinfoStr + "(" + i + ") 페이지 검색 중..", 0);

			List<ProductDTO> parents_original = new ArrayList<>();
			List<ProductDTO> addData = new ArrayList<>();
			// Each enabled status is queried separately for page i at size 25 and the results are
			// appended, so one page can gather up to 50 rows.
			if (prodsearchyn.equals("Y")) {
				addData = ShopProductDao.get().getShopProductInList_V2(25, i, shopcd, shopseq, 7000, false);
				if (addData.size() > 0) {
					parents_original.addAll(addData);
				}
			}
			if (prodsearchyn2.equals("Y")) {
				addData = ShopProductDao.get().getShopProductInList_V2(25, i, shopcd, shopseq, 6000, false);
				if (addData.size() > 0) {
					parents_original.addAll(addData);
				}
			}

			if (parents_original.size() > 0) { // 수정 상품 존재시
				List<ProductDTO> products = parents_original.stream().filter(d -> !d.getShopprodno().isEmpty()).collect(Collectors.toList());
				if (products.size() == 0) {
					setValueBack(shopinfoStr + "(" + i + ") 이미 삭제 처리되었습니다.", 0);
				} else {
					CommonProgressDialog.get().setmaximumBack(products.size());
					products.stream().forEach(d -> d.setSendstats("2000"));
					setValueBack(shopinfoStr + "(" + i + ") " + products.size() + "개 수정 상품 삭제 시작", 0);

					// Passes true as procSoldout does, so the start message inside
					// processShopProdin is the sold-out wording here too.
					processShopProdin(products, shopInfo, true);
				}
			}

			String text = "delete from shopprodin where compno=4 and shopcd='" + shopcd + "' and SHOPPRODNO='';";

			DBControlDao.get().setUpdateTable(text);
		}
		setValueBack(shopinfoStr + "수정 처리 완료", 0);
	}

	/**
	 * Shop codes that need a login cookie before the exists and modify calls. For shop00031 the
	 * login also needs the second-auth setting to be "Y".
	 */
	List<String> mallList = Arrays.asList("shop0004", "shop0055", "shop0106", "shop00671", "shop00681", "shop0076", "shop0110", "shop00031", "shop0075");

	/**
	 * Handles one page of products in order, with count as the progress value. An exception stops
	 * the remaining products of this list and reports it in place of the total. resultCnt adds
	 * only rows that deleteProductIn reports as deleted.
	 */
	private void processShopProdin(List<ProductDTO> products, ShoppingmallDTO shopInfo, boolean isSoldOut) {
		int count = 0, resultCnt = 0;
		String shopnm = shopInfo.getSHOPNM();
		String shopcd = shopInfo.getSHOPCD();
		String shopinfoStr = String.format("[%s - %s(%s)]", shopnm, shopInfo.getSHOPPINGID(), shopInfo.getNICKNM1());
		String comment = ""; // 로그에 기록할 내용을 담음
		// Stays null for shops outside mallList, and for shop00031 when second auth is off. It is
		// then passed as null to both services.
		Map<String, String> cookies = null;
		try {
			if (isSoldOut) {
				setValueBack(shopinfoStr + " 전체 " + products.size() + "개 상품의 품단종 처리를 시작합니다.", 0);
			} else {
				setValueBack(shopinfoStr + " 전체 " + products.size() + "개 상품의 수정대기 처리를 시작합니다.", 0);
			}

			if (mallList.contains(shopcd)) {
				boolean isElevenStAuthEnabled = shopcd.equals("shop00031") && "Y".equals(ShopCommonDao.get().getSystemConf().getSecondAuth11styn());
				if (isElevenStAuthEnabled || !shopcd.equals("shop00031")) {
					cookies = LoginHelper.loginCookie(shopInfo);
				}
			}

			for (ProductDTO product : products) {
				count++;
				String compaynyGoodsCd = product.getCompayny_goods_cd();
				String goodsNm = product.getGoods_nm();

				// An empty string means the product is not on the mall and "ERROR" means the check
				// failed. Any other value counts as found, and for shop0055 it is the mall's
				// product number.
				String returnValue = procExists(product, shopInfo, cookies);
				if (returnValue.equals("") || returnValue.equals("ERROR")) { // 상품이 없거나 조회 중 오류가 발생한 경우
					if (returnValue.equals("")) { // 쇼핑몰에 상품이 존재하지 않는 경우
						// The not-found case deletes by SENDSEQ, while the success case below
						// deletes by the PRODUCT_CODE that the modify result returns. A log line
						// is written only when a row was actually deleted.
						int cnt = ProductDAO.get().deleteProductIn(product.getSENDSEQ());
						ProductDAO.get().deleteOptProductIn(product.getSENDSEQ());

						resultCnt += cnt;

						if (cnt > 0) {
							comment = String.format(" %s [%s] %s\n → 쇼핑몰에 해당 상품이 존재하지 않아 삭제 처리합니다.", shopinfoStr, compaynyGoodsCd, goodsNm);
							setValueBackProd(comment, count, product, shopInfo, "YEL_DEL_AUT", "실패", "해당 상품이 쇼핑몰에 존재하지 않습니다.", true);
						}
					} else {
						// On a failed check nothing is deleted locally, so the product stays
						// listed and is picked up again by a later run.
						comment = String.format(" %s [%s] %s\n → 상품을 조회하는 도중 에러가 발생하였습니다. 쇼핑몰에서 상품을 확인해 주세요.", shopinfoStr, compaynyGoodsCd, goodsNm);
						setValueBackProd(comment, count, product, shopInfo, "YEL_DEL_AUT", "실패", "삭제 작업 중 실패 처리되었습니다. 쇼핑몰에서 상품을 확인해 주세요.", true);
					}

					continue; // 다음 상품 처리로 넘어감.
				}

				// shop0055는 조회로 받은 shopprodno로 갱신
				if (shopcd.equals("shop0055")) {
					if (!product.getShopprodno().equals(returnValue)) {
						product.setShopprodno(returnValue);
					}
				}

				ProductModifyProcessDTO processDTO = new ProductModifyProcessDTO();
				processDTO.setPRODUCT(product);
				processDTO.setSHOPINFO(shopInfo);
				processDTO.setPROCESS_STATUS(4000);
				processDTO.setCOOKIES(cookies);

				IProductModifyProcess process = ProductProcessFactory.get().getProductModifyObject(shopcd);
				ResultProcessDTO result = process.modifyProcess(processDTO, "YEL_DEL_AUT", "상품을 쇼핑몰에서 삭제 처리했습니다.");

				// shop0055는 메세지 확인에 실패해도 재조회 시 상품이 없으면 삭제된 것으로 처리
				if (result.getRESULT_CODE() == 0 || (shopcd.equals("shop0055") && "메세지 확인 실패.".equals(processDTO.getPRODUCT().getResult_text()) && procExists(product, shopInfo, cookies).equals(""))) {
					int cnt = ProductDAO.get().deleteProductIn(result.getPRODUCT_CODE());
					ProductDAO.get().deleteOptProductIn(result.getPRODUCT_CODE());

					resultCnt += cnt;

					if (cnt > 0) {
						comment = String.format(" %s [%s] %s\n → 정상적으로 삭제 처리되었습니다.", shopinfoStr, compaynyGoodsCd, goodsNm);
						setValueBackProd(comment, count, product, shopInfo, "YEL_DEL_AUT", "성공", "[자동 - 삭제] 상품이 엠링크에서 삭제되었습니다.", true);
					}
				} else {
					comment = String.format(" %s [%s] %s\n → 삭제 작업 중 실패 처리되었습니다. 쇼핑몰에서 상품을 확인해 주세요.", shopinfoStr, compaynyGoodsCd, goodsNm);
					setValueBackProd(comment, count, product, shopInfo, "YEL_DEL_AUT", "실패", "삭제 작업 중 실패 처리되었습니다. 쇼핑몰에서 상품을 확인해 주세요.", true);
				}
			}

			setValueBack(shopinfoStr + " 총 " + resultCnt + "건의 상품이 처리되었습니다.", 0);
		} catch (Exception e) {
			setValueBack(shopinfoStr + " 삭제 중 에러 발생 : " + e.getMessage() + "]", 0);
		}
	} // processShopProdin()

	/**
	 * Maps every exception, including a missing service for the shop code, to "ERROR". Otherwise
	 * the service's answer is returned unchanged.
	 */
	private String procExists(ProductDTO product, ShoppingmallDTO shopInfo, Map<String, String> cookies) {
		try {
			IProductExistsProcess service = ProductProcessFactory.get().getProductExistsService(shopInfo.getSHOPCD());
			ProductExistsProcessDTO dto = new ProductExistsProcessDTO();
			dto.setPRODUCT(product);
			dto.setSHOPINFO(shopInfo);
			dto.setCOOKIES(cookies);

			return service.isExistsProduct(dto);
		} catch (Exception e) {
		}
		return "ERROR"; // 조회과정에서 오류가 나면 ERROR 반환
	}

	private boolean isPriceType(String priceType) {
		// Exact string match, so values such as "01" or " 1" are rejected.
		if (priceType.equals("1") || priceType.equals("2") || priceType.equals("3") || priceType.equals("4") || priceType.equals("5") || priceType.equals("6")) {
			return true;
		} else {
			return false;
		}
	}

	public void showYellimFreeInformationDialog() {
		// Reuses the current thread's Display when there is one. Otherwise it creates a new
		// Display.
		Display display = Display.getCurrent() != null ? Display.getCurrent() : new Display();
		Shell dialogShell = (this.shell == null || this.shell.isDisposed()) ? new Shell(display) : this.shell;
		YellimFreeInfomationDialog dialog = new YellimFreeInfomationDialog(dialogShell);
		dialog.open();
	}


	/**
	 * Every call in this class passes 0 as the value.
	 */
	private void setValueBack(String message, int value) {
		CommonProgressDialog.get().setValueBack(message, value);
	}

	private void setValueBackProd(String title, int value, ProductDTO item, ShoppingmallDTO shopInfo, String jobType, String jobResult, String logMsg, boolean isProdIn) {
		CommonProgressDialog.get().setValueBackProd(title, value, item, shopInfo, jobType, jobResult, logMsg, isProdIn);
	}
}
