/*
 * Serializable record of a user id, password and active flag that compares by value. equals and
 * hashCode both use all three fields, so two equal instances always hash alike. The password is
 * the only field with a setter, and changing it changes the hash.
 */
package com.example.api.models;

import java.io.Serializable;

public class UserLoginData implements Serializable {

    private String userId;
    private String userPassword;
    private boolean isActive;

    public UserLoginData(String userId, String userPassword, boolean isActive) {
        this.userId = userId;
        this.userPassword = userPassword;
        this.isActive = isActive;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public boolean isActive() {
        return isActive;
    }

    @Override
    public boolean equals(Object o) {
        // Same reference short-circuits before any field is read.
        if (this == o) {
            return true;
        }
        // instanceof also accepts subclasses and rejects null.
        if (!(o instanceof UserLoginData)) {
            return false;
        }

        com.example.api.models.UserLoginData that = (com.example.api.models.UserLoginData) o;

        if (isActive() != that.isActive()) {
            return false;
        }
        // Calls equals on this instance's values, so a null id or password here throws
        // NullPointerException, while a null in the other instance only yields false.
        if (!getUserId().equals(that.getUserId())) {
            return false;
        }
        return getUserPassword().equals(that.getUserPassword());
    }

    @Override
    public int hashCode() {
        // Combines id, password and flag (1 or 0) with the usual 31 multiplier. A null id or
        // password throws NullPointerException.
        int result = getUserId().hashCode();
        result = 31 * result + getUserPassword().hashCode();
        result = 31 * result + (isActive() ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "UserLoginData{" +
                "userId='" + userId + '\'' +
                ", userPassword='" + userPassword + '\'' +
                ", isActive=" + isActive +
                '}';
    }
}
