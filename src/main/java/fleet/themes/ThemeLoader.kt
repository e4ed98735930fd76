/*
 * Reads theme JSON files into ThemeData and builds either a Noria Theme or an editable JSON copy
 * from them. The text comes from the loader's stream provider, has comment lines and trailing
 * commas stripped, and each section is parsed into its own map, with the palette read before the
 * colors are checked. Any failure while reading or decoding makes the whole file count as missing.
 * Missing layers are skipped when MINIMAL, the parent and the theme itself are merged, in that
 * order.
 */
package fleet.themes

import fleet.config.configFileName
import fleet.dock.api.ThemeId
import fleet.preferences.FleetPaths
import fleet.util.logging.KLogger
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.serializer
import noria.model.Theme
import noria.model.ThemeKey
import noria.model.dimensions.Color
import noria.ui.theme.ThemeKeys
import noria.ui.theme.ThemeKind
import java.io.InputStream
import java.nio.file.Files
import java.nio.file.Path
import java.util.regex.Pattern
import kotlin.io.readText
import kotlin.io.use
import kotlin.math.roundToLong

/**
 * The provider is invoked on every load, so each load opens a fresh stream, which loadData closes
 * after reading.
 */
class ThemeLoader internal constructor(internal val inputProvider: () -> InputStream) {
  companion object {
    fun fromPath(path: Path): ThemeLoader {
      return ThemeLoader { Files.newInputStream(path) }
    }

    fun fromId(themeId: ThemeId): ThemeLoader {
      val path = FleetPaths.Frontend.themesDirectory.resolve(configFileName(themeId.ident)).normalize().toAbsolutePath()
      return fromPath(path)
    }
  }
}

/**
 * The theme's own file wins over its parent, which wins over MINIMAL. Only one parent level is
 * followed, because the parent's own parentThemeId is never consulted.
 */
fun FleetTheme.loadNoriaTheme(themeResolver: (ThemeId) -> FleetTheme? = ::noParentTheme): Theme {
  val thisData = loadData(this)
  val parentData = parentThemeId?.let(themeResolver)?.let(::loadData)
  logger.debug { "Loading theme: $id Parent theme: $parentThemeId data==null: ${thisData==null}" +
    " parentData==null: ${parentData==null}" }
  val theme = ThemeData.MINIMAL.merge(parentData).merge(thisData)
  return Theme(theme.toMap())
}

/**
 * Writes the meta name, kind and version, then the colors, text-attributes and palette sections;
 * text styles are not written. The name gets a " - Edited" suffix and falls back to the theme id.
 * The Int cast holds because MINIMAL supplies an Int version and collectMetaTo stores only Int
 * versions.
 */
fun FleetTheme.createEditableThemeContent(): String {
  val themeData = ThemeData.MINIMAL.merge(loadData(this))
  val json = Json { prettyPrint = true }
  fun quote(s: String) = json.encodeToString(s)
  return buildString {
    appendLine("{")
    val name = quote(((themeData.meta[ThemeKeys.themeName] as? String) ?: id.ident) + " - Edited")
    val kind = quote(themeData.meta[ThemeKeys.themeKind].toString())
    val version = json.encodeToString(themeData.meta[ThemeKeys.themeVersion] as Int)
    appendLine("  \"meta\": {")
    appendLine("    ${json.encodeToString(ThemeKeys.themeName.name)}: $name,")
    appendLine("    ${json.encodeToString(ThemeKeys.themeKind.name)}: $kind,")
    appendLine("    ${json.encodeToString(ThemeKeys.themeVersion.name)}: $version")
    appendLine("  },")
    val themeColors = themeData.colors.toList()
    append(encodeThemeSection(json, "colors", themeColors))
    appendLine(",")
    val attributes = themeData.attributes.toList()
    append(encodeThemeSection(json, "text-attributes", attributes))
    appendLine(",")
    val palette = themeData.mainPalette.colors.map { (k, v) -> k to v.toFleetThemeFormat() }
    append(encodeThemeSection(json, MAIN_PALETTE_HEADER, palette))
    appendLine()
    appendLine("}")
  }
}

