/*
 * Holds a serializable, nullable text-decoration theme entry and converts it to a TextDecoration,
 * resolving its color string through the given color map.
 */
package fleet.themes

import kotlinx.serialization.Serializable
import noria.model.dimensions.Color
import noria.ui.components.TextDecoration

@Serializable
data class PTextDecoration(
  var color: String? = null,
  var style: TextDecoration.Style? = TextDecoration.Style.SOLID,
  var position: TextDecoration.Position? = TextDecoration.Position.UNDER,
  var thickness: Double? = 1.0,
) {
  fun asDecoration(colors: Map<String, Color>): TextDecoration {
    val color = stringToColor(color, colors)
    // Each field is a nullable var, so an explicit null falls back to the same default an omitted
    // value gets.
    val style = style ?: TextDecoration.Style.SOLID
    val position = position ?: TextDecoration.Position.UNDER
    val thickness = thickness ?: 1.0
    return TextDecoration(color, style, position, thickness.toFloat())
  }
}
