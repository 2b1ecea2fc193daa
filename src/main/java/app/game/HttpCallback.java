/*
 * Adapts a libGDX HTTP response listener to a ThrowingConsumer: a response is passed through,
 * while cancellation and failure both deliver null, so the consumer must treat null as no
 * response.
 */
package app.game;

import app.progression.ThrowingConsumer;

import com.badlogic.gdx.Net;

public final class HttpCallback implements Net.HttpResponseListener {

	public final ThrowingConsumer callback;

	public HttpCallback(ThrowingConsumer callback) {
		this.callback = callback;
	}


	@Override
	public final void cancelled() {
		AppHelper.invokeSafely(callback, null, false);
	}


	@Override
	public final void failed(Throwable e) {
		new Exception(e).printStackTrace();
		cancelled();
	}


	@Override
	public final void handleHttpResponse(Net.HttpResponse httpResponse) {
		AppHelper.invokeSafely(callback, httpResponse, false);
	}
}
