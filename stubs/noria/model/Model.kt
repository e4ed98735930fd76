// Stand-in for the UI toolkit's types that the theme loader fills; the toolkit itself can't be had.
package noria.model

import kotlinx.collections.immutable.PersistentMap

// Keys are equal when their names are.
data class ThemeKey<T : Any>(val name: String)

data class Theme(val values: PersistentMap<ThemeKey<out Any>, Any>)
