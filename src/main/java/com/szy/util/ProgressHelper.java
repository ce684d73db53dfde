/*
 * Owns at most one ProgressDialog. show dismisses the current dialog first, so dialogs never
 * stack, and hideProgress does nothing when no dialog is shown.
 */
package com.szy.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Shows one progress dialog at a time and hides it again.
 */
public class ProgressHelper {

	private ProgressDialog dialog;

	public void show(Context context, String title, String message) {
		hideProgress();
		dialog = ProgressDialog.show(context, title, message);
	}

	public void hideProgress() {
		if (dialog != null) {
			dialog.dismiss();
			// Clearing the field makes a second hide do nothing, rather than dismissing the same
			// dialog again.
			dialog = null;
		}
	}
}
