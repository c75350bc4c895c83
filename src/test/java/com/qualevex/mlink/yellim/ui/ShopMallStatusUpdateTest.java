/*
 * Exercises ShopMallStatusUpdate against the configured database and a MallStub process on port
 * 8089. Each test empties four tables, inserts shopprodin rows with one option row apiece, starts
 * the stub with the products the malls should hold, runs an update and checks the remaining rows
 * and the stub's request log. The display and progress window are shared by all tests. The session
 * user and stub are reset after each.
 */
package com.qualevex.mlink.yellim.ui;

import static org.junit.jupiter.api.Assertions.*;

import com.qualevex.mlink.yellim.common.YDMASessonUtil;
import com.qualevex.mlink.yellim.dto.ShoppingmallDTO;
import com.qualevex.mlink.yellim.dto.UserInfoDTO;
import com.qualevex.mlink.yellim.shop.dao.DBControlDao;

import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.ParseException;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ShopMallStatusUpdateTest {
	static Display display;
	static DBControlDao db = DBControlDao.get();
	static ShopMallStatusUpdate update = ShopMallStatusUpdate.get();
	Process stub;
	Path stubLog;

	@BeforeAll
	static void openWindow() {
		// The thread that makes the Display becomes SWT's UI thread, so every test runs its update
		// on it.
		display = new Display();
		Shell shell = new Shell(display);
		update.setShell(shell);
		CommonProgressDialog.get().open(shell);
	}

	@BeforeEach
	void clean() throws Exception {
		for (String table : List.of("shopprodin", "shopprodinopt", "shoppingmall", "preferences_mall")) {
			db.update("delete from " + table);
		}
	}

	@AfterEach
	void stopStub() throws Exception {
		// The session user is one static object, so values would leak into the next test.
		YDMASessonUtil.getUserInfo().setEnduse(null);
		YDMASessonUtil.getUserInfo().setPricetype(null);
		if (stub != null) {
			stub.destroy();
			// Waiting for exit frees port 8089 for the next test's stub.
			stub.waitFor();
		}
	}

	void startStub(String products) throws Exception {
		Path file = Files.writeString(Files.createTempFile("mall", ".txt"), products);
		stubLog = Files.createTempFile("mall", ".log");
		// Launches the stub as a separate JVM from its source file; its stdout, one line per
		// request, goes to stubLog.
		stub = new ProcessBuilder("java", "stubs/MallStub.java", "8089", file.toString()).redirectOutput(stubLog.toFile()).start();
		// Polls every 100 ms until the port accepts, so no request is sent before the server
		// listens.
		while (true) {
			try (Socket socket = new Socket("localhost", 8089)) {
				return;
			} catch (Exception e) {
				Thread.sleep(100);
			}
		}
	}

	void row(String shopcd, int shopseq, String shopprodno, int status, int sendStatus) throws Exception {
		// COMPAYNY_GOODS_CD is "G" plus the product number, e.g. P1 gives G1.
		db.update("insert into shopprodin (COMPNO, SHOPCD, SHOPSEQ, SHOPPRODNO, STATUS, SHOPSENDSTATUS, COMPAYNY_GOODS_CD) values (4, ?, ?, ?, ?, ?, ?)", shopcd, shopseq, shopprodno, status, sendStatus, "G" + shopprodno);
		// Links one option row to the product just inserted, taken as the highest SENDSEQ.
		db.update("insert into shopprodinopt select max(SENDSEQ), 'opt' from shopprodin");
	}

	List<String> remaining() throws Exception {
		return db.select("select SHOPPRODNO from shopprodin order by SENDSEQ").stream().map(r -> r[0]).toList();
	}

	static List<ShoppingmallDTO> account(String shopcd) {
		// SHOPSEQ stays 0 here; the caller's map keys supply the sequence.
		ShoppingmallDTO dto = new ShoppingmallDTO();
		dto.setSHOPCD(shopcd);
		dto.setSHOPNM(shopcd);
		dto.setSHOPPINGID("id");
		dto.setSHOPPINGPW("pw");
		return List.of(dto);
	}

	@Test
	void subscriptionCheckRefuses() throws Exception {
		startStub("shop9001 P1");
		row("shop9001", 1, "P1", 1, 0);
		UserInfoDTO user = YDMASessonUtil.getUserInfo();
		// Both a missing end date and a past one must bring up the expiry dialog and leave P1 in
		// place.
		for (String enduse : new String[] { null, "2020-01-01 00:00:00" }) {
			user.setEnduse(enduse);
			user.setPricetype(enduse == null ? null : "1");
			boolean[] shown = { false };
			// Fires inside the dialog's nested loop, records that it appeared and closes it by
			// title; without this the send call would not return.
			display.timerExec(500, () -> {
				for (Shell shell : display.getShells()) {
					if ("구독 안내".equals(shell.getText())) {
						shown[0] = true;
						shell.close();
					}
				}
			});
			update.ShopMallProductInfoSend(Map.of("shop9001", Map.of(1, account("shop9001"))));
			assertTrue(shown[0]);
			assertEquals(List.of("P1"), remaining());
		}
		user.setEnduse("2020/01/01");
		// An end date in this format must fail with ParseException even with no accounts.
		assertThrows(ParseException.class, () -> update.ShopMallProductInfoSend(Map.of()));
	}

	@Test
	void soldOutProductsAreDeletedOnTheMallAndInTheDatabase() throws Exception {
		// The malls hold P1, P2, P3 and P6 for shop0004 and P7 for shop00031; P4 and the row with
		// an empty product number exist only in the database.
		String mall = "shop0004 P1\nshop0004 P2\nshop0004 P3\nshop0004 P6\nshop00031 P7";
		row("shop0004", 1, "P1", 1, 0);
		row("shop0004", 1, "P2", 2, 0);
		row("shop0004", 1, "P3", 3, 0);
		row("shop0004", 1, "P4", 1, 0);
		row("shop0004", 1, "", 1, 0);
		row("shop0004", 1, "P6", 0, 0);
		row("shop00031", 1, "P7", 1, 0);
		// more than one page of 25
		for (int i = 10; i < 40; i++) {
			row("shop0004", 1, "P" + i, 1, 0);
			mall += "\nshop0004 P" + i;
		}
		startStub(mall);
		update.SoldOutProcess(Map.of("shop0004", Map.of(1, account("shop0004")), "shop00031", Map.of(1, account("shop00031"))));
		// Every STATUS 1 to 3 row goes, across more than one page, even P4 and the empty one that
		// the mall lacks; only P6 with STATUS 0 stays.
		assertEquals(List.of("P6"), remaining());
		assertEquals(2, db.select("select * from shopprodinopt").size());
		String log = Files.readString(stubLog);
		// shop0004 must log in and then delete with a cookie, while shop00031 deletes without one
		// and never logs in.
		for (String line : List.of("POST /shop0004/login", "DELETE /shop0004/products/P1 cookie", "DELETE /shop0004/products/P2", "DELETE /shop0004/products/P3", "DELETE /shop00031/products/P7 no cookie")) {
			assertTrue(log.contains(line), line);
		}
		assertFalse(log.contains("/shop00031/login"));
	}

	@Test
	void modifiedProductsAreDeletedBySetting() throws Exception {
		String mall = "shop9001 P1\nshop9001 P2";
		// With this settings row, the rows with send status 7000 are expected to go and the single
		// 6000 row to stay, over more than 25 rows.
		db.update("insert into preferences_mall values ('Y', 'N', 'N')");
		row("shop9001", 1, "P1", 0, 7000);
		row("shop9001", 1, "P2", 0, 6000);
		for (int i = 10; i < 40; i++) {
			row("shop9001", 1, "P" + i, 0, 7000);
			mall += "\nshop9001 P" + i;
		}
		startStub(mall);
		update.SoldOutProcess(Map.of("shop9001", Map.of(1, account("shop9001"))));
		assertEquals(List.of("P2"), remaining());
	}

	@Test
	void rowsStayWhenTheMallDoesNotAnswer() throws Exception {
		row("shop9001", 1, "P1", 1, 0);
		row("shop0004", 1, "P2", 1, 0);
		// No stub runs, so every mall call fails to connect and both rows must stay.
		update.SoldOutProcess(Map.of("shop9001", Map.of(1, account("shop9001")), "shop0004", Map.of(1, account("shop0004"))));
		assertEquals(List.of("P1", "P2"), remaining());
	}

	@Test
	void emptyAccountListDoesNotStopTheNextShopSequence() throws Exception {
		startStub("shop9001 P1");
		row("shop9001", 2, "P1", 1, 0);
		// TreeMap runs sequence 1, which has no accounts, before sequence 2, whose P1 must still
		// be deleted.
		update.SoldOutProcess(Map.of("shop9001", new java.util.TreeMap<>(Map.of(1, List.of(), 2, account("shop9001")))));
		assertEquals(List.of(), remaining());
	}
}
