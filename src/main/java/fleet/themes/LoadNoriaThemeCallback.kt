/*
 * Ignores the given ThemeId and returns null, the only possible value of Nothing?.
 */
package fleet.themes

import fleet.dock.api.ThemeId

internal object LoadNoriaThemeCallback : (ThemeId) -> Nothing? {
    override fun invoke(id: ThemeId): Nothing? {
        return null
    }
}
