/*
 * Returns the text after the last dot in a file's name.
 */
package util.files;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.io.File;

abstract class FileExtensions extends FileExtensionsBase {
    public static String getFileExtension(File file) {
        Intrinsics.checkNotNullParameter(file, "<this>");
        String name = file.getName();
        Intrinsics.checkNotNullExpressionValue(name, "name");
        // For example, "a.tar.gz" gives "gz", and a name with no dot gives "".
        return StringsKt.substringAfterLast(name, '.', "");
    }
}
