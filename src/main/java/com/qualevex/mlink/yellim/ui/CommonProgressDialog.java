/*
 * Keeps one shared progress window: open builds it under a parent with a bar above a read-only
 * scrolling log. The set methods move the bar and append log lines. Each change goes through run,
 * whose syncExec blocks the caller until the change is done, so callers may be on any thread.
 */
package com.qualevex.mlink.yellim.ui;

import com.qualevex.mlink.yellim.dto.ProductDTO;
import com.qualevex.mlink.yellim.dto.ShoppingmallDTO;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class CommonProgressDialog {
	static CommonProgressDialog instance = new CommonProgressDialog();

	private Shell shell;
	private ProgressBar bar;
	private Text log;

	public static CommonProgressDialog get() {
		return instance;
	}

	// Opens the progress window and returns its shell.
	public Shell open(Shell parent) {
		// Each open replaces the fields, so later updates go to the newest window.
		shell = new Shell(parent, SWT.SHELL_TRIM);
		shell.setText("쇼핑몰 상품 상태 갱신");
		shell.setLayout(new GridLayout());
		bar = new ProgressBar(shell, SWT.HORIZONTAL);
		bar.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		log = new Text(shell, SWT.MULTI | SWT.READ_ONLY | SWT.BORDER | SWT.V_SCROLL | SWT.WRAP);
		log.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		shell.setSize(700, 450);
		shell.open();
		return shell;
	}

	// Runs on the window's UI thread, then lets the window repaint. Does nothing with no window open.
	private void run(Runnable change) {
		if (shell == null || shell.isDisposed()) {
			return;
		}
		shell.getDisplay().syncExec(() -> {
			// Checked again on the UI thread because the window may close between the call and its
			// execution.
			if (!shell.isDisposed()) {
				change.run();
				// update() paints now, which keeps progress visible while the caller holds the UI
				// thread, as YellimMain does.
				shell.update();
			}
		});
	}

	public void setmaximumBack(int maximum) {
		run(() -> bar.setMaximum(maximum));
	}

	public void setValueBack(String message, int value) {
		run(() -> {
			log.append(message + "\n");
			bar.setSelection(value);
		});
	}

	public void setValueBackProd(String title, int value, ProductDTO item, ShoppingmallDTO shopInfo, String jobType, String jobResult, String logMsg, boolean isProdIn) {
		// Appends two lines: the title, then "[SHOPNM] compayny_goods_cd jobType jobResult :
		// logMsg", e.g. "[ShopA] G1 DELETE OK : done".
		setValueBack(title + "\n" + String.format("[%s] %s %s %s : %s", shopInfo.getSHOPNM(), item.getCompayny_goods_cd(), jobType, jobResult, logMsg), value);
	}
}
