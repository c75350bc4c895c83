/*
 * Runs the whole program on the SWT thread. It makes a root shell and the progress window, loads
 * all mall accounts from the database and hands them, grouped by SHOPCD and then SHOPSEQ, to
 * ShopMallStatusUpdate.ShopMallProductInfoSend. After that it pumps events until the progress
 * window is disposed, then disposes the display.
 */
package com.qualevex.mlink.yellim;

import com.qualevex.mlink.yellim.dto.ShoppingmallDTO;
import com.qualevex.mlink.yellim.shop.dao.ShopCommonDao;
import com.qualevex.mlink.yellim.ui.CommonProgressDialog;
import com.qualevex.mlink.yellim.ui.ShopMallStatusUpdate;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class YellimMain {
	public static void main(String[] args) throws Exception {
		Display display = new Display();
		Shell shell = new Shell(display);
		ShopMallStatusUpdate.get().setShell(shell);
		// The root shell is never opened; it only parents the progress window and is handed to
		// ShopMallStatusUpdate.
		Shell progress = CommonProgressDialog.get().open(shell);

		// SHOPCD → SHOPSEQ → the accounts of that shop sequence
		Map<String, Map<Integer, List<ShoppingmallDTO>>> mapList = ShopCommonDao.get().getShoppingmallList().stream()
				.collect(Collectors.groupingBy(ShoppingmallDTO::getSHOPCD, LinkedHashMap::new, Collectors.groupingBy(ShoppingmallDTO::getSHOPSEQ, LinkedHashMap::new, Collectors.toList())));
		// Both groupings use LinkedHashMap, so the query's SHOPCD, SHOPSEQ order survives: rows
		// (A,1),(A,1),(A,2) become {A={1=[two accounts], 2=[one]}}; this call finishes before the
		// event loop below starts.
		ShopMallStatusUpdate.get().ShopMallProductInfoSend(mapList);

		while (!progress.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		display.dispose();
	}
}
