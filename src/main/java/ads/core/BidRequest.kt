/*
 * Extends the base request with a fixed mode: the six-argument constructor sets mode 0 and the one
 * taking a format sets mode 1. Mode 0 builds a request with JSON accept and client headers and the
 * payload as a UTF-8 body. Mode 1 parses the response as JSON and makes run do nothing. Any call
 * outside its own mode defers to the base class.
 */
package ads.core

import app.error2.FailureDetail
import app.error2.FailureReason
import app.support.MultiHolder
import app.work.RigidBody
import org.json.JSONException
import org.json.JSONObject
import java.security.NoSuchAlgorithmException

internal class BidRequest : BaseBidRequest {
    // 0 builds the request body, 1 parses the server response
    @JvmField
    val mode: Int

    constructor(
        context: String,
        state: String,
        service: RequestService,
        deviceContext: Int,
        state2: RequestState,
        payload: RequestPayload,
    ) : super(context, state, service, deviceContext, state2, payload) {
        mode = 0
    }

    constructor(
        context: String,
        state: String,
        service: RequestService,
        deviceContext: Int,
        state2: RequestState,
        payload: RequestPayload,
        format: Int,
    ) : super(context, state, service, deviceContext, state2, payload, format) {
        mode = 1
    }

    private fun noop() {}

    public override fun parseResponse(result: PlayerBinder?): RigidBody {
        when (mode) {
            1 -> {
                return try {
                    // A null result or body becomes an empty string, which JSONObject rejects, so
                    // that case lands in the catch below.
                    val jsonString = String(result?.body ?: ByteArray(0), Charsets.UTF_8)
                    val json = JSONObject(jsonString)
                    RigidBody(21, json, null)
                } catch (e: JSONException) {
                    Logger.error("parseServerResponse", e)
                    // Malformed or empty JSON never propagates; it becomes code 21 carrying an
                    // HTTP_NOT_FOUND "No Bid" failure.
                    RigidBody(21, null, FailureDetail(FailureReason.HTTP_NOT_FOUND, "No Bid"))
                }
            }
            else -> return super.parseResponse(result)
        }
    }

    @Throws(NoSuchAlgorithmException::class)
    public override fun buildRequest(): MultiHolder {
        when (mode) {
            0 -> {
                val headers = mapOf(
                    "Accept" to "application/json",
                    "X-Chartboost-Client" to "Chartboost-Android-SDK  9.8.3",
                    "X-Chartboost-API" to "9.8.3",
                )
                // A null payload gives a null body rather than an empty array.
                val body = payload?.toString()?.toByteArray(Charsets.UTF_8)

                return MultiHolder(headers, body, "application/json", 2)
            }
            else -> return super.buildRequest() as MultiHolder
        }
    }

    public override fun run() {
        when (mode) {
            // Mode 1 deliberately skips the base run.
            1 -> {
            }
            else -> super.run()
        }
    }
}
