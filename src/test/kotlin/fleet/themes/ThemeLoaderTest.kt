/*
 * Tests the theme loader by writing JSON theme files into a temporary folder, loading them and
 * comparing keys with a theme built from the minimal defaults. The cases cover a full file, a
 * child over its parent, an editable copy read back, malformed input and built-in themes by id.
 */
package fleet.themes

import fleet.dock.api.ThemeId
import noria.model.Theme
import noria.model.ThemeKey
import noria.model.dimensions.Color
import noria.model.dimensions.px
import noria.ui.components.TextDecoration
import noria.ui.text.FontModifier
import noria.ui.text.FontSpec
import noria.ui.text.TextAttributes
import noria.ui.text.TextSpec
import noria.ui.theme.ThemeKeys
import noria.ui.theme.ThemeKind
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

class ThemeLoaderTest {
  @TempDir
  lateinit var dir: Path

  /**
   * Writes text as name.json and loads it through fromPath, so the id and parent id come from the
   * arguments, not from the file.
   */
  private fun theme(name: String, text: String, parent: String? = null): FleetTheme {
    val path = Files.writeString(dir.resolve("$name.json"), text)
    return FleetTheme(ThemeId(name), parent?.let(::ThemeId), ThemeLoader.fromPath(path))
  }

  /**
   * Looks a value up by key name alone; ThemeKey is a data class of its name, so this matches
   * whatever type the stored key was made with.
   */
  private operator fun Theme.get(key: String): Any? = values[ThemeKey<Any>(key)]

  private val defaults = Theme(ThemeData.MINIMAL.toMap())

  /**
   * Holds a comment line and trailing commas, so the loader is expected to accept both; colours
   * appear as palette names, plain hex, hex with '#' and hex with a percentage.
   */
  private val sea = """
    // a comment line
    {
      "meta": { "name": "Sea", "kind": "Dark", "version": 7, },
      "palette": { "blue": "1060c0", "haze": "ffffff53%", },
      "colors": { "fill": "blue", "text": "#102030", "shadow": "00000080%", },
      "text-attributes": {
        "link": { "fgColor": "blue", "fontModifier": { "weight": 700, "italic": true },
                  "decoration": { "color": "haze", "style": "WAVY" } },
      },
      "text-styles": { "code.text": { "fontSpec": { "family": "Mono", "size": 14 }, "lineSpacing": 1.5 }, },
    }
  """.trimIndent()

  @Test
  fun `loads a theme file over the defaults`() {
    val theme = theme("sea", sea).loadNoriaTheme()
    assertEquals("Sea", theme.values[ThemeKeys.themeName])
    assertEquals(ThemeKind.Dark, theme.values[ThemeKeys.themeKind])
    assertEquals(7, theme.values[ThemeKeys.themeVersion])
    val blue = Color.css("1060c0")
    assertEquals(blue, theme["fill"])
    assertEquals(Color.css("102030"), theme["text"])
    // The percent suffix gives the alpha: 80% becomes 0.8 on black.
    assertEquals(Color(0f, 0f, 0f, 0.8f), theme["shadow"])
    val haze = Color(1f, 1f, 1f, 0.53f)
    val decoration = TextDecoration(haze, TextDecoration.Style.WAVY, TextDecoration.Position.UNDER, 1f)
    // Fields the file leaves out are expected at defaults: layer 1, no background or stripe, and
    // the decoration under the text with thickness 1.
    assertEquals(TextAttributes(blue, null, null, 1, FontModifier(700, true), false, false, decoration, null), theme["link"])
    // A font spec without weight or italic is expected at 400 and upright, with zero letter and
    // word spacing.
    assertEquals(TextSpec(FontSpec("Mono", 14.px, 400, false), 1.5f, 0f, 0f), theme["code.text"])
    for (key in listOf("border", "default.text", "editor.selection")) {
      assertEquals(defaults[key], theme[key], key)
    }
    assertEquals(4.px, theme.values[ThemeKeys.gridUnit])
  }

  @Test
  fun `a child theme wins over its parent and the parent over the defaults`() {
    val parent = theme("base", """{ "meta": { "name": "Base", "kind": "Dark" }, "colors": { "fill": "111111", "text": "222222" } }""")
    val child = theme("child", """{ "colors": { "fill": "333333" } }""", parent = "base")
    // Only the id base resolves; any other parent id gets null.
    val theme = child.loadNoriaTheme { if (it == ThemeId("base")) parent else null }
    assertEquals(Color.css("333333"), theme["fill"])
    assertEquals(Color.css("222222"), theme["text"])
    assertEquals(ThemeKind.Dark, theme.values[ThemeKeys.themeKind])
    assertEquals(defaults["border"], theme["border"])
  }

  @Test
  fun `an editable copy loads back with the same values`() {
    val original = theme("sea", sea)
    val copy = theme("copy", original.createEditableThemeContent()).loadNoriaTheme()
    val loaded = original.loadNoriaTheme()
    assertEquals("Sea - Edited", copy.values[ThemeKeys.themeName])
    for (key in listOf("kind", "version", "fill", "text", "shadow", "link", "editor.selection")) {
      assertEquals(loaded[key], copy[key], key)
    }
  }

  @Test
  fun `bad input falls back to the defaults`() {
    // A truncated file yields exactly the defaults, not a partial theme.
    assertEquals(defaults, theme("broken", """{ "meta": { "name": "Broken" """).loadNoriaTheme())
    val theme = theme("bad", """
      {
        "meta": { "name": " ", "kind": "Purple", "version": "x" },
        "colors": { "fill": "nope" },
        "text-styles": { "note.text": { "fontSpec": { "family": "Mono" } } }
      }
    """.trimIndent()).loadNoriaTheme()
    // Each bad field falls back on its own: a blank name is dropped, an unknown kind becomes
    // Light, a non-numeric version becomes 5, a bad colour keeps the default, and the text style
    // that gives only a family is left out.
    assertNull(theme.values[ThemeKeys.themeName])
    assertEquals(ThemeKind.Light, theme.values[ThemeKeys.themeKind])
    assertEquals(5, theme.values[ThemeKeys.themeVersion])
    assertEquals(defaults["fill"], theme["fill"])
    assertNull(theme["note.text"])
  }

  @Test
  fun `built-in themes load by id and serve as parents`() {
    val dark = DARK_THEME.loadNoriaTheme()
    assertEquals("Dark", dark.values[ThemeKeys.themeName])
    assertEquals(ThemeKind.Dark, dark.values[ThemeKeys.themeKind])
    // FleetTheme(it) loads the parent id light through the default loader by id, so the built-in
    // theme supplies fill.
    val child = theme("mine", """{ "colors": { "text": "ff0000" } }""", parent = "light").loadNoriaTheme { FleetTheme(it) }
    assertEquals(Color.css("f7f8fa"), child["fill"])
    assertEquals(Color.css("ff0000"), child["text"])
  }
}
