/*
 * Immutable pair of a tag and an optional value.
 */
package app.work

class TagAndValue(
    @JvmField val tag: String,
    @JvmField val value: String?,
)
