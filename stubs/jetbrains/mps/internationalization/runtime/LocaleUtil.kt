// Stand-in for the MPS internationalization runtime: only the default locale.
package jetbrains.mps.internationalization.runtime

import java.util.Locale

object LocaleUtil {
    val DEFAULT_LOCALE: Locale = Locale.ENGLISH
}
