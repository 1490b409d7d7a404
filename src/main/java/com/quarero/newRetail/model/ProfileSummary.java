/*
 * Contract for a profile entry: an int avatar resource or an avatar URL, a name, a description, an
 * identifier, and a click action.
 */
package com.quarero.newRetail.model;

import android.content.Context;

public interface ProfileSummary {
    int getAvatarRes();
    String getAvatarUrl();
    String getName();
    String getDescription();

    String getIdentify();
    void onClick(Context context);
}
