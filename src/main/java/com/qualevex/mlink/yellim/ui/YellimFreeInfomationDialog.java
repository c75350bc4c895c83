/*
 * Shows a modal dialog with a fixed message and one OK button that closes it. open returns only
 * once the shell is disposed.
 */
package com.qualevex.mlink.yellim.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

// Tells that the subscription has expired.
public class YellimFreeInfomationDialog extends Dialog {
	public YellimFreeInfomationDialog(Shell parent) {
		super(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
	}

	public void open() {
		Shell shell = new Shell(getParent(), getStyle());
		shell.setText("구독 안내");
		shell.setLayout(new GridLayout());
		new Label(shell, SWT.WRAP).setText("구독 기간이 만료되었습니다.\n구독을 연장하신 후 다시 이용해 주세요.");
		Button ok = new Button(shell, SWT.PUSH);
		ok.setText("확인");
		ok.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, false));
		ok.addListener(SWT.Selection, e -> shell.close());
		// Enter presses OK.
		shell.setDefaultButton(ok);
		shell.pack();
		shell.open();
		Display display = shell.getDisplay();
		// This nested loop keeps dispatching other events, timers included, so callers on the UI
		// thread block here; the test closes the dialog from a timer.
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
	}
}
