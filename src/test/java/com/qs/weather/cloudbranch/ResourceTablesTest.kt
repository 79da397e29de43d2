/*
 * Checks that the generated R ids resolve back to their resource entry names and that the raw
 * resource opens, then that no compiled class under target/classes/com/scwang still names the
 * android/support/ package.
 */
package com.qs.weather.cloudbranch

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ResourceTablesTest {

    @Test
    fun theIdTablesNameTheLinkedResources() {
        val res = RuntimeEnvironment.getApplication().resources
        assertEquals("icon_logo", res.getResourceEntryName(R.mipmap.icon_logo))
        assertEquals("mtrl_badge_content_description", res.getResourceEntryName(R.plurals.mtrl_badge_content_description))
        assertEquals("keep", res.getResourceEntryName(R.raw.keep))
        // read gives -1 on an empty stream, so this asserts that keep holds at least one byte.
        assertEquals(true, res.openRawResource(R.raw.keep).use { it.read() } >= 0)
    }

    @Test
    fun theRefreshLayoutClassesNameNoAndroidSupportClass() {
        val named = File("target/classes/com/scwang").walk().filter { it.extension == "class" && String(it.readBytes(), Charsets.ISO_8859_1).contains("android/support/") }
        assertEquals(emptyList<String>(), named.map { it.name }.toList())
    }
}
