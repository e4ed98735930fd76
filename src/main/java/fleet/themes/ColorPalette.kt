package fleet.themes

import noria.model.dimensions.Color

// Named colours that the other sections of a theme may refer to by name.
internal data class ColorPalette(val prefix: String, val colors: Map<String, Color>)
