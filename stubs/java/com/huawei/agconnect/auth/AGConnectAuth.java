// Stand-in for the sign-in service's client, which no registry here serves: just the calls the app
// makes. Signing in makes a user with a new random uid and keeps it as the current user.
package com.huawei.agconnect.auth;

import java.util.UUID;

public class AGConnectAuth {

    private static final AGConnectAuth INSTANCE = new AGConnectAuth();

    private AGConnectUser currentUser;

    public static AGConnectAuth getInstance() {
        return INSTANCE;
    }

    /** The signed-in user, or null while nobody is signed in. */
    public AGConnectUser getCurrentUser() {
        return currentUser;
    }

    public AGConnectUser signInAnonymously() {
        currentUser = new AGConnectUser(UUID.randomUUID().toString());
        return currentUser;
    }

    /** Tests only: the signed-in user outlives a Robolectric test. */
    public void signOut() {
        currentUser = null;
    }
}
