/*
 * Receives the outcome of a command: which command ran, its result code, and any data it returned.
 */
package app.command;

public interface CommandCallback {
	public void onCommandResult(int cmd, int result, Object data);
}