// Writes one JSON object section; keys are grouped by their first dotted segment with a blank line between groups.
private inline fun <reified T> encodeThemeSection(json: Json, name: String, items: List<Pair<String, T>>): String =
  buildString {
    appendLine("  ${json.encodeToString(name)}: {")
    val lastKey = items.lastOrNull()?.first
    var lastSection:String? = null
    for ((key, value) in items) {
      val section = key.split(".").firstOrNull()
      // A blank line is added only when the first segment changes and the key contains a dot. For
      // keys text, tab.border, tab.fill, toggle.border, a blank line precedes tab.border and
      // toggle.border.
      if (lastSection != null && lastSection != section && section != key) {
        appendLine()
      }
      lastSection = section
      val keyEncoded = json.encodeToString(key)
      val valueEncoded = json.encodeToString(value)
      append("$keyEncoded: $valueEncoded".prependIndent("    "))
      // Every entry except the last ends with a comma, which relies on the keys being unique.
      if (key != lastKey)
        appendLine(",")
      else
        appendLine()
    }
    append("  }")
  }

private fun Color.toFleetThemeFormat() : String {
  // Channels are scaled to 0..255 and truncated, not rounded. A color with r=1, g=0, b=0 at alpha
  // 0.5 becomes ff000050%.
  fun hex(x: Float) = "%02x".format((x * 255).toLong())
  // Alpha is written as a percentage suffix, matching what stringToColor reads back.
  val alpha = if (this.alpha != 1f) "${(this.alpha * 100).roundToLong()}%" else ""
  return hex(r) + hex(g) + hex(b) + alpha
}

private fun noParentTheme(id: ThemeId): FleetTheme? = LoadNoriaThemeCallback(id)

private fun createLogger(): KLogger = ThemeLoaderLogger()

private fun loadData(theme: FleetTheme): ThemeData? {
  // Any Throwable from reading, cleaning or decoding is logged at debug level and turned into
  // null, so one malformed section discards the whole file.
  return try {
    theme.loader.inputProvider().bufferedReader().use { it.readText() }.let { parseTheme(it) }
  } catch (e: Throwable) {
    logger.debug(e) { "Unable to load theme ${theme.id}" }
    null
  }
}

private val ThemeData.version: Int
  get() = meta[ThemeKeys.themeVersion] as? Int ?: 0

/**
 * Only these three meta keys are read, and any other meta entry is ignored. A version of "0" fails
 * validation, and "x" fails to parse, so either one is dropped.
 */
private val metaRetrievers = listOf(
  KeyRetriever(ThemeKeys.themeName, ::themeNameRetrieve, ::themeNameValidate),
  KeyRetriever(ThemeKeys.themeKind, ::themeKindRetrieve, ::themeKindValidate),
  KeyRetriever(ThemeKeys.themeVersion, ::themeVersionRetrieve, ::themeVersionValidate)
)

// Reads one meta value from its string form and says whether the value may be kept.
private class KeyRetriever<T : Any>(val key: ThemeKey<T>, val retrieve: (String) -> T, val validate: (T) -> Boolean)

private fun themeNameRetrieve(name: String): String = name
private fun themeNameValidate(name: String): Boolean = name.isNotBlank()
private fun themeKindRetrieve(name: String): ThemeKind = ThemeKindFromName(name)
private fun themeKindValidate(kind: ThemeKind): Boolean = AlwaysTrueThemeKind(kind)
private fun themeVersionRetrieve(version: String): Int = version.toInt()
private fun themeVersionValidate(version: Int): Boolean = version > 0

private fun JsonObject.collectColorsTo(result: MutableMap<String, Color>) {
  // Values that are not valid colors are skipped. A non-primitive value throws, which loadData
  // turns into a null theme.
  for ((key, value) in this) {
    val color = stringToColor(value.jsonPrimitive.content)
    if (color != null) {
      result[key] = color
    }
  }
}

