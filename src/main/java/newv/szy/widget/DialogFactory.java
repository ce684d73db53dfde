/*
 * Builds cancelable dialogs from layouts and routes their button clicks. Both factory overloads
 * share one setup, and setButtonListener wires a dialog after it is built.
 */
package newv.szy.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.torviria.R;

public class DialogFactory {

	/** A cancelable dialog showing the layout; its buttons are wired with setButtonListener. */
	public static Dialog createDialog(Activity activity, int layout,
			DialogInterface.OnCancelListener cancelListener) {
		Dialog dialog = new Dialog(activity);
		dialog.setContentView(layout);
		dialog.setCancelable(true);
		// Canceling calls this listener; with null, a cancel just closes the dialog.
		dialog.setOnCancelListener(cancelListener);
		return dialog;
	}

	/** The same, with the message shown in the layout's dialog_message text. */
	public static Dialog createDialog(Activity activity, int layout, String message,
			DialogInterface.OnCancelListener cancelListener) {
		Dialog dialog = createDialog(activity, layout, cancelListener);
		((TextView) dialog.findViewById(R.id.dialog_message)).setText(message);
		return dialog;
	}

	/** Hands the clicks on the dialog's ok, cancel and close buttons to the listener. */
	public static void setButtonListener(Dialog dialog, View.OnClickListener listener) {
		// One listener gets all three buttons, so it tells them apart by the id of the clicked
		// view. Every one of these ids must exist in the layout.
		for (int id : new int[] { R.id.ac_common_ok_btn, R.id.ac_common_cancel_btn, R.id.ac_common_dialog_close_btn }) {
			dialog.findViewById(id).setOnClickListener(listener);
		}
	}
}
