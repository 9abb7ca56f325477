/*
 * Checks that the extension is what follows the last dot of the file name: a name without a dot
 * gives an empty string, even when a folder name has one.
 */
package util.files

import org.junit.Assert.assertEquals
import org.junit.Test
import java.io.File

class FileExtensionsTest {
    @Test
    fun theExtensionFollowsTheLastDotOfTheFileNameOnly() {
        assertEquals("", FileExtensions.getFileExtension(File("music.v2/clipper")))
        assertEquals("gz", FileExtensions.getFileExtension(File("sounds/clipper.tar.gz")))
        assertEquals("", FileExtensions.getFileExtension(File("README")))
    }
}
