package jetbrains.youtrack.api.l10n

import java.util.Locale
import java.util.ResourceBundle
import jetbrains.mps.internationalization.runtime.LocaleUtil
import mu.KLogging
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Service

/** Moves stored data into a new system language; translators run in [getOrdinal] order. */
interface ITranslator {
    /**
     * This runs before localizer.locale changes, so fromLocale is the current locale.
     */
    fun toLocale(fromLocale: Locale, locale: Locale)

    fun getOrdinal(): Int
}

abstract class BaseTranslator {
    fun getInLocale(key: String, locale: Locale) = localizer.getMsgInLocale(key, locale)
}

interface LocalizationService {
    fun setTranslationStatus(status: String)
}

@Service("localizationController")
class LocalizationController : LocalizationService {

    @Autowired
    lateinit var translators: List<ITranslator>

    override fun setTranslationStatus(status: String) {
        logger.info { status }
    }

    /** Changes the system language. */
    fun changeLocale(locale: Locale) {
        // Translators run before the locale is set so they can still resolve names in the old
        // language. sortedBy is stable, so equal ordinals keep list order.
        translators.sortedBy { it.getOrdinal() }.forEach { it.toLocale(localizer.locale, locale) }
        localizer.locale = locale
    }

    companion object : KLogging()
}

interface TranslatableEnum {
    fun presentation(locale: Locale): String
}

/** Reads the messages file; a language without messages falls back to the base one, not to the JVM's. */
class Localizer {
    private val control = ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_PROPERTIES)

    var locale: Locale = LocaleUtil.DEFAULT_LOCALE

    fun localizedMsg(key: String) = getMsgInLocale(key, locale)

    /**
     * getString throws MissingResourceException when the key is absent.
     */
    fun getMsgInLocale(key: String, locale: Locale): String = ResourceBundle.getBundle("messages", locale, control).getString(key)
}

/**
 * A single shared instance, so changeLocale changes the language for every caller.
 */
val localizer = Localizer()
