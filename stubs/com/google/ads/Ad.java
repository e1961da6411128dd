// Stand-in for the AdMob SDK's ad: no ads are served here.
package com.google.ads;

public interface Ad {
}
