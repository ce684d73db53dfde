package newv.szy.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.torviria.R;

public class DialogFactory {

	/** A cancelable dialog showing the layout; its buttons are the caller's to wire. */
	public static Dialog createDialog(Activity activity, int layout,
			DialogInterface.OnCancelListener cancelListener) {
		Dialog dialog = new Dialog(activity);
		dialog.setContentView(layout);
		dialog.setCancelable(true);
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
}
