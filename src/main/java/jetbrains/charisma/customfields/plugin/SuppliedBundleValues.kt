/*
 * Lists the supplied field values as translatable enums, each rendering its message key in
 * whatever locale is asked. They are registered as a Spring service, so a component scan provides
 * them.
 */
package jetbrains.charisma.customfields.plugin

import java.util.Locale
import jetbrains.youtrack.api.customfields.TranslatableBundleValuesProvider
import jetbrains.youtrack.api.l10n.TranslatableEnum
import jetbrains.youtrack.api.l10n.localizer
import org.springframework.stereotype.Service

/** Values of the supplied bundles, named through the messages file. */
enum class SuppliedBundleValue(private val key: String) : TranslatableEnum {
    BUG("youtrack.type.bug"),
    FEATURE("youtrack.type.feature"),
    CRITICAL("youtrack.priority.critical"),
    MINOR("youtrack.priority.minor"),
    INCOMPLETE("youtrack.state.incomplete"),
    VERIFIED("youtrack.state.verified");

    /**
     * Uses the given locale, not the localizer's current one.
     */
    override fun presentation(locale: Locale) = localizer.getMsgInLocale(key, locale)
}

@Service
class SuppliedBundleValuesProvider : TranslatableBundleValuesProvider {
    /**
     * Declaration order: types, priorities, then states.
     */
    override val values: List<TranslatableEnum> = SuppliedBundleValue.entries
}
