/*
 * Converts a serialized font description, whose fields may all be missing, into a FontSpec, or
 * into null with a logged warning.
 */
package fleet.themes

import kotlinx.serialization.Serializable
import noria.model.dimensions.Dimension
import noria.model.dimensions.px
import noria.ui.text.FontSpec

@Serializable
internal data class PFontSpec(
  val family: String? = null,
  val size: Double? = null,
  val weight: Int? = 400,
  val italic: Boolean? = false) {
  fun asFontSpec(): FontSpec? {
    // Weight and italic fall back to 400 and false even when set to null, while a missing family
    // or size gives null.
    return if (family != null && size != null) {
      FontSpec(
        family = family,
        size = size.px,
        weight = weight ?: 400,
        italic = italic ?: false
      )
    }
    else {
      logger.warn { "Cannot read text spec. Required fields [`family`, `size`] are undefined. $this" }
      null
    }
  }
}
