package com.instabug.featuresrequest;

import com.instabug.featuresrequest.settings.FeaturesRequestSettings;

public abstract class FeatureRequestWrapper {

    /**
     * @param emailRequired set email field required for "New Feature" and "New Comment"
     *                      if {@code types} is null or empty, both "New Feature" and "New Comment" will be affected,
     *                      otherwise only the given types (2 for "New Feature", 4 for "New Comment") will be affected
     */
    public static void setEmailFieldRequired(boolean emailRequired, int... types) {

        // A null or empty types array applies the flag to both forms.
        if (types == null || types.length == 0) {
            FeaturesRequestSettings.getInstance().setNewFeatureEmailFieldRequired(emailRequired);
            FeaturesRequestSettings.getInstance().setCommenterEmailFieldRequired(emailRequired);
        } else {
            // Values other than 2 and 4 are ignored without error, and a repeated type just sets
            // the same value again.
            for (int type : types) {
                switch (type) {
                    case 4:
                        FeaturesRequestSettings.getInstance().setCommenterEmailFieldRequired(emailRequired);
                        break;
                    case 2:
                        FeaturesRequestSettings.getInstance().setNewFeatureEmailFieldRequired(emailRequired);
                        break;
                }
            }
        }
    }
}
