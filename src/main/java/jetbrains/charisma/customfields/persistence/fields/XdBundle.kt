/*
 * Defines the bundle entities: each has a name, and field bundles find their elements by querying
 * every XdField whose bundle points back to them. Each companion is an XdEntityType, so
 * XdBundle.all() returns bundles of every subclass.
 */
package jetbrains.charisma.customfields.persistence.fields

import kotlinx.dnq.XdEntity
import kotlinx.dnq.XdEntityType
import kotlinx.dnq.query.XdQuery
import kotlinx.dnq.query.asSequence
import kotlinx.dnq.query.filter

abstract class XdBundle<T : XdEntity> : XdEntity() {
    var name: String = ""

    companion object : XdEntityType<XdBundle<*>>()
}

/** A bundle whose elements are fields. */
abstract class XdFieldBundle : XdBundle<XdField>() {

    /**
     * Re-evaluated on each read, so elements created later show up.
     */
    val children: XdQuery<XdField>
        get() = XdField.filter { it.bundle eq this@XdFieldBundle }

    /**
     * Exact name match; null when none, the earliest created when several match.
     */
    fun findElement(name: String) = children.filter { it.name eq name }.asSequence().firstOrNull()

    companion object : XdEntityType<XdFieldBundle>()
}

class XdEnumFieldsBundle : XdFieldBundle() {
    companion object : XdEntityType<XdEnumFieldsBundle>()
}

class XdStatesBundle : XdFieldBundle() {
    companion object : XdEntityType<XdStatesBundle>()
}

class XdOwnedFieldBundle : XdFieldBundle() {
    companion object : XdEntityType<XdOwnedFieldBundle>()
}

class XdProjectVersionsBundle : XdFieldBundle() {
    companion object : XdEntityType<XdProjectVersionsBundle>()
}

class XdBuildsBundle : XdFieldBundle() {
    companion object : XdEntityType<XdBuildsBundle>()
}

/**
 * Not a field bundle, so it has no children or findElement.
 */
class XdUsersBundle : XdBundle<XdEntity>() {
    companion object : XdEntityType<XdUsersBundle>()
}
