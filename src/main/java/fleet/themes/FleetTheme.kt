package fleet.themes

import fleet.dock.api.ThemeId

/**
 * A theme by id, with the id of the theme it inherits from; the loader reads its file, by default
 * the one that the id names in the themes folder.
 */
class FleetTheme(val id: ThemeId, val parentThemeId: ThemeId? = null, val loader: ThemeLoader = ThemeLoader.fromId(id))
