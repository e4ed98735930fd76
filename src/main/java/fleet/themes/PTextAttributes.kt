/*
 * Holds nullable text-styling values that kotlinx.serialization can decode, and turns them into
 * TextAttributes, resolving the color strings and decoration against a caller-supplied color map.
 */
package fleet.themes

import kotlinx.serialization.Serializable
import noria.model.dimensions.Color
import noria.model.dimensions.Dimension
import noria.ui.components.TextDecoration
import noria.ui.text.FontModifier
import noria.ui.text.TextAttributes

@Serializable
internal data class PTextAttributes(
  val fgColor: String? = null,
  val bgColor: String? = null,
  val stripeColor: String? = null,
  val layer: Int? = 1,
  val fontModifier: PFontModifier? = null,
  val fullLine: Boolean? = false,
  val showEmptyIntervals: Boolean? = false,
  val decoration: PTextDecoration? = null,
  val borderRadius: Float? = null,
) {
  /**
   * Null layer, fullLine or showEmptyIntervals falls back to 1, false and false, the same as their
   * declared defaults. A null font modifier, decoration or border radius stays null. A radius such
   * as 2.5f becomes Dimension(2.5f).
   */
  fun asAttributes(colors: Map<String, Color>): TextAttributes {
    return TextAttributes(
      fgColor = stringToColor(fgColor, colors),
      bgColor = stringToColor(bgColor, colors),
      stripeColor = stringToColor(stripeColor, colors),
      layer = layer ?: 1,
      fontModifier = fontModifier?.asFontModifier(),
      fullLine = fullLine ?: false,
      showEmptyIntervals = showEmptyIntervals ?: false,
      decoration = decoration?.asDecoration(colors),
      borderRadius = borderRadius?.let { Dimension(it) }
    )
  }
}
