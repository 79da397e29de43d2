/*
 * Checks that KClass.getFullName fills the package-level fullNames map on the first call and
 * afterwards returns whatever that map holds.
 */
package app.cache.classname

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class ClassNameCacheTest {

    @Test
    fun fullNameIsComputedOnceThenServedFromTheCache() {
        // Removing the entry first keeps the test independent of earlier lookups.
        fullNames.remove(StringBuilder::class)
        assertFalse(fullNames.containsKey(StringBuilder::class))

        assertEquals("java.lang.StringBuilder", StringBuilder::class.getFullName())
        assertEquals("java.lang.StringBuilder", fullNames[StringBuilder::class])

        // Overwriting the cached entry proves later calls read the map instead of recomputing the
        // name.
        fullNames[StringBuilder::class] = "cached"
        assertEquals("cached", StringBuilder::class.getFullName())
    }
}
