/*
 * Wraps a DialogInterface so button callbacks receive the dialog that fired them.
 */
package app.dialog;

import android.content.DialogInterface;

public class DialogHandle {

	public DialogInterface dialog;
	public String tag;
	
	public DialogHandle() {
	}
	public DialogHandle(DialogInterface dialog) {
		this.dialog = dialog;
	}
	
}
