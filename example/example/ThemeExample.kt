// An example caller of the theme loader: loads a theme file (or, given no path, the default theme),
// with an optional parent theme id, prints the Theme's keys and values, then its editable copy.
package example

import fleet.dock.api.ThemeId
import fleet.themes.DEFAULT_THEME
import fleet.themes.FleetTheme
import fleet.themes.ThemeLoader
import fleet.themes.createEditableThemeContent
import fleet.themes.loadNoriaTheme
import java.nio.file.Path

fun main(args: Array<String>) {
  val theme = args.getOrNull(0)?.let { file ->
    val path = Path.of(file)
    // The file name without ".json" becomes the id; a second argument, if any, names the parent
    // theme.
    FleetTheme(ThemeId(path.fileName.toString().removeSuffix(".json")), args.getOrNull(1)?.let(::ThemeId), ThemeLoader.fromPath(path))
  } ?: DEFAULT_THEME
  // Parents resolve by id through the default loader; sorting by key name keeps the printout
  // stable.
  for ((key, value) in theme.loadNoriaTheme { FleetTheme(it) }.values.entries.sortedBy { it.key.name }) {
    println("${key.name} = $value")
  }
  println()
  println(theme.createEditableThemeContent())
}
