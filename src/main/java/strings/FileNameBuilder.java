package strings;

/** Joins a base name and an extension into a file name. */
public class FileNameBuilder {
    public static String build(String name, String extension) {
        return name + extension;
    }
}
