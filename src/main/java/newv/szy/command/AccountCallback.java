/*
 * Receives the answer to an account command, which AccountPresenter delivers on the UI thread.
 */
package newv.szy.command;

public interface AccountCallback {
	public void onResult(int action, int result, Object param);
}
