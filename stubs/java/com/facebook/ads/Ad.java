// Stand-in for Facebook Audience Network (com.facebook.ads), which can't be had here: the members the app calls.
package com.facebook.ads;

public interface Ad {
}
