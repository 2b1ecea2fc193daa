/*
 * Holds a work id with a state and compares both for equality; hashCode calls id!!, so id must be
 * non-null before the object is hashed, for instance as a map key.
 */
package app.work

import hashing.StateHash
import naming.StateNames

class IdAndState {
    @JvmField var id: String? = null
    @JvmField var state: Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is IdAndState) {
            return false
        }
        if (id != other.id) {
            return false
        }
        return state == other.state
    }

    override fun hashCode(): Int {
        val i = id!!.hashCode() * 31
        return StateHash.hash(state) + i
    }

    override fun toString(): String {
        return "IdAndState(id=" + id + ", state=" + StateNames.nameOf(state) + ")"
    }
}
