/*
 * Exposes a fixed list of translatable values; SuppliedBundleValuesProvider implements it.
 */
package jetbrains.youtrack.api.customfields

import jetbrains.youtrack.api.l10n.TranslatableEnum

interface TranslatableBundleValuesProvider {
    val values: List<TranslatableEnum>
}
