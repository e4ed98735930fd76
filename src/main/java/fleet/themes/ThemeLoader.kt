package fleet.themes

import fleet.config.configFileName
import fleet.dock.api.ThemeId
import fleet.preferences.FleetPaths
import java.io.InputStream
import java.nio.file.Files
import java.nio.file.Path

/**
 * The stream is opened lazily on each call of inputProvider, so a missing file fails only when
 * read, and the caller must close each stream.
 */
class ThemeLoader internal constructor(internal val inputProvider: () -> InputStream) {
  companion object {
    fun fromPath(path: Path): ThemeLoader {
      return ThemeLoader { Files.newInputStream(path) }
    }

    fun fromId(themeId: ThemeId): ThemeLoader {
      // The path is normalized and made absolute, so equal ids give equal paths.
      val path = FleetPaths.Frontend.themesDirectory.resolve(configFileName(themeId.ident)).normalize().toAbsolutePath()
      return fromPath(path)
    }
  }
}
