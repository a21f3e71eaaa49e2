package io.github.evrato.openapi.parser

import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Decoding fails when url is missing, and likewise a variable's default, because neither has a
 * fallback value. An omitted variables field decodes to null, but omitted extensions decode to an
 * empty map, so callers checking either field must handle both null and empty.
 */
@Serializable(with = Server.Companion.Serializer::class)
@KeepGeneratedSerializer
public data class Server(
    /**
     * A URL to the target host. This URL supports Server Variables and MAY be relative, to
     * indicate that the host location is relative to the location where the document containing
     * the Server Object is being served. Variable substitutions will be made when a variable is
     * named in {brackets}.
     *
     * **Required**
     */
    public val url: String,
    /**
     * An optional string describing the host designated by the URL.
     * CommonMark syntax MAY be used for rich text representation.
     */
    public val description: String? = null,
    /**
     * A map between a variable name and its value. The value is used for substitution in the
     * server's URL template.
     */
    public val variables: Map<String, Variable>? = null,
    /**
     * Field Pattern `^x-`: Extension field
     */
    public val extensions: Map<String, JsonElement>? = emptyMap()
) {
  /**
   * @param enum An enumeration of string values to be used if the substitution options are from a limited set.
   * @param default The default value to use for substitution, and to send, if an alternate value is not supplied.
   * @param description An optional description for the server variable.
   * @param extensions Extension field, e.g. `x-internal-id: 42`
   */
  @Serializable(with = Variable.Companion.Serializer::class)
  @KeepGeneratedSerializer
  public data class Variable(
    @SerialName("enum") public val enum: List<String>? = null,
    @SerialName("default") public val default: String,
    public val description: String? = null,
    public val extensions: Map<String, JsonElement>? = emptyMap(),
  ) {
    companion object {
      object Serializer : KSerializerWithExtensions<Variable>(
        generatedSerializer(),
        { variable -> variable.extensions.orEmpty() },
        { variable, extensions -> variable.copy(extensions = extensions) }
      )
    }
  }

  companion object {
    object Serializer : KSerializerWithExtensions<Server>(
      generatedSerializer(),
      { server -> server.extensions.orEmpty() },
      { server, extensions -> server.copy(extensions = extensions) }
    )
  }
}
