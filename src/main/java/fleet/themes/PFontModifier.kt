/*
 * Holds a serializable weight and italic, both optional, and passes them unchanged into the
 * toolkit's FontModifier.
 */
package fleet.themes

import kotlinx.serialization.Serializable
import noria.ui.text.FontModifier

@Serializable
internal data class PFontModifier(
  val weight: Int? = null,
  val italic: Boolean? = null) {
  fun asFontModifier(): FontModifier = FontModifier(weight, italic)
}
