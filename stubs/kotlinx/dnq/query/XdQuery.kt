// Stand-in for the kotlinx.dnq library's queries: they run over the entities kept in memory.
package kotlinx.dnq.query

import kotlinx.dnq.XdEntity
import kotlinx.dnq.XdEntityType

/** Evaluated again each time it is read, as a database query is. */
class XdQuery<out T : XdEntity>(internal val evaluate: () -> Sequence<T>)

object FilteringContext {
    infix fun <T> T.eq(value: T?) = this == value
    infix fun <T> T.ne(value: T?) = this != value
}

fun <T : XdEntity> XdQuery<T>.asSequence() = evaluate()

fun <T : XdEntity> XdQuery<T>.filter(clause: FilteringContext.(T) -> Boolean) = XdQuery { evaluate().filter { FilteringContext.clause(it) } }

fun <T : XdEntity> XdEntityType<T>.filter(clause: FilteringContext.(T) -> Boolean) = all().filter(clause)

fun <S : XdEntity> XdQuery<*>.filterIsInstance(entityType: XdEntityType<S>) = XdQuery { evaluate().filterIsInstance(entityType.entityClass) }

val XdQuery<*>.isEmpty get() = evaluate().none()

val XdQuery<*>.isNotEmpty get() = !isEmpty
