/*
 * Has two modes, set by its constructors. Kind 0 opens a ResetPasswordPage, titled for resending
 * an OTP when a key is present and for resetting the password otherwise. Kind 1 forwards key,
 * params and payload to the controller's trackEventData. The kind-1 constructor can also track the
 * event immediately, throttled by a static timestamp shared by all instances.
 */
package app.progression;

import static app.game.AppHelper.getText;
import static app.game.AppHelper.showDialog;

import com.badlogic.gdx.utils.JsonValue;

import java.io.Serializable;
import java.util.HashMap;

import app.game.AppHelper;
import app.game2.GameSession;
import app.game3.GameController;

public final class OtpRequestAction implements ThrowingRunnable {
	/**
	 * Server time before which the constructor tracks no further event. It starts at zero, so the
	 * first request is tracked.
	 */
	public static long nextRequestTime;

	public final Object payload,service;
	public final Serializable params;
	public final String key;
	public int kind;
	//@off
	public OtpRequestAction (String email, HashMap params) {this(email, params, null, true);kind=1;}
	/**
	 * A null or empty key puts the page in email-entry mode. Any other key opens it in resend
	 * mode, which shows that key as the email.
	 */
	@Override public final void call(){switch(kind){case 0:String v=this.key;boolean b=v!=null&&!v.isEmpty();String t=!b ?getText("RESET_PASSWORD"):getText("RESEND_OTP");showDialog(new ResetPasswordPage(this,t,b));break;default:HashMap p=(HashMap)this.params;((GameController)service).trackEventData(this.key,p,(JsonValue)this.payload);break;}}
	//@on
	public OtpRequestAction (Long service, Long params, String key, ThrowingConsumer payload){kind=0;
		this.service = service;
		this.params = params;
		this.key = key;
		this.payload = payload;
	}

	public OtpRequestAction (String key, HashMap params, JsonValue payload, boolean track_event){kind=1;
		GameController controller = GameController.current();
		this.service = controller;
		this.key = key;
		this.params = params;
		this.payload = payload;
		long time = AppHelper.getServerTime();
		// tracked at most once per 900000 ms of server time
		if(track_event && nextRequestTime<=time){
			((GameSession)controller).trackEvent(key, params, payload);
			// Example: tracking at server time 1000 sets the next allowed time to 901000, so a
			// request at 900999 is not tracked.
			nextRequestTime = time+900000L;
		}
	}
}
