/*
 * Stand-in for the legacy ad SDK (com.google.ads), which no registry serves: an ad service is not
 * rebuilt here. A request carries nothing.
 */
package com.google.ads;

public class AdRequest {
}
