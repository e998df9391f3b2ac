/*
 * Moves stored bundle names, bundle elements and localizable field values into a target locale.
 * toLocale first sets translated names on localizable fields from all registered value providers.
 * It then renames the "no subsystem" element in owned-field bundles, the supplied bundles and the
 * per-project bundles whose names are prefixed with the project name, and finally rewrites two
 * state descriptions. Each rename is skipped when a bundle or element already carries the target
 * name, so two entries do not end up with the same name.
 */
package jetbrains.charisma.customfields.plugin

import java.util.Locale
import jetbrains.charisma.customfields.complex.common.XdBundleProjectCustomField
import jetbrains.charisma.customfields.persistence.fields.XdBuildsBundle
import jetbrains.charisma.customfields.persistence.fields.XdBundle
import jetbrains.charisma.customfields.persistence.fields.XdEnumFieldsBundle
import jetbrains.charisma.customfields.persistence.fields.XdFieldBundle
import jetbrains.charisma.customfields.persistence.fields.XdLocalizableField
import jetbrains.charisma.customfields.persistence.fields.XdOwnedFieldBundle
import jetbrains.charisma.customfields.persistence.fields.XdProjectVersionsBundle
import jetbrains.charisma.customfields.persistence.fields.XdState
import jetbrains.charisma.customfields.persistence.fields.XdStatesBundle
import jetbrains.charisma.customfields.persistence.fields.XdUsersBundle
import jetbrains.mps.internationalization.runtime.LocaleUtil
import jetbrains.springframework.configuration.runtime.ServiceLocator
import jetbrains.youtrack.api.customfields.TranslatableBundleValuesProvider
import jetbrains.youtrack.api.l10n.BaseTranslator
import jetbrains.youtrack.api.l10n.ITranslator
import jetbrains.youtrack.api.l10n.LocalizationService
import jetbrains.youtrack.api.l10n.TranslatableEnum
import jetbrains.youtrack.api.l10n.localizer
import jetbrains.youtrack.core.persistent.issue.XdProject
import kotlinx.dnq.query.XdQuery
import kotlinx.dnq.query.asSequence
import kotlinx.dnq.query.filter
import kotlinx.dnq.query.filterIsInstance
import kotlinx.dnq.query.isEmpty
import kotlinx.dnq.query.isNotEmpty
import mu.KLogging
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Service

@Service("bundlesTranslator")
class BundlesTranslator : BaseTranslator(), ITranslator {

    /**
     * With required = false, Spring keeps the empty default when no provider beans exist, and the
     * translation pass still runs with no values.
     */
    @Autowired(required = false)
    var translatableValuesProvider: List<TranslatableBundleValuesProvider> = emptyList()

    /**
     * Looked up by bean name on every access instead of being injected. The cast throws if the
     * bean is of another type.
     */
    private val localizationController: LocalizationService
        get() = ServiceLocator.getBean("localizationController") as LocalizationService

    override fun toLocale(fromLocale: Locale, locale: Locale) {
        localizationController.setTranslationStatus("Processing bundles.")

        // Field values are translated before bundle names. The later steps do not depend on this
        // order.
        // Values come from all registered providers combined. When none are registered, the list
        // is empty.
        translateFieldValues(XdLocalizableField.all(), locale, translatableValuesProvider.flatMap { it.values })

        // Renames each bundle's child that has the current localizer message to the target-locale
        // message. This happens only when no child already has the target name, so a bundle never
        // holds two such children.
        XdOwnedFieldBundle.all().asSequence().forEach { bundle: XdOwnedFieldBundle ->
            val name = getInLocale("youtrack.supplied_field.no_subsystem", locale)

            if (bundle.children.filter { it.name eq name }.isEmpty) {
                bundle.children
                        .filter { it.name eq localizer.localizedMsg("youtrack.supplied_field.no_subsystem") }
                        .asSequence()
                        .forEach { it.name = name }
            }
        }

        // Supplied bundles
        translateSuppliedFieldBundleName(XdEnumFieldsBundle.all(), localizer.localizedMsg("youtrack.types.bundle_name"), getInLocale("youtrack.types.bundle_name", locale))
        // Every call pairs the localizer's current message as the old name with the target-locale
        // message as the new name. The same pattern covers types, priorities, subsystems, states,
        // versions and builds.
        translateSuppliedFieldBundleName(XdEnumFieldsBundle.all(), localizer.localizedMsg("youtrack.priorities.bundle_name"), getInLocale("youtrack.priorities.bundle_name", locale))
        translateSuppliedFieldBundleName(XdOwnedFieldBundle.all(), localizer.localizedMsg("youtrack.subsystems.bundle_name"), getInLocale("youtrack.subsystems.bundle_name", locale))
        translateSuppliedFieldBundleName(XdStatesBundle.all(), localizer.localizedMsg("youtrack.states.bundle_name"), getInLocale("youtrack.states.bundle_name", locale))
        translateSuppliedFieldBundleName(XdProjectVersionsBundle.all(), localizer.localizedMsg("youtrack.vesions.bundle_name"), getInLocale("youtrack.vesions.bundle_name", locale))
        translateSuppliedFieldBundleName(XdBuildsBundle.all(), localizer.localizedMsg("youtrack.builds.bundle_name"), getInLocale("youtrack.builds.bundle_name", locale))

        // Project bundles
        translateExistingProjectBundles(fromLocale, locale)

        // States are matched by their default-locale names, so a state that has been renamed away
        // from that name keeps its old description.
        val incompleteDescription = getInLocale("yoturack.state.incomplete.description", locale)
        val verifiedDescription = getInLocale("yoturack.state.verified.description", locale)
        XdState.filter { it.name eq getInLocale("youtrack.state.incomplete", LocaleUtil.DEFAULT_LOCALE) }
                .asSequence()
                .forEach { it.description = incompleteDescription }
        XdState.filter { it.name eq getInLocale("youtrack.state.verified", LocaleUtil.DEFAULT_LOCALE) }
                .asSequence()
                .forEach { it.description = verifiedDescription }
    }

