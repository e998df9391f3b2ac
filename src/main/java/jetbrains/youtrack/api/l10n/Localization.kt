package jetbrains.youtrack.api.l10n

import java.util.Locale
import java.util.ResourceBundle
import jetbrains.mps.internationalization.runtime.LocaleUtil

/** Moves stored data into a new system language; translators run in [getOrdinal] order. */
interface ITranslator {
    fun toLocale(fromLocale: Locale, locale: Locale)

    fun getOrdinal(): Int
}

abstract class BaseTranslator {
    fun getInLocale(key: String, locale: Locale) = localizer.getMsgInLocale(key, locale)
}

interface LocalizationService {
    fun setTranslationStatus(status: String)
}

interface TranslatableEnum {
    fun presentation(locale: Locale): String
}

/** Reads the messages file; a language without messages falls back to the base one, not to the JVM's. */
class Localizer {
    private val control = ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_PROPERTIES)

    /** The system language. */
    var locale: Locale = LocaleUtil.DEFAULT_LOCALE

    fun localizedMsg(key: String) = getMsgInLocale(key, locale)

    fun getMsgInLocale(key: String, locale: Locale): String = ResourceBundle.getBundle("messages", locale, control).getString(key)
}

val localizer = Localizer()
