// Stand-in for Facebook Audience Network (com.facebook.ads), which these machines can't reach.
package com.facebook.ads;

public interface Ad {
}
