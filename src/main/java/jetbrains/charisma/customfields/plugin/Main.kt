/*
 * Seeds the supplied bundles, plus a types bundle and a users bundle for each project name. It
 * then switches the system language and prints the stored names the translators leave behind.
 * Every name is built from the messages file in the localizer's current language. So creation has
 * to come before changeLocale, which passes that language to the translators as the one to
 * translate from.
 */
package jetbrains.charisma.customfields.plugin

import java.util.Locale
import jetbrains.charisma.customfields.complex.common.XdBundleProjectCustomField
import jetbrains.charisma.customfields.persistence.fields.XdBuildsBundle
import jetbrains.charisma.customfields.persistence.fields.XdBundle
import jetbrains.charisma.customfields.persistence.fields.XdEnumFieldsBundle
import jetbrains.charisma.customfields.persistence.fields.XdField
import jetbrains.charisma.customfields.persistence.fields.XdFieldBundle
import jetbrains.charisma.customfields.persistence.fields.XdLocalizableField
import jetbrains.charisma.customfields.persistence.fields.XdOwnedFieldBundle
import jetbrains.charisma.customfields.persistence.fields.XdProjectVersionsBundle
import jetbrains.charisma.customfields.persistence.fields.XdState
import jetbrains.charisma.customfields.persistence.fields.XdStatesBundle
import jetbrains.charisma.customfields.persistence.fields.XdUsersBundle
import jetbrains.youtrack.api.l10n.LocalizationController
import jetbrains.youtrack.api.l10n.localizer
import jetbrains.youtrack.core.persistent.issue.XdProject
import kotlinx.dnq.XdEntityType
import kotlinx.dnq.query.asSequence
import org.springframework.context.annotation.AnnotationConfigApplicationContext

/** Arguments: the new system language's tag (de, en, ...), then the names of projects to create. */
fun main(args: Array<String>) {
    // Scans the jetbrains package for beans, among them LocalizationController and
    // SuppliedBundleValuesProvider.
    AnnotationConfigApplicationContext("jetbrains").use { context ->
        createSuppliedBundles()
        args.drop(1).forEach(::createProject)
        // args[0] is required: with no arguments the bundles are still created and then this
        // indexing throws.
        context.getBean(LocalizationController::class.java).changeLocale(Locale.forLanguageTag(args[0]))

        XdBundle.all().asSequence().forEach { println("Bundle: ${it.name}") }
        // Plain XdField elements, and localizable ones without a localized name, print only their
        // name.
        XdField.all().asSequence().forEach { println("Field: ${it.name} ${(it as? XdLocalizableField)?.localizedName ?: ""}") }
        XdState.all().asSequence().forEach { println("State ${it.name}: ${it.description}") }
    }
}

fun createSuppliedBundles() {
    // Each key gives one XdLocalizableField in this bundle, named by the message for that key.
    XdEnumFieldsBundle.named("youtrack.types.bundle_name").add(XdLocalizableField, "youtrack.type.bug", "youtrack.type.feature")
    XdEnumFieldsBundle.named("youtrack.priorities.bundle_name").add(XdLocalizableField, "youtrack.priority.critical", "youtrack.priority.minor")
    XdStatesBundle.named("youtrack.states.bundle_name").add(XdState, "youtrack.state.incomplete", "youtrack.state.verified")
    XdOwnedFieldBundle.named("youtrack.subsystems.bundle_name").add(XdField, "youtrack.supplied_field.no_subsystem")
    XdProjectVersionsBundle.named("youtrack.vesions.bundle_name")
    // The versions and builds bundles get no elements.
    XdBuildsBundle.named("youtrack.builds.bundle_name")
}

fun createProject(projectName: String) {
    val project = XdProject.new { name = projectName }
    XdBundleProjectCustomField.new {
        // this. is needed: a bare project here would name the local val, not the receiver's
        // property.
        this.project = project
        // Example: for Demo in English this bundle is named Demo Types.
        bundle = XdEnumFieldsBundle.new { name = "$projectName ${localizer.localizedMsg("youtrack.types.bundle_name")}" }
    }
    XdUsersBundle.new { name = "$projectName ${localizer.localizedMsg("youtrack.supplied_field.assignee.name")}" }
}

private fun <T : XdBundle<*>> XdEntityType<T>.named(key: String) = new { name = localizer.localizedMsg(key) }

private fun <T : XdField> XdFieldBundle.add(type: XdEntityType<T>, vararg keys: String) = keys.forEach { key ->
    type.new {
        name = localizer.localizedMsg(key)
        // Inside type.new the receiver is the new field, so this@add names the bundle being
        // filled.
        bundle = this@add
    }
}
