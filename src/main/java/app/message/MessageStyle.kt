/*
 * Holds an optional image and title and body text colours, each null when unset.
 */
package app.message

class MessageStyle(val image: String? = null, val titleTextColor: String? = null,
                   val bodyTextColor: String? = null
)
