/*
 * Acts as a ThemeKind predicate that returns true for every kind.
 */
package fleet.themes

import noria.ui.theme.ThemeKind

internal object AlwaysTrueThemeKind : (ThemeKind) -> Boolean {
    override fun invoke(kind: ThemeKind): Boolean {
        return true
    }
}
