/*
 * Declares an empty class that has no fields or members.
 */
package android.fuelcloud.api.resmodel

class UserLoginResponse
