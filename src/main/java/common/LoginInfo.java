package common;

import entity.User;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.EntityManager;

/**
 * The logged-in user, the rights of that user's access group and the system year.
 */
public class LoginInfo {

    private static User user;
    private static final Set<String> rights = new HashSet<String>();
    private static int year;

    public static User getUser() {
        return user;
    }

    // Rights are read once here from the user's access group, so a change takes effect at the next login.
    public static void setUser(User user, EntityManager em) {
        LoginInfo.user = user;
        // A null user, or a user without a group, gets no rights, so every hasRights check answers
        // false.
        rights.clear();
        if (user != null && user.getGroupCode() != null) {
            // refresh throws for a detached group, so only a managed one is reloaded to pick up
            // rights changed in the database since it was loaded.
            if (em.contains(user.getGroupCode())) {
                em.refresh(user.getGroupCode());
            }
            rights.addAll(user.getGroupCode().getRightList());
        }
    }

    public static boolean hasRights(String right) {
        return rights.contains(right);
    }

    public static int getYear() {
        return year;
    }

    public static void setYear(int year) {
        LoginInfo.year = year;
    }
}
