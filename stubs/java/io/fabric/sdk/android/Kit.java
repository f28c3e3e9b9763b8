/*
 * Stand-in for Fabric's Kit (see Fabric): the type of what Fabric is started with.
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
