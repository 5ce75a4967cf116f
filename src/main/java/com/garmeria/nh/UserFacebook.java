/*
 * Logs the player in and out of Facebook through the SDK's active session and reports the result
 * to the game's native side. login opens the session with this object as its callback. Once the
 * session is open, call asks the Graph API for the player and passes the user's id to
 * ChannelCall.onLoginResult; a failed login passes an empty id.
 */
package com.garmeria.nh;

import android.app.Activity;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;

public class UserFacebook implements Session.StatusCallback {
	private final Activity activity;

	public UserFacebook(Activity activity) {
		this.activity = activity;
	}

	public void login() {
		Session.openActiveSession(activity, true, this);
	}

	public void logout() {
		Session session = Session.getActiveSession();
		if (session != null)
			session.closeAndClearTokenInformation();
	}

	@Override
	public void call(Session session, SessionState state, Exception exception) {
		if (session.isOpened()) {
			Request.newMeRequest(session, new Request.GraphUserCallback() {
				public void onCompleted(GraphUser user, Response response) {
					// A failed Me request gives a null user, which is reported as an empty id, the
					// same as a failed login.
					ChannelCall.onLoginResult(user != null ? user.getId() : "", ChannelCall.type);
				}
			}).executeAsync();
		} else if (state == SessionState.CLOSED_LOGIN_FAILED) {
			ChannelCall.onLoginResult("", ChannelCall.type);
		}
	}
}
