/*
 * Models API metadata (a title and version, plus optional contact and license records) as
 * serializable data classes. Each class replaces its default serializer with a
 * KSerializerWithExtensions built from three pieces: the plugin-generated serializer, a getter for
 * its extensions map, and a lambda that returns a copy holding a new map.
 */
package io.github.evrato.openapi.parser

import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * KeepGeneratedSerializer keeps generatedSerializer() callable even though the with argument
 * replaces the default serializer, and the companion Serializer depends on it.
 */
@Serializable(with = Info.Companion.Serializer::class)
@KeepGeneratedSerializer
data class Info(
  val title: String,
  val version: String,
  val description: String? = null,
  val termsOfService: String? = null,
  val contact: Contact? = null,
  val license: License? = null,
  val extensions: Map<String, JsonElement> = mapOf()
) {
  /**
   * Every Contact field has a default, so an empty object still decodes.
   */
  @Serializable(with = Contact.Companion.Serializer::class)
  @KeepGeneratedSerializer
  data class Contact(
    val name: String? = null,
    val url: String? = null,
    val email: String? = null,
    val extensions: Map<String, JsonElement> = mapOf()
  ) {
    companion object {
      object Serializer : KSerializerWithExtensions<Contact>(
        generatedSerializer(),
        Contact::extensions,
        { contact, extensions -> contact.copy(extensions = extensions) }
      )
    }
  }

  /**
   * Only name lacks a default, so it is the one required field here.
   */
  @Serializable(with = License.Companion.Serializer::class)
  @KeepGeneratedSerializer
  data class License(
    val name: String,
    val url: String? = null,
    val identifier: String? = null,
    val extensions: Map<String, JsonElement> = mapOf()
  ) {
    companion object {
      object Serializer : KSerializerWithExtensions<License>(
        generatedSerializer(),
        License::extensions,
        { license, extensions -> license.copy(extensions = extensions) }
      )
    }
  }

  /**
   * Info's title and version have no defaults and must be present when decoding.
   */
  companion object {
    object Serializer : KSerializerWithExtensions<Info>(
      generatedSerializer(),
      Info::extensions,
      { info, extensions -> info.copy(extensions = extensions) }
    )
  }
}
