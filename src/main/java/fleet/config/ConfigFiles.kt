package fleet.config

// The name of the config file that holds the settings called name.
fun configFileName(name: String): String = "$name.json"
