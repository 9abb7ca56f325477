package app.splitinstall

import org.junit.Assert.assertNotSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import y3.d0_2

@RunWith(RobolectricTestRunner::class)
class InstallInfoProviderFactoryTest {
    @Test
    fun eachCallBuildsANewProvider() {
        val factory = InstallInfoProviderFactory.create(d0_2 { RuntimeEnvironment.getApplication() })
        assertNotSame(factory.a() as InstallInfoProvider, factory.a() as InstallInfoProvider)
    }

    @Test(expected = ClassCastException::class)
    fun aProviderThatYieldsNoContextFails() {
        InstallInfoProviderFactory.create(d0_2 { "not a context" }).a()
    }
}
