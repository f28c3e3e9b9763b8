/*
 * Kinds of ad an AdInstance can carry; none is the parsing default.
 */
package ge.myvideo.tv.library.models.ads;

public enum AdType {
    none,
    id,
    html,
    vast
}
