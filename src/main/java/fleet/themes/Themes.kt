/*
 * Declares the built-in themes by id; the default theme is the dark one.
 */
package fleet.themes

import fleet.dock.api.ThemeId

val DARK_THEME = FleetTheme(ThemeId("dark"))
val LIGHT_THEME = FleetTheme(ThemeId("light"))
val DARK_PURPLE_THEME = FleetTheme(ThemeId("dark_purple"))
val GREY_THEME = FleetTheme(ThemeId("grey"))
val DEFAULT_THEME = DARK_THEME
