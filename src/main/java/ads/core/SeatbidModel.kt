/*
 * Pairs a seat name with a bid list whose element type is unchecked.
 */
package ads.core

data class SeatbidModel(val seat: String, val bidList: List<*>)