private fun JsonObject.collectMetaTo(result: MutableMap<ThemeKey<*>, Any>) {
  for ((key, v) in this) {
    val value = v.jsonPrimitive
    @Suppress("UNCHECKED_CAST")
    val retriever = metaRetrievers.firstOrNull { it.key.name == key } as? KeyRetriever<Any>
    if (retriever != null) {
      // Parse errors become null, so one bad meta value drops only that key.
      val retrieved = try {
        retriever.retrieve(value.content)
      } catch (ignore: Throwable) {
        null
      }
      if (retrieved != null && retriever.validate(retrieved)) {
        result[retriever.key] = retrieved
      }
    }
  }
}

private inline fun <reified T : Any> JsonObject.collectTo(map: MutableMap<String, T>) {
  for ((key, v) in this) {
    // Decoding errors are not caught here, so they reach loadData and discard the theme.
    map[key] = Json.decodeFromJsonElement(serializer(T::class.java), v) as T
  }
}

// Drops "//" comment lines and trailing commas so the text parses as strict JSON.
private fun cleanJson(jsonText: String) : String =
  EOL_SPLIT_PATTERN.split(jsonText)
    .filter { !it.trimStart().startsWith("//") }
    .joinToString(separator = "\n")
    .replace(TRAILING_COMMA_PATTERN, "$1")

/**
 * A palette name takes precedence; only a string that is not a palette key is parsed as a literal
 * color.
 */
internal fun stringToColor(color: String?, keyToColor: Map<String, Color>): Color? =
  color?.let(keyToColor::get) ?: stringToColor(color)

private fun stringToColor(color: String?) : Color? {
  return try {
    if (color == null) {
      null
    }
    else if (color.endsWith("%")) {
      // The percent form expects exactly six hex digits before the alpha: "33669980%" gives 336699
      // with alpha 0.8. Shorter text throws and yields null.
      val mainPart = color.substring(startIndex = 0, endIndex = 6)
      val alpha = color.substring(startIndex = 6).trimEnd('%')
      Color.css(mainPart).copy(alpha = alpha.toFloat() / 100)
    }
    else {
      Color.css(color)
    }
  } catch (ignore: Throwable) {
    null
  }
}

private fun parseTheme(text: String): ThemeData {
  val parsed = Json.decodeFromString(JsonElement.serializer(), cleanJson(text)).jsonObject
  val mainColors = mutableMapOf<String, Color>()
  parsed[MAIN_PALETTE_HEADER]?.jsonObject?.collectColorsTo(mainColors)
  val metaConfig = parsed["meta"]?.jsonObject
  val meta = mutableMapOf<ThemeKey<*>, Any>()
  metaConfig?.collectMetaTo(meta)
  val attributesConfig = parsed["text-attributes"]?.jsonObject
  val attributes = mutableMapOf<String, PTextAttributes>()
  attributesConfig?.collectTo(attributes)
  val stylesConfig = parsed["text-styles"]?.jsonObject
  val styles = mutableMapOf<String, PTextSpec>()
  stylesConfig?.collectTo(styles)
  val colorsConfig = parsed["colors"]?.jsonObject
  val colors = mutableMapOf<String, String>()
  if (colorsConfig != null) {
    for ((key, value) in colorsConfig) {
      val colorString = value.jsonPrimitive.content
      // Entries are kept as raw strings and resolved later by toMap against the merged palette.
      // Validation here sees only this file's palette, though, so a name defined only in a parent
      // palette is dropped.
      if (stringToColor(colorString, mainColors) != null) {
        colors[key] = colorString
      }
    }
  }
  return ThemeData(
    meta,
    attributes,
    styles,
    colors,
    ColorPalette(MAIN_PALETTE_HEADER, mainColors)
  )
}

/**
 * Removes a comma, and any whitespace around it, that comes directly before a closing bracket or
 * brace, so "[1, 2,\n]" becomes "[1, 2]".
 */
private val TRAILING_COMMA_PATTERN by lazy { Regex("""\s*,\s*([]}])""") }
private val EOL_SPLIT_PATTERN by lazy { Pattern.compile("""\r\n|\r|\n""") }
internal val logger: KLogger by lazy { createLogger() }
private const val MAIN_PALETTE_HEADER = "palette"
