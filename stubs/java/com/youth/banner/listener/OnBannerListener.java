// Stand-in for OnBannerListener of the library com.youth.banner: told which banner image was tapped.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
