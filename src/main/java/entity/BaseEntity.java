/*
 * Roots every entity. Subclass setters fire property changes through the PropertyChangeSupport
 * held here. The key, validation and audit accessors are declared abstract for subclasses to
 * supply. create and update stamp those audit fields with the current LoginInfo user and the
 * current time. The message helpers build getSaveError text, where the empty string means no
 * error.
 */
package entity;

import common.LoginInfo;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Date;

/**
 * Superclass of every entity: property-change support for bound views, the audit stamps, the
 * save-error messages and rounding. Holds no persistent state itself.
 */
public abstract class BaseEntity {

    /**
     * Marked transient so the field is not persisted as a column.
     */
    protected transient PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    /**
     * Public so that code outside the setters can notify bound views of a derived change.
     */
    public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        changeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }

    public abstract Object getPrimarykey();

    public abstract String getSaveError();

    public abstract String getCreatedID();

    public abstract void setCreatedID(String createdID);

    public abstract Date getCreatedDate();

    public abstract void setCreatedDate(Date createdDate);

    public abstract String getUpdatedID();

    public abstract void setUpdatedID(String updatedID);

    public abstract Date getUpdatedDate();

    public abstract void setUpdatedDate(Date updatedDate);

    // Before login (the version check) no user is known, so the stamp is left empty.
    private static String currentUserCode() {
        // The user is read from LoginInfo at each call, so a stamp reflects whoever is logged in
        // at that moment.
        User user = LoginInfo.getUser();
        return user == null ? "" : user.getUserCode();
    }

    public void create() {
        // Subclass constructors call create, so every new object carries the current user and the
        // time it was built.
        setCreatedID(currentUserCode());
        setCreatedDate(new Date());
    }

    /**
     * Nothing here calls update; it refreshes the updated stamps only when a caller invokes it.
     */
    public void update() {
        setUpdatedID(currentUserCode());
        setUpdatedDate(new Date());
    }

    public String msgValueRequired(String field) {
        return field + " is required.";
    }

    /**
     * The empty string is the no-error result, so callers treat a non-empty getSaveError as a
     * failure.
     */
    public String msgNoError() {
        return "";
    }

    public String msgValueCannotBeNegative(String field) {
        return field + " cannot be negative.";
    }

    public String msgValueCannotBeZero(String field) {
        return field + " cannot be zero.";
    }

    public String msgStringMustBeAtLeast(String field, String min) {
        return field + " must be at least " + min + " characters.";
    }

    public Double round2(Double value) {
        // Rounds to two decimals through Math.round on the value times 100, so 1.006 becomes
        // 100.6, then 101, then 1.01. Halves round toward positive infinity, and null stays null.
        return value == null ? null : Math.round(value * 100) / 100d;
    }
}
