package fleet.themes

import java.util.regex.Pattern

// Splits text on runs of CR, LF or CR+LF line breaks, dropping spaces around them
internal object EolSplitPatternInitializer : () -> Pattern {
    override fun invoke(): Pattern {
        // Each match swallows a whole run of breaks, so blank lines never produce empty pieces.
        return Pattern.compile(" *(\r|\n|\r\n)+ *")
    }
}
