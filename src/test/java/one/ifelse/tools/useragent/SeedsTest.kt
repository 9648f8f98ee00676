/*
 * Checks the seed data in Seeds. Each group of entries must match its regex, version lists must be
 * strictly newest-first by numeric comparison, and device lists must hold no duplicates.
 */
package one.ifelse.tools.useragent

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue

class SeedsTest {
  /** Compares dotted versions part by part as numbers, a missing part counting as 0. */
  private fun compareVersions(a: String, b: String): Int {
    val x = a.split(".").map { it.toInt() }
    val y = b.split(".").map { it.toInt() }
    for (i in 0 until maxOf(x.size, y.size)) {
      // Parts are compared as numbers, so "9" comes before "10", and "10.1" equals "10.1.0".
      val c = x.getOrElse(i) { 0 }.compareTo(y.getOrElse(i) { 0 })
      if (c != 0) return c
    }
    return 0
  }

  /** Asserts that every entry matches [pattern]. */
  private fun assertAll(entries: Collection<String>, pattern: String) {
    val regex = Regex(pattern)
    entries.forEach { assertTrue(regex.matches(it), "'$it' does not match $pattern") }
  }

  /** Asserts that each entry is strictly older than the one before it. */
  private fun assertNewestFirst(versions: List<String>) {
    versions.zipWithNext { a, b -> assertTrue(compareVersions(a, b) > 0, "'$a' then '$b'") }
  }

  @Test
  fun browserVersions() {
    // The format checks run before the order checks because toInt would throw on any non-numeric
    // part.
    assertAll(Seeds.CHROME_VERSIONS, """\d+(\.\d+){3}""")
    assertNewestFirst(Seeds.CHROME_VERSIONS)
    assertAll(Seeds.FIREFOX_VERSIONS, """\d+(\.\d+)?""")
    assertNewestFirst(Seeds.FIREFOX_VERSIONS)
    assertAll(Seeds.SAFARI_VERSIONS, """\d+(\.\d+){2}""")
  }

  @Test
  fun platformSegments() {
    assertAll(Seeds.WINDOWS_DEVICES, "Windows NT [^()]*")
    assertAll(Seeds.LINUX_DEVICES, "X11; [^()]*")
    assertAll(Seeds.ANDROID_DEVICES, "[^()]*Android [^()]*")
    for (devices in listOf(Seeds.WINDOWS_DEVICES, Seeds.LINUX_DEVICES, Seeds.ANDROID_DEVICES)) {
      // distinct keeps the first occurrences in their order, so any duplicate makes the lists
      // unequal.
      assertEquals(devices.distinct(), devices)
    }
  }

  @Test
  fun macPlatform() {
    assertAll(Seeds.MAC_ARCHS, ".*Mac OS X")
    assertAll(Seeds.MAC_VERSIONS, """\d+(\.\d+){0,2}""")
    // MAC_VERSIONS is expected oldest-first, so the reversed list must be strictly descending.
    assertNewestFirst(Seeds.MAC_VERSIONS.reversed())
  }

  @Test
  fun iosPlatform() {
    for (template in Seeds.IOS_ARCHS) {
      // Splitting on "%s" yields one more piece than there are placeholders, so exactly one is
      // required.
      assertEquals(1, template.split("%s").size - 1, template)
      Seeds.IOS_VERSIONS.keys.forEach { assertTrue("%s" !in template.format(it), template) }
    }
    assertAll(Seeds.IOS_VERSIONS.values, """\d{2}[A-Z]\d+""")
  }
}
