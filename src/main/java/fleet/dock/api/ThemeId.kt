/*
 * Identifies a theme by its ident string; equal idents give equal ids.
 */
package fleet.dock.api

data class ThemeId(val ident: String)
