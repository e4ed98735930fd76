// Stand-in for the UI toolkit's types that the theme loader fills; the toolkit itself can't be had.
package noria.ui.text

import noria.model.dimensions.Color
import noria.model.dimensions.Dimension
import noria.ui.components.TextDecoration

data class FontSpec(val family: String, val size: Dimension, val weight: Int, val italic: Boolean)

data class FontModifier(val weight: Int?, val italic: Boolean?)

data class TextSpec(val fontSpec: FontSpec, val lineSpacing: Float?, val letterSpacing: Float, val wordSpacing: Float) {
  companion object {
    const val defaultLineHeight: Float = 1.2f
  }
}

data class TextAttributes(
  val fgColor: Color?,
  val bgColor: Color?,
  val stripeColor: Color?,
  val layer: Int,
  val fontModifier: FontModifier?,
  val fullLine: Boolean,
  val showEmptyIntervals: Boolean,
  val decoration: TextDecoration?,
  val borderRadius: Dimension?,
)
