package io.github.evrato.openapi.parser

import kotlinx.serialization.json.Json

/** Decodes an Info object's JSON from standard input, prints it, then prints it encoded back. */
fun main() {
  val info = Json.decodeFromString<Info>(System.`in`.bufferedReader().readText())
  println(info)
  println(Json.encodeToString(info))
}
