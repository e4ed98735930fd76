/*
 * Turns a name string into a ThemeKind by passing it to ThemeKind.valueOf.
 */
package fleet.themes

import noria.ui.theme.ThemeKind

internal object ThemeKindFromName : (String) -> ThemeKind {
    override fun invoke(name: String): ThemeKind {
        return ThemeKind.valueOf(name)
    }
}
