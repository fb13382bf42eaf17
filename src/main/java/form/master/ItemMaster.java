package form.master;

import entity.Item;

import javax.swing.JOptionPane;

import panel.ItemPanel;

/**
 * Masters › Item › Item.
 */
public class ItemMaster extends MasterForm {

    /**
     * @param readOnly true shows the items without the Add, Edit, Save, Cancel and Delete buttons;
     * the Item menu passes false (the full master).
     */
    public ItemMaster(Boolean readOnly) {
        super(Item.class, new ItemPanel(), "itemCode", "Code", "itemDesc", "Description", "partNumber", "Part Number", "brand", "Brand",
                "itemGroupCode", "Group", "sellingPrice", "Price");
        // An item used on any transaction line or area price cannot be deleted.
        setUsedIn("receiving.ItemCode", "withdrawal.ItemCode", "purchasing.ItemCode", "salesorder.ItemCode", "transfer.ItemCode", "areaprice.ItemCode");
        // A null readOnly counts as false and shows the full master.
        buttonPanel.setVisible(!Boolean.TRUE.equals(readOnly));
    }

    @Override
    protected boolean canSave() {
        String error = saveError((Item) fetchEntityFromList());
        if (!error.isEmpty()) {
            JOptionPane.showMessageDialog(this, error);
        }
        return error.isEmpty();
    }

    /**
     * The values the item table requires that Item.getSaveError does not check, then
     * Item.getSaveError. Also the rule of ItemUpload.
     */
    static String saveError(Item item) {
        // Empty text counts as missing. Item's own rule runs only after these pass.
        if (item.getItemCode() == null || item.getItemCode().isEmpty()) {
            return item.msgValueRequired("Item Code");
        } else if (item.getItemDesc() == null || item.getItemDesc().isEmpty()) {
            return item.msgValueRequired("Description");
        } else if (item.getItemGroupCode() == null) {
            return item.msgValueRequired("Item Group");
        } else if (item.getSupplierCode() == null) {
            return item.msgValueRequired("Supplier");
        }
        return item.getSaveError();
    }
}
