package form.master;

import entity.Supplier;

import java.awt.Component;
import java.awt.Container;

import panel.SupplierPanel;

/**
 * Masters › Supplier, with SupplierPanel. That panel never enables its code field, so this form
 * enables it while a supplier is added.
 */
public class SupplierMaster extends MasterForm {

    public SupplierMaster() {
        super(Supplier.class, new SupplierPanel(), "supplierCode", "Code", "supplierName", "Name", "contactPerson", "Contact Person", "phoneNo", "Phone No");
        setUsedIn("item.SupplierCode", "receivingsummary.SupplierCode", "purchasingsummary.SupplierCode", "paymentsummary.SupplierCode");
        // SupplierPanel never enables its code field itself, so it is registered here to be
        // editable while adding. find gives null when no component has that name.
        addBaseEditableOnAdd(find(panel, "supplierCodeField"));
    }

    /**
     * Depth-first search of the component tree by getName(); the first match wins and null means
     * none. The container passed in is not itself checked.
     */
    private static Component find(Container container, String name) {
        for (Component component : container.getComponents()) {
            // A component whose name matches wins before its own children are searched; any other
            // container is searched inside.
            Component found = name.equals(component.getName()) ? component
                    : component instanceof Container ? find((Container) component, name) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
