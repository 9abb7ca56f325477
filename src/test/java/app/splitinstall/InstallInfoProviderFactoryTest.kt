/*
 * Checks that the factory returned by InstallInfoProviderFactory.create builds a separate
 * InstallInfoProvider on every get. It also checks that building from a Provider that yields a
 * String instead of a Context fails with ClassCastException.
 */
package app.splitinstall

import org.junit.Assert.assertNotSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import javax.inject.Provider

@RunWith(RobolectricTestRunner::class)
class InstallInfoProviderFactoryTest {
    @Test
    fun eachCallBuildsANewProvider() {
        val factory = InstallInfoProviderFactory.create(Provider { RuntimeEnvironment.getApplication() })
        assertNotSame(factory.get() as InstallInfoProvider, factory.get() as InstallInfoProvider)
    }

    @Test(expected = ClassCastException::class)
    fun aProviderThatYieldsNoContextFails() {
        InstallInfoProviderFactory.create(Provider { "not a context" }).get()
    }
}
