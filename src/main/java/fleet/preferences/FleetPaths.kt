package fleet.preferences

import java.nio.file.Path

object FleetPaths {
  /**
   * Path.of does not touch the file system, so the folder need not exist.
   */
  object Frontend {
    // Relative to the working directory.
    val themesDirectory: Path = Path.of("themes")
  }
}
