// Stand-in for the Scoreloop SDK (a game server that can't be had): only the members the game calls.
package com.scoreloop.client.android.core.model;

public class User
{
	String login, email, country;
	// The server's record of this user once signed up; the game's copy changes locally until submitted.
	User record;

	public String getLogin()
	{
		return login;
	}

	public void setLogin(String login)
	{
		this.login = login;
	}

	public String getEmailAddress()
	{
		return email;
	}

	public void setEmailAddress(String email)
	{
		this.email = email;
	}

	// A user stops being anonymous once the server has accepted an email address.
	public boolean isActive()
	{
		return record != null && record.email != null;
	}
}
