/*
 * Points a QuickMenuView's blog icon at the stored profile photo URL from SharingDataSingleton, or
 * at null when no profile is stored. A null view is skipped, and any exception is swallowed.
 */
package com.torrivex.utility;

import com.torrivex.widget.QuickMenuView;

public class CommonFunction {


    /**
     * 내 블로그 아이콘을 프로필 사진 아이콘으로 변경한다.
     * @param quickMenuView
     */
    public static void changeMyBlogIconToProfile(QuickMenuView quickMenuView) {
        try {
            if ( SharingDataSingleton.getInstance().getBlogProfileData() != null ) {
                if ( quickMenuView != null )
                    quickMenuView.changeMyBlogIconToProfile(SharingDataSingleton.getInstance().getBlogProfileData().getPhotoUrl());
            } else {
                if ( quickMenuView != null )
                    quickMenuView.changeMyBlogIconToProfile(null);
            }
        } catch (Exception e) {
        }
    }
}
