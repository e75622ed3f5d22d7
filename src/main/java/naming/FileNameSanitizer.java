package naming;

/** Turns a picture's file name into the base name of the JPEG copy: extension dropped, characters not allowed in file names replaced. */
public class FileNameSanitizer {
    public static String sanitize(String fileName) {
        int dot = fileName.lastIndexOf('.');
        if (dot > 0) fileName = fileName.substring(0, dot);
        return fileName.replaceAll("[\\\\/:*?\"<>|]", "_");
    }
}
