package jetbrains.charisma.customfields.persistence.fields

import kotlinx.dnq.XdEntity
import kotlinx.dnq.XdEntityType

/** An element of a field bundle. */
open class XdField : XdEntity() {
    var name: String = ""
    var bundle: XdFieldBundle? = null

    companion object : XdEntityType<XdField>()
}

/** A field whose name is shown as [localizedName] when that is set. */
open class XdLocalizableField : XdField() {
    /**
     * Stays null until a language switch sets it, and switching back to English clears it again.
     */
    var localizedName: String? = null

    companion object : XdEntityType<XdLocalizableField>()
}

class XdState : XdLocalizableField() {
    var description: String? = null

    companion object : XdEntityType<XdState>()
}
