/*
 * Subclasses share one ApiServer on the default port, started before the class's first test and
 * stopped after its last; JUnit needs these hooks to be static.
 */
package testing

import org.junit.AfterClass
import org.junit.BeforeClass
import server.ApiServer

/** Tests that talk to the API server stand-in, started once for the test class. */
abstract class ServerTest {
    companion object {
        @JvmStatic
        lateinit var server: ApiServer

        @BeforeClass @JvmStatic
        fun startServer() { server = ApiServer().start() }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }
}
