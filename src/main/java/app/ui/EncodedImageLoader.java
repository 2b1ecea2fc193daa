/*
 * Handles a response carrying a numeric "key" and a base64 "data" string. It records the key on
 * the target panel, decodes the image bytes into a Pixmap and hands that pixmap to an
 * ActionCallback2.
 */
package app.ui;

import app.api2.ResponseHandler;
import app.dispatch.TextFormat;
import app.replay.ActionCallback2;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.JsonValue;

/**
 * Decodes a base64 image from a response and passes it on as a pixmap.
 */
public final class EncodedImageLoader extends ResponseHandler
{
	public final CaptchaPanel target;
	
	public EncodedImageLoader(CaptchaPanel target)
	{
		this.target = target;
	}
	
	@Override
	public final void handleResponse(JsonValue data)
	{
		// The key is recorded before decoding, so the panel's lastRefresh changes even when the
		// image later fails to load.
		long lastRefresh = data.getLong("key");
		target.lastRefresh = lastRefresh;
		String base64 = data.getString("data");
		int[] table = TextFormat.table;
		// Base64Coder.decode sits outside the try block, so malformed base64 throws out of
		// handleResponse instead of being printed.
		byte[] source = Base64Coder.decode(base64.toCharArray());
		ActionCallback2 callback = new ActionCallback2(this, 7);
		try
		{
			// This Pixmap constructor decodes encoded image file bytes such as PNG or JPEG, not
			// raw pixel data.
			callback.accept(new Pixmap(source, 0, source.length));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
