package panel;

import entity.Supplier;
import entity.Uploadimage;
import entity.User;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Holder of the entities a panel or form binds to. Setting one fires a property change, so every
 * binding path starting at that property reloads. The old value is passed as null so that the
 * event fires even for another instance of an equal entity (entities compare by key).
 */
public class EntityContainer {

    /**
     * Listeners get this container as the source of each event.
     */
    private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    private User user;
    private Supplier supplier;
    private Uploadimage uploadimage;

    /**
     * Bindings find this method by reflection to follow the user, supplier and uploadimage paths.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
        // Setting null fires too; paths through user then become unreadable.
        changeSupport.firePropertyChange("user", null, user);
    }

    public Supplier getSupplier() {
        return supplier;
    }

    public void setSupplier(Supplier supplier) {
        this.supplier = supplier;
        changeSupport.firePropertyChange("supplier", null, supplier);
    }

    public Uploadimage getUploadimage() {
        return uploadimage;
    }

    public void setUploadimage(Uploadimage uploadimage) {
        this.uploadimage = uploadimage;
        changeSupport.firePropertyChange("uploadimage", null, uploadimage);
    }
}
