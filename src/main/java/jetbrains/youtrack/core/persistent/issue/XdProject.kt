/*
 * A project entity holding only its name, made by createProject.
 */
package jetbrains.youtrack.core.persistent.issue

import kotlinx.dnq.XdEntity
import kotlinx.dnq.XdEntityType

class XdProject : XdEntity() {
    var name: String = ""

    companion object : XdEntityType<XdProject>()
}
