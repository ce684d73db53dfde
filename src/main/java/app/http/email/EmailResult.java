/*
 * Holds the two strings ResponseParser reads from a mail server reply; either stays null when the
 * reply lacks it.
 */
package app.http.email;

public class EmailResult {
	
	private String resultCode;
	private String errorDescription;
	
	public String getResultCode() {
		return resultCode;
	}
	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}
	public String getErrorDescription() {
		return errorDescription;
	}
	public void setErrorDescription(String errorDescription) {
		this.errorDescription = errorDescription;
	}
}
