package jetbrains.youtrack.api.customfields

import jetbrains.youtrack.api.l10n.TranslatableEnum

/** Supplies bundle values whose names follow the system language. */
interface TranslatableBundleValuesProvider {
    val values: List<TranslatableEnum>
}
