/*
 * Builds a KLogger named fleet.themes.ThemeLoader, with the name passed as a lambda.
 */
package fleet.themes

import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers

internal object ThemeLoaderLogger : () -> KLogger {
    override fun invoke(): KLogger {
        return KLoggers.logger { "fleet.themes.ThemeLoader" }
    }
}
