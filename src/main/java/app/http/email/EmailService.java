/*
 * Starts each email request on its own new thread, so calls return at once and the shared callback
 * runs later on that worker thread, in whatever order requests finish.
 */
package app.http.email;

public class EmailService {
	
	EmailCallback callback;
	
	public EmailService(EmailCallback callback){
		this.callback = callback;
	}
	
	public void checkEmailExists(String email){
		
		new Thread(new CheckEmailTask(this, email)).start();
	}
	
	public void sendResetPasswordEmail(String email, String verifyCode){
		
		new Thread(new ResetPasswordEmailTask(this, email, verifyCode)).start();
	}
	
	public void sendRegisterEmail(String email, String password, String verifyCode){
		new Thread(new SendRegisterEmailTask(this, email, password, verifyCode)).start();
	}
}
