/*
 * Stand-in for Facebook Audience Network's Ad, which no registry serves: the type that ad
 * callbacks name.
 */
package com.facebook.ads;

public interface Ad {
}
