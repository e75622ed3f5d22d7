package models;

/**
 * One picture folder of the main grid: its path, its name and the path of its newest picture.
 */
public class ImageFolder {
    public String path;
    public String name;
    public String imagePath;
}
