// Stand-in for the UI toolkit's types that the theme loader fills; the toolkit itself can't be had.
package noria.model.dimensions

// Channels run from 0 to 1.
data class Color(val r: Float, val g: Float, val b: Float, val alpha: Float = 1f) {
  companion object {
    // Six hex digits, with or without a leading '#'; anything else throws.
    fun css(hex: String): Color {
      val digits = hex.removePrefix("#")
      require(digits.length == 6 && digits.all { Character.digit(it, 16) >= 0 }) { "Not a colour: $hex" }
      val (r, g, b) = digits.chunked(2).map { it.toInt(16) / 255f }
      return Color(r, g, b)
    }
  }
}

data class Dimension(val value: Float)

val Int.px: Dimension get() = Dimension(toFloat())
val Double.px: Dimension get() = Dimension(toFloat())
