/*
 * Sets the template every account screen follows. onCreate stores the activity as context, then
 * calls initContent to build the views and initData to fill them, in that order. It also gathers
 * the feedback helpers: short and long toasts, a toast with its own background, an error-code
 * toast, one shared progress dialog, and showing or hiding the soft keyboard.
 */
package com.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.szy.util.ProgressHelper;
import com.torviria.R;

/**
 * Base of the account screens: builds the screen through initContent and initData, and gives
 * them toasts, a progress dialog and the soft keyboard.
 */
public abstract class BaseActivity extends Activity {

	/**
	 * Set to this activity in onCreate, before initContent runs, so subclasses can use it in both
	 * init methods.
	 */
	protected Context context;
	/**
	 * One helper per screen, so a new showProgress replaces the shown dialog instead of stacking
	 * on it.
	 */
	private final ProgressHelper progressHelper = new ProgressHelper();

	protected abstract void initContent();

	protected abstract void initData();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// The views exist only after initContent, so initData can rely on them.
		initContent();
		initData();
	}

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void showToast(String text, int background) {
		// setView swaps in this TextView in place of the default view, which is why the text is
		// set on the view as well.
		Toast toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		TextView view = new TextView(this);
		view.setText(text);
		view.setBackgroundResource(background);
		toast.setView(view);
		toast.show();
	}

	public void showTip(String text) {
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}

	public void showMessage(String text) {
		showToast(text);
	}

	public void showProgress(String message) {
		progressHelper.show(this, null, message);
	}

	public void hideProgress() {
		progressHelper.hideProgress();
	}

	public void showErrorCode(int code) {
		// The code fills the string's format argument; RegisterActivityTest expects 0 when the
		// server can't be reached.
		showToast(getString(R.string.error_code, code));
	}

	public void showSoftInput(View view) {
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(view, 0);
	}

	/**
	 * The keyboard is hidden by way of the view's window token, so the view must be attached to a
	 * window.
	 */
	public void hideSoftInput(View view) {
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
