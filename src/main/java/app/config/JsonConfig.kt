/*
 * Holds one Json instance that tolerates loose input: lenient parsing, unknown keys skipped, and
 * null properties left out when encoding.
 */
package app.config

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

class JsonConfig {
    @JvmField val json: Json = Json {
        configureJson(builder = this)
    }

    companion object {
        private fun configureJson(builder: JsonBuilder) {
            builder.isLenient = true
            builder.ignoreUnknownKeys = true
            builder.explicitNulls = false
        }
    }
}
