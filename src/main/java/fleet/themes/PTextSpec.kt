/*
 * Turns a serializable theme text entry into a TextSpec, passing line spacing through unchanged
 * and replacing null letter or word spacing with zero.
 */
package fleet.themes

import kotlinx.serialization.Serializable
import noria.ui.text.TextSpec

@Serializable
internal data class PTextSpec(
  val fontSpec: PFontSpec? = null,
  val lineSpacing: Float? = TextSpec.defaultLineHeight,
  val letterSpacing: Float? = 0F,
  val wordSpacing: Float? = 0F
) {
  fun asTextSpec(): TextSpec? {
    // When no font spec results, the warning logs this whole entry and the method returns null
    // instead of building a TextSpec.
    val fontSpec = fontSpec?.asFontSpec() ?: run {
      logger.warn {
        "Cannot read text spec. Required field `fontSpec` is undefined. $this"
      }
      return null
    }
    return TextSpec(
      fontSpec,
      lineSpacing,
      letterSpacing ?: 0F,
      wordSpacing ?: 0F
    )
  }
}
