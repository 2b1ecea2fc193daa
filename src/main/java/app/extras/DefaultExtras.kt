package app.extras

/**
 * A `BaseExtras` that is created either empty or as a copy of other extras.
 */
class DefaultExtras : BaseExtras {
    /**
     * Creates a DefaultExtras with no initial values.
     */
    constructor() : this(EmptyExtras)

    /**
     * Creates a copy of the provided `BaseExtras`.
     */
    constructor(initialExtras: BaseExtras) : super() {
        // Entries are copied once here, so later changes to initialExtras don't show up in this
        // instance.
        map.putAll(initialExtras.map)
    }
}
