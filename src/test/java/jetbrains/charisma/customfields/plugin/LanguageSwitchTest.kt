/*
 * Seeds the supplied bundles and a Demo project in the default English, switches to German and
 * back, and checks names after each switch. All lists are compared in creation order, which all()
 * keeps.
 */
package jetbrains.charisma.customfields.plugin

import java.util.Locale
import jetbrains.charisma.customfields.persistence.fields.XdBundle
import jetbrains.charisma.customfields.persistence.fields.XdField
import jetbrains.charisma.customfields.persistence.fields.XdLocalizableField
import jetbrains.charisma.customfields.persistence.fields.XdState
import jetbrains.youtrack.api.l10n.LocalizationController
import kotlinx.dnq.query.asSequence
import org.springframework.context.annotation.AnnotationConfigApplicationContext
import kotlin.test.Test
import kotlin.test.assertEquals

class LanguageSwitchTest {

    @Test
    fun `switching to German translates names and descriptions, and back to English undoes it`() {
        AnnotationConfigApplicationContext("jetbrains").use { context ->
            createSuppliedBundles()
            createProject("Demo")
            val localizationController = context.getBean(LocalizationController::class.java)
            // Taken before any switch so the return to English can be compared against it.
            val englishNames = bundleNames()

            localizationController.changeLocale(Locale.GERMAN)

            assertEquals(listOf("Typen", "Prioritäten", "Zustände", "Subsysteme", "Versionen", "Build-Nummern", "Demo Typen", "Demo Bearbeiter"), bundleNames())
            // The last XdField is the subsystem element; it has no localized name, so its name
            // itself is expected to change.
            assertEquals("Kein Subsystem", XdField.all().asSequence().last().name)
            // The German text is expected in localizedName: two types, two priorities and the two
            // states, which are localizable too.
            assertEquals(listOf("Fehler", "Funktion", "Kritisch", "Gering", "Unvollständig", "Überprüft"),
                    XdLocalizableField.all().asSequence().map { it.localizedName }.toList())
            assertEquals(listOf("Es fehlen Angaben.", "Die Korrektur ist bestätigt."), XdState.all().asSequence().map { it.description }.toList())

            localizationController.changeLocale(Locale.ENGLISH)

            assertEquals(englishNames, bundleNames())
            // Back in English every localized name is expected to be cleared to null.
            assertEquals(List(6) { null }, XdLocalizableField.all().asSequence().map { it.localizedName }.toList())
        }
    }

    private fun bundleNames() = XdBundle.all().asSequence().map { it.name }.toList()
}
