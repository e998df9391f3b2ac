/*
 * Occupies some German target names before switching to German. It expects the affected bundles
 * and fields to keep their English names while the others are translated.
 */
package jetbrains.charisma.customfields.plugin

import java.util.Locale
import jetbrains.charisma.customfields.persistence.fields.XdBundle
import jetbrains.charisma.customfields.persistence.fields.XdFieldBundle
import jetbrains.charisma.customfields.persistence.fields.XdLocalizableField
import jetbrains.charisma.customfields.persistence.fields.XdUsersBundle
import jetbrains.youtrack.api.l10n.LocalizationController
import kotlinx.dnq.query.asSequence
import kotlinx.dnq.query.filter
import org.springframework.context.annotation.AnnotationConfigApplicationContext
import kotlin.test.Test
import kotlin.test.assertEquals

class NameClashTest {

    @Test
    fun `a name or localized name already taken is left alone`() {
        AnnotationConfigApplicationContext("jetbrains").use { context ->
            createSuppliedBundles()
            createProject("Demo")
            // Takes the German names of the supplied and the Demo types bundles, which therefore
            // stay Types and Demo Types.
            XdUsersBundle.new { name = "Typen" }
            XdUsersBundle.new { name = "Demo Typen" }
            // Takes Fehler as a localized name, so Bug is expected to keep a null one.
            XdLocalizableField.new { name = "Defect"; localizedName = "Fehler" }
            val priorities = XdFieldBundle.filter { it.name eq "Priorities" }.asSequence().single()
            // Same name inside the priorities bundle, so Critical is expected to keep a null
            // localized name.
            XdLocalizableField.new { name = "Kritisch"; bundle = priorities }

            context.getBean(LocalizationController::class.java).changeLocale(Locale.GERMAN)

            assertEquals(listOf("Types", "Prioritäten", "Zustände", "Subsysteme", "Versionen", "Build-Nummern", "Demo Types", "Demo Bearbeiter", "Typen", "Demo Typen"),
                    XdBundle.all().asSequence().map { it.name }.toList())
            // Order: Bug, Feature, Critical, Minor, both states, then Defect unchanged and
            // Kritisch still null.
            assertEquals(listOf(null, "Funktion", null, "Gering", "Unvollständig", "Überprüft", "Fehler", null),
                    XdLocalizableField.all().asSequence().map { it.localizedName }.toList())
        }
    }
}
