/*
 * Checks bundle translation when no SuppliedBundleValuesProvider bean exists. It also checks
 * BundlesTranslator.translateFieldValues called directly, with no Spring context at all.
 */
package jetbrains.charisma.customfields.plugin

import java.util.Locale
import jetbrains.charisma.customfields.persistence.fields.XdBundle
import jetbrains.charisma.customfields.persistence.fields.XdLocalizableField
import jetbrains.springframework.configuration.runtime.ServiceLocator
import jetbrains.youtrack.api.l10n.LocalizationController
import kotlinx.dnq.query.asSequence
import kotlinx.dnq.query.filter
import org.springframework.context.annotation.AnnotationConfigApplicationContext
import kotlin.test.Test
import kotlin.test.assertEquals

/** Each test here reads only what it creates itself. */
class NoValuesProviderTest {

    @Test
    fun `with no values provider the bundles are still renamed`() {
        // Only these three beans: no provider is registered, and ServiceLocator gets the context
        // its static getBean reads.
        AnnotationConfigApplicationContext(BundlesTranslator::class.java, LocalizationController::class.java, ServiceLocator::class.java).use { context ->
            createSuppliedBundles()

            context.getBean(LocalizationController::class.java).changeLocale(Locale.GERMAN)

            // Exactly the six supplied bundles, in the order createSuppliedBundles makes them.
            assertEquals(listOf("Typen", "Prioritäten", "Zustände", "Subsysteme", "Versionen", "Build-Nummern"),
                    XdBundle.all().asSequence().map { it.name }.toList())
        }
    }

    @Test
    fun `translateFieldValues translates the given fields and leaves the others`() {
        // Both are added to the shared entity list; only bug is passed on below.
        val bug = XdLocalizableField.new { name = "Bug" }
        val feature = XdLocalizableField.new { name = "Feature" }

        // The query matches bug alone, since XdEntity keeps reference equality.
        BundlesTranslator.translateFieldValues(XdLocalizableField.filter { it eq bug }, Locale.GERMAN, SuppliedBundleValue.entries)

        // feature keeps null even though FEATURE is among the values given.
        assertEquals(listOf("Fehler", null), listOf(bug.localizedName, feature.localizedName))
    }
}
