/*
 * Turns a mail server JSON reply into an EmailResult.
 */
package app.http.email;

import org.json.JSONObject;

public class ResponseParser {
	
	/**
	 * Fields are read in order, so a missing "result" leaves both null, while a missing
	 * "errornodescribe" keeps only the code.
	 */
	public static EmailResult parseResult(JSONObject jobj){
		EmailResult value = new EmailResult();
		try {
			value.setResultCode(jobj.getString("result"));
			value.setErrorDescription(jobj.getString("errornodescribe"));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return value;
	}
}
