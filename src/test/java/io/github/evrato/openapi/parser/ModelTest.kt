/*
 * Round-trip tests for the Info and Server models. JSON carrying x- fields at several nesting
 * levels is decoded and its extension maps are checked. Re-encoding must then reproduce the input
 * string exactly, and objects missing required fields must throw SerializationException.
 */
package io.github.evrato.openapi.parser

import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertNull

class ModelTest {
  @Test
  fun infoGathersExtensionsAtEveryLevelAndWritesThemBack() {
    // Each x- key comes after its object's other fields, so the re-encoded string can match this
    // input character for character.
    val json = """{"title":"Pets","version":"1.0","contact":{"name":"Ann","x-team":"api"},""" +
      """"license":{"name":"MIT","x-id":1},"x-logo":"l.png"}"""
    val info = Json.decodeFromString<Info>(json)
    assertEquals(mapOf("x-logo" to JsonPrimitive("l.png")), info.extensions)
    assertEquals(Info.Contact("Ann", extensions = mapOf("x-team" to JsonPrimitive("api"))), info.contact)
    assertEquals(mapOf("x-id" to JsonPrimitive(1)), info.license?.extensions)
    assertEquals(json, Json.encodeToString(info))
    // An absent optional object decodes to null rather than failing.
    assertNull(Json.decodeFromString<Info>("""{"title":"T","version":"2"}""").contact)
  }

  @Test
  fun serverWithVariablesDecodesAndEncodesBack() {
    val json = """{"url":"https://{host}/v1","variables":{"host":{"enum":["a","b"],"default":"a","x-id":2}},""" +
      """"x-region":"eu"}"""
    val server = Json.decodeFromString<Server>(json)
    assertEquals(listOf("a", "b"), server.variables?.get("host")?.enum)
    assertEquals(mapOf("x-region" to JsonPrimitive("eu")), server.extensions)
    // The variable's x-id lands in that variable's own extensions, not in the server's.
    assertEquals(mapOf("x-id" to JsonPrimitive(2)), server.variables?.get("host")?.extensions)
    assertEquals(json, Json.encodeToString(server))
  }

  @Test
  fun missingRequiredFieldsFail() {
    // Each case leaves out something required at a different depth: version here, then the license
    // name, then url, and finally a whole variable's body.
    assertFailsWith<SerializationException> { Json.decodeFromString<Info>("""{"title":"T"}""") }
    assertFailsWith<SerializationException> {
      Json.decodeFromString<Info>("""{"title":"T","version":"1","license":{"url":"u"}}""")
    }
    assertFailsWith<SerializationException> { Json.decodeFromString<Server>("{}") }
    assertFailsWith<SerializationException> {
      Json.decodeFromString<Server>("""{"url":"u","variables":{"v":{}}}""")
    }
  }
}
