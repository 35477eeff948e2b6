package com.instabug.featuresrequest.settings;

/**
 * <p>
 * Settings holder for Features Requests feature
 * </p>
 */
public class FeaturesRequestSettings {
    private static FeaturesRequestSettings featuresRequestSettingsInstance = null;

    private FeaturesRequestSettings() {
    }

    public static FeaturesRequestSettings getInstance() {
        if (featuresRequestSettingsInstance == null) {
            featuresRequestSettingsInstance = new FeaturesRequestSettings();
        }
        return featuresRequestSettingsInstance;
    }

    /**
     * Load the last specified sort by action
     *
     * @return the last sort by action specified, 0 is the default (the one returned by null checking)
     */
    public static int getLastSortByAction() {
        // Without persisted settings this falls back to 0, the top-rated sort.
        if (PersistableSettings.getInstance() == null) return 0;
        return PersistableSettings.getInstance().getLastSortByAction();
    }

    /**
     * get last active time
     *
     * @return the last session time
     */
    public long getLastActivityTime() {
        // 0 is returned when persisted settings are unavailable, so callers cannot tell that apart
        // from a stored 0.
        if (PersistableSettings.getInstance() == null) return 0;
        return PersistableSettings.getInstance().getLastActivityTime();
    }

    /**
     * <p>
     * check the email field is optional or required for commenter
     * </p>
     *
     * @return true, if the email field is required for commenter, false otherwise
     */
    public boolean isCommenterEmailFieldRequired() {
        // The email and identification flags live in PerSessionSettings, which is read here
        // without the null check used for PersistableSettings.
        return PerSessionSettings.getInstance().isCommenterEmailFieldRequired();
    }

    /**
     * <p>
     * check the email field is optional or required for new features
     * </p>
     *
     * @return true, if the email field is required for new features, false otherwise
     */
    public boolean isNewFeatureEmailFieldRequired() {
        return PerSessionSettings.getInstance().isNewFeatureEmailFieldRequired();
    }

    /**
     * check whether the user identification state is enabled or not
     *
     * @return true, if user identification enabled
     */
    public boolean isUserIdentificationStateEnabled() {
        return PerSessionSettings.getInstance().isUserIdentificationStateEnabled();
    }

    /**
     * check if we should sort by top rated (the default sort)
     *
     * @return true, if last sort is top rated or no settings are available, false otherwise
     */
    public static boolean shouldSortByTopRated() {
        // Returning true here keeps this consistent with getLastSortByAction, which yields 0 (top
        // rated) when no persisted settings exist.
        if (PersistableSettings.getInstance() == null) return true;

        //zero is top rated
        return PersistableSettings.getInstance().getLastSortByAction() == 0;
    }

    /**
     * <p>
     * Set whether the email field is required or not for commenter
     * </p>
     *
     * @param isEmailRequired pass true if the email is required for commenter, false otherwise
     */
    public void setCommenterEmailFieldRequired(boolean isEmailRequired) {
        PerSessionSettings.getInstance().setCommenterEmailFieldRequired(isEmailRequired);

    }

    /**
     * Store the last specified sort by action
     */
    public static void setLastSortByAction(int sortByAction) {
        // The value is dropped if persisted settings are unavailable, so a later read still gives
        // 0.
        if (PersistableSettings.getInstance() == null) return;
        PersistableSettings.getInstance().setLastSortByAction(sortByAction);

    }

    /**
     * set last active time
     *
     * @param time the session time
     */
    public void setLastActivityTime(long time) {
        // The time is dropped if persisted settings are unavailable.
        if (PersistableSettings.getInstance() == null) return;
        PersistableSettings.getInstance().setLastActivityTime(time);

    }

    /**
     * <p>
     * Set whether the email field is required or not for new feature
     * </p>
     *
     * @param isEmailRequired pass true if the email is required for new feature, false otherwise
     */
    public void setNewFeatureEmailFieldRequired(boolean isEmailRequired) {
        PerSessionSettings.getInstance().setNewFeatureEmailFieldRequired(isEmailRequired);

    }


}
