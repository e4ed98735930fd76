// Stand-in for the UI toolkit's types that the theme loader fills; the toolkit itself can't be had.
package noria.ui.theme

import noria.model.ThemeKey
import noria.model.dimensions.Dimension

enum class ThemeKind { Light, Dark }

object ThemeKeys {
  val themeName = ThemeKey<String>("name")
  val themeKind = ThemeKey<ThemeKind>("kind")
  val themeVersion = ThemeKey<Int>("version")
  val gridUnit = ThemeKey<Dimension>("gridUnit")
  val caretWidth = ThemeKey<Int>("caretWidth")
  val iconSize = ThemeKey<Double>("iconSize")
}
