/*
 * Builds the parameter maps for account and device commands. Each builder starts from baseParams,
 * which puts commandid "7", the given commandname and type "View-CS" into a fresh HashMap, then
 * adds the command's own fields, passing passwords through PasswordEncoder.encode first. Because
 * each map is new and mutable, callers can add fields before sending.
 */
package app.params;

import com.config.AppConfig;
import com.szy.security.PasswordEncoder;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class RequestParams {
	
	public static Map<String, String> userInfoParams(String username){
		Map<String, String> map = baseParams(1076 + "");
		map.put("username", username);
		return map;
	}
	
	public static Map<String, String> verifyCodeParams(String username, String verifyCode){
		Map<String, String> map = baseParams(1086 + "");
		map.put("username", username);
		map.put("verifycode", verifyCode);
		return map;
	}
	
	public static Map<String, String> registerParams(String username, String verifyCode, String pwd){
		Map<String, String> map = baseParams(1078 + "");
		map.put("username", username);
		map.put("oemid", AppConfig.oemId);
		map.put("verifycode", verifyCode);
		map.put("pwd", PasswordEncoder.encode(pwd));
		return map;
	}
	
	public static Map<String, String> deviceListParams(LinkedList<String> devices){
		Map<String, String> map = baseParams(1084 + "");
		String devIdList = "";
		// Every id is followed by "&", e.g. ["a", "b"] gives "a&b&", and an empty list gives "".
		for (String devId : devices) {
			devIdList += (devId + "&");
		}
		map.put("devidlist", devIdList);
		return map;
	}
	
	public static Map<String, String> userStatusParams(String username){
		Map<String, String> map = baseParams(1077 + "");
		map.put("username", username);
		return map;
	}
	public static Map<String, String> changePasswordParams(String username,String newpwd){
		Map<String, String> map = baseParams(1083 + "");
		map.put("username", username);
		map.put("newpwd", PasswordEncoder.encode(newpwd));
		return map;
	}
	public static Map<String, String> deviceInfoParams(String id){
		Map<String, String> map = baseParams(1085 + "");
		map.put("devid", id);
		return map;
	}
	
	private static Map<String, String> baseParams(String commandName){
		// HashMap has no fixed iteration order, so any code joining these entries must not depend
		// on field order.
		Map<String, String> map = new HashMap<String, String>();
		map.put("commandid", 7 + "");
		map.put("commandname", commandName);
		map.put("type", "View-CS");
		return map;
	}
	

}
