package com.melsanex.net.response;

/**
 * The account a verified single sign-on reference id belongs to: its user name, e-mail, token and whether
 * it is a practice network (AH) user.
 */
public class VerifyRefIdResponse {

	private String username = null;

	private String email = null;

	private String token = null;

	private boolean isAhUser;

	public String getUsername() {
		return username;
	}

	public String getEmail() {
		return email;
	}

	public String getToken() {
		return token;
	}

	public boolean isAhUser() {
		return isAhUser;
	}
}
