package util.files;

/**
 * The base of FileExtensions; it holds nothing of its own.
 */
abstract class FileExtensionsBase {
}
