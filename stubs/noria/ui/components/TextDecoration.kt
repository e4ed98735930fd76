// Stand-in for the UI toolkit's types that the theme loader fills; the toolkit itself can't be had.
package noria.ui.components

import noria.model.dimensions.Color

data class TextDecoration(val color: Color?, val style: Style, val position: Position, val thickness: Float) {
  enum class Style { SOLID, DOTTED, DASHED, WAVY }

  enum class Position { UNDER, OVER, THROUGH }
}