    /**
     * Unlike the supplied bundles above, the old names here come from fromLocale rather than the
     * localizer's current message.
     */
    private fun translateExistingProjectBundles(fromLocale: Locale, locale: Locale) {
        val bundleNamesLocalizationIds = listOf("youtrack.priorities.bundle_name",
                "youtrack.types.bundle_name",
                "youtrack.states.bundle_name",
                "youtrack.subsystems.bundle_name",
                "youtrack.vesions.bundle_name",
                "youtrack.builds.bundle_name")

        // Maps each old-locale bundle name to its target-locale name. If two ids share an
        // old-locale message, the later id overwrites the earlier entry.
        val oldNameToNewName = HashMap<String, String>()
        bundleNamesLocalizationIds.forEach {
            val oldName: String = localizer.getMsgInLocale(it, fromLocale)
            val newName: String = getInLocale(it, locale)
            oldNameToNewName[oldName] = newName
        }

        XdBundleProjectCustomField.filter { it.bundle ne null }
                .asSequence()
                .forEach { customField ->
                    val bundle = customField.bundle

                    // The keys are distinct and the prefix is fixed, so at most one key can match
                    // the bundle name exactly. Breaking on the first match therefore does not
                    // depend on HashMap order.
                    var oldName: String? = null
                    for (key in oldNameToNewName.keys) {
                        if (bundle.name == customField.project.name + " " + key) {
                            oldName = key
                            break
                        }
                    }

                    // For example, with project "Demo" and old key "Priorities", the bundle "Demo
                    // Priorities" becomes "Demo " plus the target priorities name. This happens
                    // only if no bundle already has that name. isNullOrEmpty also skips a match on
                    // an empty key.
                    if (!oldName.isNullOrEmpty()) {
                        val newName = customField.project.name + " " + oldNameToNewName[oldName]
                        if (XdBundle.filter { it.name eq newName }.isEmpty) {
                            bundle.name = newName
                        }
                    }
                }

        // Assignee user bundles follow the same "<project> <name>" pattern, but their old name
        // comes from the localizer's current message and not from fromLocale.
        XdProject.all().asSequence().forEach { project ->
            val oldAssigneeBundleName = "${project.name} ${localizer.localizedMsg("youtrack.supplied_field.assignee.name")}"
            val newAssigneeBundleName = "${project.name} ${getInLocale("youtrack.supplied_field.assignee.name", locale)}"

            if (XdBundle.filter { it.name eq newAssigneeBundleName }.isEmpty) {
                XdUsersBundle.filter { it.name eq oldAssigneeBundleName }
                        .asSequence()
                        .forEach { it.name = newAssigneeBundleName }
            }
        }
    }

    /**
     * The collision check covers every bundle, not only the given query. Of the query, only
     * XdFieldBundle instances with the exact old name are renamed.
     */
    private fun translateSuppliedFieldBundleName(bundles: XdQuery<XdBundle<*>>, oldName: String, newName: String) {
        if (XdBundle.filter { it.name eq newName }.isEmpty) {
            bundles.filterIsInstance(XdFieldBundle)
                    .filter { it.name eq oldName }
                    .asSequence()
                    .forEach { it.name = newName }
        }
    }

    override fun getOrdinal() = 50

    companion object : KLogging() {

        /**
         * For the default locale, clears localizedName on every field in the query. Otherwise, for
         * each translatable value it checks for collisions and then sets localizedName on fields
         * whose name equals the value's default-locale presentation.
         */
        fun translateFieldValues(values: XdQuery<XdLocalizableField>,
                                 locale: Locale,
                                 translatableValues: Iterable<TranslatableEnum>) {

            if (LocaleUtil.DEFAULT_LOCALE == locale) {
                values.asSequence().forEach { it.localizedName = null }
            } else {
                translatableValues.forEach { translatableValue ->
                    val translation = translatableValue.presentation(locale)

                    // A field already showing this translation blocks the value for every matching
                    // field, not just one.
                    if (values.filter { it.localizedName eq translation }.isNotEmpty) {
                        logger.error { "Cannot translate enum with name '${translation}' because enum with that name exists" }
                        // The label targets the enclosing forEach, so only this translatable value
                        // is skipped and the loop continues with the next one.
                        return@forEach
                    }

                    values.filter { it.name eq translatableValue.presentation(LocaleUtil.DEFAULT_LOCALE) }
                            .asSequence()
                            .forEach {
                                // A field without a bundle passes this check. A bundle that
                                // already has an element found by the translation keeps this field
                                // untranslated.
                                if (it.bundle?.findElement(translation) != null) {
                                    logger.error { "Cannot translate value with name '${translation}' because value with that name exists" }
                                    // Here the innermost forEach is the target, so only this field
                                    // is skipped and its siblings are still translated.
                                    return@forEach
                                }
                                it.localizedName = translation
                            }
                }
            }
        }
    }
}
