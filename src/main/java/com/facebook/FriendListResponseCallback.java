package com.facebook;

import app.game.AppHelper;
import app.progression.ThrowingConsumer;
import app.replay.FriendsCallback;

import org.json.JSONObject;

/**
 * The end of the game's Facebook friend-list request (FacebookSocialPlatform.fetchFriends): the
 * friends callback built there holds the caller's callback, which gets the answer. The friend list
 * is not read from the response, so the caller gets null, as it does without a token.
 */
public final class FriendListResponseCallback implements GraphRequest.Callback {
    public final FriendsCallback friendsCallback;

    public FriendListResponseCallback(FriendsCallback friendsCallback) {
        this.friendsCallback = friendsCallback;
    }

    @Override
    public void a(JSONObject response) {
        // FriendsCallback(platform, callback, key, 10) keeps the callback in tertiary.
        AppHelper.invokeSafely((ThrowingConsumer) friendsCallback.tertiary, null, true);
    }
}
