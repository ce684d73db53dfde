/*
 * Receives each email task's command number, status string and data object.
 */
package app.http.email;

public interface EmailCallback {
	public void onResult(int cmd, String result, Object data);
}
