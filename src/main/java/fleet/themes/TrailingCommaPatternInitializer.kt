package fleet.themes

// Matches a comma followed by optional whitespace and a closing bracket or brace
private object TrailingCommaPatternInitializer : () -> Regex {
    override fun invoke(): Regex =
        Regex(",(\\s*[\\]\\}])")
}
