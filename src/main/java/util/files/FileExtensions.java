package util.files;

import f6.l_2;

import java.io.File;

abstract class FileExtensions extends e_2 {
    /**
     * Uses only the last path segment, so the file need not exist and dots in directory names are
     * ignored.
     */
    public static String getFileExtension(File file) {
        l_2.e(file, "<this>");
        String name = file.getName();
        l_2.d(name, "name");
        return m6.f_2.S(name, '.', "");
    }
}
