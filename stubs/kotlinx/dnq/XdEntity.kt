// Stand-in for the kotlinx.dnq library, which no reachable registry serves: entities are kept in
// memory instead of a database, with only what this project calls.
package kotlinx.dnq

import kotlinx.dnq.query.XdQuery

internal val entities = mutableListOf<XdEntity>()

abstract class XdEntity

/** The type of an entity class, held by its companion object. */
abstract class XdEntityType<T : XdEntity> {

    @Suppress("UNCHECKED_CAST")
    internal val entityClass = javaClass.enclosingClass as Class<T>

    fun all(): XdQuery<T> = XdQuery { entities.asSequence().filterIsInstance(entityClass) }

    /**
     * Needs no transaction here, unlike kotlinx.dnq.
     */
    fun new(init: T.() -> Unit): T = entityClass.getDeclaredConstructor().newInstance().apply(init).also { entities.add(it) }
}
