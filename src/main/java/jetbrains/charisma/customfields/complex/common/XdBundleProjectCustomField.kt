package jetbrains.charisma.customfields.complex.common

import jetbrains.charisma.customfields.persistence.fields.XdBundle
import jetbrains.youtrack.core.persistent.issue.XdProject
import kotlinx.dnq.XdEntity
import kotlinx.dnq.XdEntityType

/** A custom field of a project whose values come from a bundle. */
class XdBundleProjectCustomField : XdEntity() {
    lateinit var project: XdProject
    /**
     * Any bundle kind fits here; createProject links a new per-project enum bundle.
     */
    lateinit var bundle: XdBundle<*>

    companion object : XdEntityType<XdBundleProjectCustomField>()
}
