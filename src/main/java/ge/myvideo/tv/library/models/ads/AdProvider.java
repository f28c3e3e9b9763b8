/*
 * Names the ad networks an AdObject can select as current.
 */
package ge.myvideo.tv.library.models.ads;

public enum AdProvider {
    vast,
    admob,
    facebook
}
