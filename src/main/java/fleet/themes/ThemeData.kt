/*
 * Holds one theme's parsed sections as plain maps and turns them into the flat key-to-value map a
 * Theme is built from. Loaded themes are layered with merge, starting from MINIMAL, so later
 * layers override earlier ones key by key. toMap is then called on the merged result, so color
 * names are resolved against the combined palette. Colors stay as raw strings until toMap, where
 * each one is looked up in the palette or parsed as a literal.
 */
package fleet.themes

import kotlinx.collections.immutable.PersistentMap
import kotlinx.collections.immutable.persistentHashMapOf
import noria.model.ThemeKey
import noria.model.dimensions.Color
import noria.model.dimensions.px
import noria.ui.theme.ThemeKeys
import noria.ui.theme.ThemeKind

internal data class ThemeData(
  val meta: Map<ThemeKey<out Any>, Any>,
  val attributes: Map<String, PTextAttributes>,
  val styles: Map<String, PTextSpec>,
  val colors: Map<String, String>,
  val mainPalette: ColorPalette,
) {
  /**
   * Entries from other win on key clashes in every map, including the palette, while this
   * palette's prefix is kept. A null other returns this unchanged, which is how a theme that
   * failed to load is skipped.
   */
  fun merge(other: ThemeData?): ThemeData {
    if (other == null) return this
    return ThemeData(
      meta = meta + other.meta,
      attributes = attributes + other.attributes,
      styles = styles + other.styles,
      colors = colors + other.colors,
      mainPalette = ColorPalette(mainPalette.prefix, mainPalette.colors + other.mainPalette.colors)
    )
  }

  /**
   * Meta is copied first, then attributes, styles and colors are resolved in that order, so if a
   * key from a later section equals an earlier one, the later value replaces it. Styles ignore the
   * palette; attributes and colors receive its name-to-color map.
   */
  fun toMap(): PersistentMap<ThemeKey<out Any>, Any> {
    return persistentHashMapOf<ThemeKey<out Any>, Any>().builder().apply {
      if (meta.isNotEmpty()) {
        putAll(meta)
      }
      if (attributes.isNotEmpty()) {
        resolve(attributes, this) { p, colors: Map<String, Color> ->
          p.asAttributes(colors)
        }
      }
      if (styles.isNotEmpty()) {
        resolve(styles, this) { p, _ ->
          p.asTextSpec()
        }
      }
      if (colors.isNotEmpty()) {
        resolve(colors, this) { p, colors ->
          stringToColor(p, colors)
        }
      }
    }.build()
  }

  // Transforms each entry with the main palette and stores only non-null results
  private fun <F, T> resolve(from: Map<String, F>, to: MutableMap<ThemeKey<out Any>, Any>, fn: (F, Map<String, Color>) -> T?) {
    // Only the palette's own entries are passed to fn. Entries for which fn returns null are
    // dropped, so an unresolvable color leaves its key absent rather than failing the whole map.
    val nameToColor = mainPalette.colors
    from.forEach { (key: String, value: F) ->
      val resolved: T? = fn(value, nameToColor)
      if (resolved != null) {
        to[ThemeKey(key)] = resolved
      }
    }
  }

  companion object {
    /**
     * Baseline layer placed under every loaded theme, so this meta and these text styles and
     * colors are present even when a theme file omits them or cannot be read. Its palette is
     * empty.
     */
    val MINIMAL = ThemeData(
      meta = mapOf(
        ThemeKeys.themeKind to ThemeKind.Light,
        ThemeKeys.themeVersion to 5,
        ThemeKeys.gridUnit to 4.px,
        ThemeKeys.caretWidth to 1,
        ThemeKeys.iconSize to 4.0,
      ),

      attributes = mapOf(
        "editor.selection" to PTextAttributes(null, "bbbbbb"),
      ),

      styles = mapOf(
        "default.text" to PTextSpec(PFontSpec("Inter", 13.0), 1.23f),
        "default.semi.bold.text" to PTextSpec(PFontSpec("Inter", 13.0, 600), 1.23f),
        "default.bold.text" to PTextSpec(PFontSpec("Inter", 13.0, 700), 1.23f),
        "default.extra.bold.text" to PTextSpec(PFontSpec("Inter", 13.0, 800), 1.23f),
        "default.italic.text" to PTextSpec(PFontSpec("Inter", 13.0, italic = true), 1.23f),

        "header.1.text" to PTextSpec(PFontSpec("Inter", 22.0, 700), 1.27f),
        "header.2.text" to PTextSpec(PFontSpec("Inter", 18.0), 1.22f),
        "header.2.bold.text" to PTextSpec(PFontSpec("Inter", 18.0, 700), 1.22f),
        "header.3.text" to PTextSpec(PFontSpec("Inter", 15.0), 1.33f),
        "header.3.bold.text" to PTextSpec(PFontSpec("Inter", 15.0, 700), 1.33f),
        "small.text" to PTextSpec(PFontSpec("Inter", 11.0), 1.27f),
        "extra.small.text" to PTextSpec(PFontSpec("Inter", 8.0)),
        "code.text" to PTextSpec(PFontSpec("JetBrains Mono", 13.0), 1.69f),
        "code.semi.bold.text" to PTextSpec(PFontSpec("JetBrains Mono", 13.0, 500), 1.69f),
        "tab.textSpec" to PTextSpec(PFontSpec("Inter", 13.0), 1.23f),
        "tab.preview.textSpec" to PTextSpec(PFontSpec("Inter", 13.0, italic = true), 1.23f),
      ),
      colors = mapOf(
        "border" to "d7d7d7",
        "fill" to "eeeeee",
        "focusRing" to "d4d4d4",
        "shadow" to "2d2d2d",
        "text" to "0c0c0c",
        "icon" to "eeeeee",
        "@hovered.fill" to "d5d5d5",
        "icon.border" to "eeeeee",
        "icon.blue.fill" to "717171",
        "icon.gray.fill" to "0c0c0c",
        "icon.green.fill" to "7f7f7f",
        "icon.orange.fill" to "b1b1b1",
        "icon.red.fill" to "7d7d7d",
        "tab.border" to "eeeeee",
        "tab.fill" to "dddddd",
        "tab.@selected.fill" to "d5d5d5",
        "toggle.border" to "eeeeee",
        "selection.fill" to "c2c2c2",
        "toggle.fill" to "f2f2f2",
        "button.border" to "eeeeee",
        "button.fill" to "f2f2f2",
        "checkbox.fill" to "eeeeee",
        "checkbox.icon" to "0c0c0c",
        "checkbox.border" to "c2c2c2",
      ),
      mainPalette = ColorPalette("", emptyMap()),
    )
  }
}
