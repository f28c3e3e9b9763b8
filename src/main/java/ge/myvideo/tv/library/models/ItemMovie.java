/*
 * Holds a movie's localized title, original title and cover image URL. All three are set together
 * by the constructor and can be replaced one at a time through the setters.
 */
package ge.myvideo.tv.library.models;

public class ItemMovie {
    String titleLocalized;
    String titleOriginal;
    String movieCoverImageURL;


    /**
     * Values are stored exactly as given, and null is accepted for each of them.
     */
    public ItemMovie(String titleLocalized, String titleOriginal, String movieCoverImageURL) {
        this.titleLocalized = titleLocalized;
        this.titleOriginal = titleOriginal;
        this.movieCoverImageURL = movieCoverImageURL;
    }



    public String getTitleLocalized() {
        return titleLocalized;
    }

    public void setTitleLocalized(String titleLocalized) {
        this.titleLocalized = titleLocalized;
    }

    public String getTitleOriginal() {
        return titleOriginal;
    }

    public void setTitleOriginal(String titleOriginal) {
        this.titleOriginal = titleOriginal;
    }

    public String getMovieCoverImageURL() {
        return movieCoverImageURL;
    }

    public void setMovieCoverImageURL(String movieCoverImageURL) {
        this.movieCoverImageURL = movieCoverImageURL;
    }
}
