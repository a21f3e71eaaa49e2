package io.github.evrato.openapi.parser

import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

/**
 * Json serializer for a type with OpenAPI extensions (Field Pattern `^x-`): on decoding, fields
 * named `x-…` go into the extensions map and the rest through the generated serializer; on
 * encoding, each extension is written back as a field of the same object.
 */
open class KSerializerWithExtensions<T>(
  private val generated: KSerializer<T>,
  private val extensions: (T) -> Map<String, JsonElement>,
  private val withExtensions: (T, Map<String, JsonElement>) -> T
) : KSerializer<T> {
  override val descriptor = generated.descriptor

  override fun deserialize(decoder: Decoder): T {
    val input = decoder as JsonDecoder
    val (found, fields) = input.decodeJsonElement().jsonObject.entries
      .partition { it.key.startsWith("x-") }
    val value = input.json.decodeFromJsonElement(generated, JsonObject(fields.associate { it.toPair() }))
    return withExtensions(value, found.associate { it.toPair() })
  }

  override fun serialize(encoder: Encoder, value: T) {
    val output = encoder as JsonEncoder
    val fields = output.json.encodeToJsonElement(generated, value).jsonObject - "extensions"
    output.encodeJsonElement(JsonObject(fields + extensions(value)))
  }
}
