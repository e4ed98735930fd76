/*
 * Wraps a java.util.logging Logger so that callers pass lambdas, which run only once isLoggable
 * passes; warn maps to WARNING and both debug forms to FINE.
 */
package fleet.util.logging

import java.util.logging.Level
import java.util.logging.Logger

// Logs through java.util.logging, building each message only when its level is logged.
class KLogger(private val logger: Logger) {
  fun warn(message: () -> Any?) = log(Level.WARNING, null, message)

  fun debug(message: () -> Any?) = log(Level.FINE, null, message)

  fun debug(t: Throwable, message: () -> Any?) = log(Level.FINE, t, message)

  private fun log(level: Level, t: Throwable?, message: () -> Any?) {
    if (logger.isLoggable(level)) {
      logger.log(level, message().toString(), t)
    }
  }
}

object KLoggers {
  /**
   * Evaluates name once, when the logger is made.
   */
  fun logger(name: () -> String): KLogger = KLogger(Logger.getLogger(name()))
}
