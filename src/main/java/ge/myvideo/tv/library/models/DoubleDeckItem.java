/*
 * Mutable card model. Its text is fixed in the constructor, while the title, an attached object
 * and a class may be set later.
 */
package ge.myvideo.tv.library.models;

/**
 * Card item with a main text and a title above it; MovieActor, MovieGenre and MovieCategory
 * extend it so that one presenter shows them all.
 */
public class DoubleDeckItem {
    private String text;
    private String title;
    private Object object;
    private Class<?> klass;

    public DoubleDeckItem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    /**
     * Null until setTitle is called.
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void setKlass(Class<?> klass) {
        this.klass = klass;
    }
}
