package jetbrains.youtrack.api.l10n

import java.util.Locale
import mu.KLogging
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Service

@Service("localizationController")
class LocalizationController : LocalizationService {

    @Autowired
    lateinit var translators: List<ITranslator>

    override fun setTranslationStatus(status: String) {
        logger.info { status }
    }

    /** Changes the system language: every translator moves the data over, then the language is set. */
    fun changeLocale(locale: Locale) {
        translators.sortedBy { it.getOrdinal() }.forEach { it.toLocale(localizer.locale, locale) }
        localizer.locale = locale
    }

    companion object : KLogging()
}
